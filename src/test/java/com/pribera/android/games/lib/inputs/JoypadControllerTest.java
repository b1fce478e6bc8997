/*
 * Drives a JoypadController with press, drag and release events and checks the knob's angle and
 * axis values. Every test builds the same pad: a 100 px ring at (100, 100), centred on (150, 150),
 * with a 40 px knob. A finger must press before its drags steer, and leaving the ring or releasing
 * recentres the knob.
 */
package com.pribera.android.games.lib.inputs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pribera.android.games.lib.abstracts.ViewAbstract;
import com.pribera.android.games.lib.elements.ParticleEffectTest;
import com.pribera.android.games.lib.misc.RendererGLSV.DrawCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoypadControllerTest {

    /** A ring of 100 px at (100, 100), centred on (150, 150), with a knob of 40 px. */
    static JoypadController joypad() {
        // The two DrawCalls carry the ring's 100 px and the knob's 40 px sizes; the surface comes
        // from ParticleEffectTest's helper.
        JoypadController pad = new JoypadController(new DrawCall(0, 0, 0, 100, 100, 1), new DrawCall(0, 0, 0, 40, 40, 2),
                ParticleEffectTest.surface(ViewAbstract.SURFACE_TYPE_SV));
        pad.setPosition(100, 100, 0.5f, 0);
        return pad;
    }

    @Test
    public void dragReportsAngleAndAxes() {
        JoypadController pad = joypad();

        assertTrue(pad.joypadPressed(7, 150, 150));
        assertTrue(pad.joypadDragged(7, 180, 150));
        // Angles run clockwise from straight up with screen y pointing down. A drag 30 px right of
        // centre reads 90, down-left reads -135 and straight up reads 0.
        assertEquals(90, pad.getJoypadDegrees(), 3);
        // 30 px of travel over the ring's 50 px radius gives 0.6 on the X axis; the Y axis stays
        // exactly 0.
        assertEquals(0.6f, pad.getJoypadAxisValueX(0.1f), 0.05);
        assertEquals(0, pad.getJoypadAxisValueY(0.1f), 0);

        assertTrue(pad.joypadDragged(7, 120, 180));
        assertEquals(-135, pad.getJoypadDegrees(), 3);
        assertEquals(-0.6f, pad.getJoypadAxisValueX(0.1f), 0.05);
        // Y grows downward, so the 30 px drop to y 180 gives +0.6.
        assertEquals(0.6f, pad.getJoypadAxisValueY(0.1f), 0.05);

        assertTrue(pad.joypadDragged(7, 150, 90));
        assertEquals(0, pad.getJoypadDegrees(), 3);
        // 60 px up is past the 50 px radius, so the Y axis is clamped to exactly -1.
        assertEquals(-1, pad.getJoypadAxisValueY(0.1f), 0);
    }

    @Test
    public void onlyTheOwningFingerSteersAndLeavingOrReleasingRecentres() {
        JoypadController pad = joypad();
        float knobX = pad.getInnerXpos();

        assertTrue(pad.joypadPressed(7, 180, 150));
        // Finger 8 never pressed, so its drag is refused and the axis keeps finger 7's 0.6.
        assertFalse(pad.joypadDragged(8, 120, 150));
        assertEquals(0.6f, pad.getJoypadAxisValueX(0.1f), 0.05);

        // Dragging out to x 400 leaves the pad: the drag returns false, the pad stops and the knob
        // returns to its start.
        assertFalse(pad.joypadDragged(7, 400, 150));
        assertTrue(pad.isJoypadStopped());
        assertEquals(knobX, pad.getInnerXpos(), 0);

        // Once the pad is stopped, another finger's drag is accepted and moves it again.
        assertTrue(pad.joypadDragged(8, 120, 150));
        assertFalse(pad.isJoypadStopped());
        assertTrue(pad.joypadReleased(8, 120, 150, 1));
        assertTrue(pad.isJoypadStopped());
        assertEquals(0, pad.getJoypadAxisValueX(0.1f), 0);
    }
}
