/*
 * Checks the 2D inverse-kinematics solvers on an arm with bones of 3 and 4. The analytic two-bone
 * solver works on angles in degrees with its base at the origin. The CCD solver works on
 * three-bone chains with angles in radians, is called repeatedly until it stops returning
 * Processing, and has its base at (1, 1). The armEnd and ccdEnd helpers recompute the hand
 * position from the solved angles, so each test checks where the arm really points and not only
 * the returned flag.
 */
package com.pribera.android.games.lib.elements;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.pribera.android.games.lib.elements.IkSolver.Bone_2D_CCD;
import com.pribera.android.games.lib.elements.IkSolver.CCDResult;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IkSolverTest {

    /** End of an upper arm of 3 and a forearm of 4 at the analytic solver's angles (degrees). */
    static double[] armEnd(List<Bone_2D_CCD> arm) {
        // a is the shoulder angle; b adds the elbow's relative angle to it, because each bone's
        // angle is relative to its parent.
        double a = Math.toRadians(arm.get(0).angle), b = a + Math.toRadians(arm.get(1).angle);
        return new double[] {3 * Math.cos(a) + 4 * Math.cos(b), 3 * Math.sin(a) + 4 * Math.sin(b)};
    }

    /** Shoulder at (1, 1), elbow 3 along it, hand 4 along the elbow: local offsets, radians. */
    static List<Bone_2D_CCD> ccdArm() {
        // The third bone has length 0 and is the end effector sitting at the end of the forearm,
        // so a full reach is 3 + 4 = 7 from (1, 1).
        return Arrays.asList(new Bone_2D_CCD(1, 1, 0, 3), new Bone_2D_CCD(3, 0, 0, 4), new Bone_2D_CCD(4, 0, 0, 0));
    }

    static double[] ccdEnd(List<Bone_2D_CCD> arm) {
        double a = arm.get(0).angle, b = a + arm.get(1).angle;
        return new double[] {1 + 3 * Math.cos(a) + 4 * Math.cos(b), 1 + 3 * Math.sin(a) + 4 * Math.sin(b)};
    }

    static CCDResult solve(List<Bone_2D_CCD> arm, double x, double y) {
        CCDResult r = CCDResult.Processing;
        // Each call is one CCD pass with tolerance 0.001; looping stops on Success or Failure, or
        // after 200 passes, which leaves Processing.
        for (int pass = 0; pass < 200 && r == CCDResult.Processing; pass++) {
            r = IkSolver.CalcIK_2D_CCD(arm, x, y, 0.001);
        }
        return r;
    }

    @Test
    public void twoBoneArmReachesATargetAnalyticallyAndByCcd() {
        List<Bone_2D_CCD> up = Arrays.asList(new Bone_2D_CCD(0, 3), new Bone_2D_CCD(0, 4));
        List<Bone_2D_CCD> down = Arrays.asList(new Bone_2D_CCD(0, 3), new Bone_2D_CCD(0, 4));
        // The target (2, 5) is sqrt(29), about 5.39, from the base, which lies between 4 - 3 = 1
        // and 4 + 3 = 7, so both elbow directions can reach it.
        assertTrue(IkSolver.CalcIK_2D_TwoBoneAnalytic(up, true, 2, 5));
        assertTrue(IkSolver.CalcIK_2D_TwoBoneAnalytic(down, false, 2, 5));
        assertArrayEquals(new double[] {2, 5}, armEnd(up), 1e-9);
        assertArrayEquals(new double[] {2, 5}, armEnd(down), 1e-9);
        // The two solutions mirror each other across the base-target line, so their elbow angles
        // differ only in sign.
        assertEquals(up.get(1).angle, -down.get(1).angle, 1e-9);

        List<Bone_2D_CCD> arm = ccdArm();
        // (3, 6) is also sqrt(29) from the CCD base at (1, 1), so it is reachable.
        assertEquals(CCDResult.Success, solve(arm, 3, 6));
        assertArrayEquals(new double[] {3, 6}, ccdEnd(arm), 0.001);
    }

    @Test
    public void unreachableTargetStretchesTheArmTowardIt() {
        List<Bone_2D_CCD> arm = Arrays.asList(new Bone_2D_CCD(0, 3), new Bone_2D_CCD(0, 4));
        // (0, 10) is 10 away, beyond the full reach of 7, so the solver reports false.
        assertFalse(IkSolver.CalcIK_2D_TwoBoneAnalytic(arm, true, 0, 10));
        // Even so, it points the straightened arm at the target: 90 degrees is straight up the y
        // axis, and an elbow angle of 0 means no bend.
        assertEquals(90, arm.get(0).angle, 1e-9);
        assertEquals(0, arm.get(1).angle, 1e-9);

        List<Bone_2D_CCD> ccd = ccdArm();
        assertEquals(CCDResult.Failure, solve(ccd, 1, 21));
        // The target (1, 21) is straight above the base; the stretched arm ends 7 higher, at (1,
        // 8).
        assertArrayEquals(new double[] {1, 8}, ccdEnd(ccd), 0.001);
    }

    @Test
    public void twoBonePointEndsAtTheTarget() {
        // Bones of 5 and 5 reach exactly 10, so the end lies at (10, 0) with the arm fully
        // straight.
        assertEquals(new Point(10, 0), PhysicsActions.calc2DBone2Point(true, 5, 5, 10, 0));
        // Point holds ints; the expected (4, 3) equals (4.5, 3.5) with each coordinate truncated.
        assertEquals(new Point(4, 3), PhysicsActions.calc2DBone2Point(false, 3, 4, 4.5, 3.5));
    }
}
