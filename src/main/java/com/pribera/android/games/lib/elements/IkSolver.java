/*
 * Solves planar inverse kinematics for a chain of Bone_2D_CCD values, writing new joint angles
 * straight into the caller's list. CalcIK_2D_TwoBoneAnalytic poses only the first two bones in
 * closed form with the cosine rule and stores degrees. CalcIK_2D_CCD builds world transforms from
 * each bone's parent-relative offset and angle, then makes one cyclic-coordinate-descent sweep
 * from the second-last bone back to the root, using radians. Its CCDResult says whether the end
 * reached the target, moved, or could not move, so each call is one sweep.
 */
package com.pribera.android.games.lib.elements;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IkSolver {
    /**
     * Bends the second bone by the cosine-rule angle, then turns the root so the tip lands on (x,
     * y), given relative to the root joint. Returns false when the target is out of reach, but the
     * bones are still posed as near as possible. Example: lengths 1 and 1, target (1, 1): cos = (2
     * - 1 - 1) / 2 = 0, so the mid angle is 90 and the root angle is 0.
     */
    public static boolean CalcIK_2D_TwoBoneAnalytic(List<Bone_2D_CCD> chain, boolean bendPositive, double x, double y) {
        double rootLength = 0.0F;
        double rootAngle = 0.0F;
        double midLength = 0.0F;
        double midAngle = 0.0F;
        double midCos = 1.0;
        boolean success = false;

        // Only the first two bones are read, and a list with fewer throws here.
        rootLength = chain.get(0).length;
        midLength = chain.get(1).length;

        double denom = 2.0F * rootLength * midLength;
        double dist2 = x * x + y * y;

        // If the denominator is large enough, then calculate the mid angle based on the cosine rule.
        if (denom > 1e-4) {
            double cosAngle = (dist2 - rootLength * rootLength - midLength * midLength) / denom;
            // A cosine outside [-1, 1] means the target is farther than both bones together or
            // closer than their difference. Clamping then leaves the chain straight or fully
            // folded toward it.
            success = !(cosAngle < -1.0f) && !(cosAngle > 1.0f);
            cosAngle = Math.max(-1.0f, Math.min(1.0f, cosAngle));
            midCos = cosAngle;
            midAngle = Math.acos(cosAngle);
            if (!bendPositive)
                midAngle = -midAngle;
        }
        // Otherwise if we're almost in the same spot then we can just point along the same direction as the
        // target.
        else {
            double totalLength = rootLength + midLength;
            // With a near-zero bone length the bend stays 0, so success means the target sits at
            // the total length, compared on squared values within 1e-4.
            if (dist2 < totalLength * totalLength - 1e-4 || dist2 > totalLength * totalLength + 1e-4) {
                success = false;
            } else {
                success = true;
            }
        }

        double midSin = Math.sin(midAngle);
        double midX = rootLength + midCos * midLength;
        double midY = midSin * midLength;
        // (midX, midY) is the tip in the root bone's frame. atan2 of its cross and dot products
        // with the target gives the turn that aligns it with the target.
        rootAngle = Math.atan2(midX * y - midY * x, midX * x + midY * y);

        // The two-bone result is stored in degrees.
        chain.get(0).angle = Math.toDegrees(rootAngle);
        chain.get(1).angle = Math.toDegrees(midAngle);
        return success;
    }


    /**
     * Needs at least two bones, since the logging reads chain.get(1). The end effector is the
     * world origin of the last bone, and bone lengths are not read here.
     */
    public static CCDResult CalcIK_2D_CCD(List<Bone_2D_CCD> chain, double x, double y, double tolerance) {
        int boneCount = chain.size();

        Log.d("IkSolver-CCDResult", "BoneTarget X / Y: " + String.valueOf(x) + " / " + String.valueOf(y));
        Log.d("IkSolver-CCDResult", "In BoneBase X / Y: " + String.valueOf(chain.get(0).x) + " / " + String.valueOf(chain.get(0).y) + " Angle: " + String.valueOf(chain.get(0).angle));
        Log.d("IkSolver-CCDResult", "In BoneMid X / Y: " + String.valueOf(chain.get(1).x) + " / " + String.valueOf(chain.get(1).y) + " Angle: " + String.valueOf(chain.get(1).angle));

        double convergeSqrd = tolerance * tolerance;
        List<Bone_2D_CCD_World> worldTransforms = new ArrayList<Bone_2D_CCD_World>();


        Bone_2D_CCD_World trans = new Bone_2D_CCD_World();




        trans.x = chain.get(0).x;
        trans.y = chain.get(0).y;
        trans.angle = chain.get(0).angle;

        // Cosine and sine are cached per transform so the child pass below can reuse them.
        trans.cosAngle = Math.cos(trans.angle);
        trans.sinAngle = Math.sin(trans.angle);
        worldTransforms.add(trans);

        // Bone i's world transform is built from bone i-1's world transform rotating bone i's
        // local (x, y), its offset from bone i-1. Angles accumulate along the chain.
        for (int bone_iter = 1; bone_iter < boneCount; bone_iter++) {
            int prevBone = bone_iter - 1;
            Bone_2D_CCD_World transform = worldTransforms.get(prevBone);
            Bone_2D_CCD b = chain.get(bone_iter);

            Bone_2D_CCD_World btrans = new Bone_2D_CCD_World();
            btrans.x = transform.x + transform.cosAngle * b.x - transform.sinAngle * b.y;
            btrans.y = transform.y + transform.sinAngle * b.x + transform.cosAngle * b.y;
            btrans.angle = transform.angle + b.angle;

            btrans.cosAngle = Math.cos(btrans.angle);
            btrans.sinAngle = Math.sin(btrans.angle);

            worldTransforms.add(btrans);
        }

        double endX = worldTransforms.get(boneCount - 1).x;
        double endY = worldTransforms.get(boneCount - 1).y;
        double boneToEndX = 0.0;
        double boneToEndY = 0.0;
        double boneToEndMag = 0.0;
        double boneToTargetX = 0.0;
        double boneToTargetY = 0.0;
        double boneToTargetMag = 0.0;
        double rotCos = 0.0;
        double rotSin = 0.0;
        double rotAngle = 0.0;
        double boneRotWorld = 0.0;
        double boneRotLocal = 0.0;
        boolean isValidRotation = false;

        // Walking toward the root means each joint visited next is an ancestor whose world
        // position was not moved by earlier rotations in this sweep. So only the tracked end point
        // needs updating.
        for (int bone_iter = boneCount - 2; bone_iter >= 0; bone_iter--) {
            // Get direction to current end
            boneToEndX = endX - worldTransforms.get(bone_iter).x;
            boneToEndY = endY - worldTransforms.get(bone_iter).y;
            boneToEndMag = Math.sqrt(boneToEndX * boneToEndX + boneToEndY * boneToEndY);

            boneToTargetX = x - worldTransforms.get(bone_iter).x;
            boneToTargetY = y - worldTransforms.get(bone_iter).y;
            boneToTargetMag = Math.sqrt(boneToTargetX * boneToTargetX + boneToTargetY * boneToTargetY);

            rotCos = 1.0;
            rotSin = 0.0;



            // When the joint sits on the end or on the target, the direction is undefined and the
            // bone is left unrotated.
            if (boneToEndMag * boneToTargetMag <= 0.0001) {
                rotCos = 1.0;
                rotSin = 0.0;
                rotAngle = 0.0;
            } else {
                double denom = boneToEndMag * boneToTargetMag;

                // Cross and dot products over the magnitude product give the sine and cosine of
                // the turn from the end direction to the target direction. The sign of the sine
                // picks the side of the rotation.
                rotSin = (boneToEndX * boneToTargetY - boneToEndY * boneToTargetX) / denom;
                rotCos = (boneToEndX * boneToTargetX + boneToEndY * boneToTargetY) / denom;
                rotAngle = Math.acos(Math.max(-1.0f, Math.min(1.0f, rotCos)));
                if (rotSin < 0.0)
                    rotAngle = -rotAngle;
            }

            // The end is rotated about this joint, so the parent joint visited next sees where the
            // end now lies.
            endX = worldTransforms.get(bone_iter).x + boneToEndX * rotCos - boneToEndY * rotSin;
            endY = worldTransforms.get(bone_iter).y + boneToEndX * rotSin + boneToEndY * rotCos;

            chain.get(bone_iter).angle = SimplifyAngle(chain.get(bone_iter).angle + rotAngle);

            double endEffectorDeltaX = x - endX;
            double endEffectorDeltaY = y - endY;
            // Comparing squared distances avoids a square root: a tolerance of 0.5 gives a
            // threshold of 0.25.
            if (endEffectorDeltaX * endEffectorDeltaX + endEffectorDeltaY * endEffectorDeltaY <= convergeSqrd) {
                return CCDResult.Success;
            }

            // |rotAngle| times the radius is the arc the end travelled. Movement over 1e-5 on any
            // bone makes the result Processing rather than Failure.
            if (!isValidRotation && Math.abs(rotAngle) * boneToEndMag > 0.00001) {
                isValidRotation = true;
            }
        }

        Log.d("IkSolver-CCDResult", "Result: " + String.valueOf(isValidRotation) + ", Out BoneBase X / Y: " + String.valueOf(chain.get(0).x) + " / " + String.valueOf(chain.get(0).y) + " Angle: " + String.valueOf(chain.get(0).angle));
        Log.d("IkSolver-CCDResult", "Out BoneMid X / Y: " + String.valueOf(chain.get(1).x) + " / " + String.valueOf(chain.get(1).y) + " Angle: " + String.valueOf(chain.get(1).angle));

        return isValidRotation ? CCDResult.Processing : CCDResult.Failure;
    }

    /**
     * Java's % keeps the dividend's sign, giving a value in (-2π, 2π), and one correction folds it
     * into [-π, π]. For example, 4 rad becomes 4 - 2π ≈ -2.28.
     */
    private static double SimplifyAngle(double angle) {
        double ret = angle%(2*Math.PI);
        if(ret < -Math.PI){
            ret += 2*Math.PI;
        }
        else if(ret > Math.PI){
            ret -= 2*Math.PI;
        }
        return ret;
    }

    private static class Bone_2D_CCD_World {
        public double x, y, angle;
        public double cosAngle, sinAngle;
    }

    public enum CCDResult {
        Success,
        Processing,
        Failure
    }

    /**
     * The first bone's x and y act as the chain's world root, and length is read only by
     * CalcIK_2D_TwoBoneAnalytic.
     */
    public static class Bone_2D_CCD {
        // Coordinates relative to parent bone position
        public double x, y, angle;
        public double length;

        /**
         * Places the bone at its parent's origin with zero offset.
         */
        public Bone_2D_CCD(double angle, double length) {
            this.x = 0.0f;
            this.y = 0.0f;
            this.angle = angle;
            this.length = length;
        }

        public Bone_2D_CCD(double x, double y, double angle, double length) {
            this.x = x;
            this.y = y;
            this.angle = angle;
            this.length = length;
        }
    }

    /**
     * Converts radians to degrees and shifts the result by at most one 360 step each way, so π
     * gives 180, which becomes -180.
     */
    private static double convertToDegrees180(double angle) {
        double ret = PhysicsActions.rotationNormalize(Math.toDegrees(angle));

        if (ret >= 180) {
            ret = PhysicsActions.rotationNormalize(ret, -360);
        } else if (ret <= -180) {
            ret = PhysicsActions.rotationNormalize(ret, 360);
        }

        return (float)PhysicsActions.rotationNormalize(ret);
    }

    private static double convertToDegrees(double radians) {
        return radians * 180.0 / Math.PI;
    }
}
