/*
 * Feeds built MotionEvents into TouchInputSystem and checks the calls a recording listener
 * receives, in order. Every event shares the down time T and gives its pointers ids 0, 1 and so on
 * by position. Pointer down and up events must therefore carry the pointer's index in their action
 * bits. The drag helper sends one down and one up to probe swipes. A fast, mostly straight drag is
 * reported as a swipe, while slow or diagonal ones give plain down and up calls.
 */
package com.pribera.android.games.lib.inputs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchInputSystemTest {

    /**
     * Down time of every event. Each event's time is T plus its offset, so a drag's duration
     * equals the offset given for its up.
     */
    private static final long T = 1000;

    /** The caller's listener: writes down what it is handed. */
    static class Recorder implements TouchEventsListener {
        final List<String> calls = new ArrayList<>();
        /**
         * Written by the input system through setTouchCount, which is how the test sees 2 fingers
         * and then 0.
         */
        int count;

        @Override public int getTouchCount() { return count; }
        @Override public void setTouchCount(int c) { count = c; }
        @Override public void onTouchDown(int id, float x, float y) { calls.add("down " + id + " " + (int) x + "," + (int) y); }
        @Override public void onTouchUp(int id, float x, float y) { calls.add("up " + id + " " + (int) x + "," + (int) y); }
        @Override public void onTouchMove(int id, float x, float y) { calls.add("move " + id + " " + (int) x + "," + (int) y); }
        @Override public void onTouchSwipe(int distance, int duration, int dir) { calls.add("swipe " + distance + " " + duration + " " + dir); }
    }

    /** An event at T + ms whose pointers have ids 0, 1, ... at the given x, y pairs. */
    private static MotionEvent event(long ms, int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // metaState and buttonState are 0, x and y precision are 1, and deviceId, edgeFlags,
        // source and flags are 0. Edge flags are set afterwards where a test needs them.
        return MotionEvent.obtain(T, T + ms, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    private static void drag(TouchInputSystem input, float x0, float y0, float x1, float y1, long ms, int edge) {
        MotionEvent down = event(0, MotionEvent.ACTION_DOWN, x0, y0);
        // Only the down carries the edge flag; the up has none.
        down.setEdgeFlags(edge);
        input.onTouchEvent(down);
        input.onTouchEvent(event(ms, MotionEvent.ACTION_UP, x1, y1));
    }

    @Test
    public void pointersReachTheListenerAndAQuickDragIsASwipe() {
        Recorder rec = new Recorder();
        // With true, the up is still reported after a swipe, as the expected list shows.
        TouchInputSystem input = new TouchInputSystem(true, rec);
        // Puts index 1 into the action bits, so the pointer event is read as the second finger
        // going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        input.onTouchEvent(event(0, MotionEvent.ACTION_DOWN, 200, 300));
        input.onTouchEvent(event(10, MotionEvent.ACTION_POINTER_DOWN | second, 200, 300, 400, 300));
        assertEquals(2, rec.getTouchCount());
        input.onTouchEvent(event(20, MotionEvent.ACTION_MOVE, 150, 305, 420, 310));
        input.onTouchEvent(event(30, MotionEvent.ACTION_POINTER_UP | second, 150, 305, 420, 310));
        input.onTouchEvent(event(40, MotionEvent.ACTION_UP, 60, 320));
        assertEquals(0, rec.getTouchCount());

        // 140 px left with a 20 px drift in 100 ms. The swipe reports the horizontal span, 200 -
        // 60 = 140, not the diagonal length.
        drag(input, 200, 300, 60, 320, 100, 0);

        assertEquals(Arrays.asList("down 0 200,300", "down 1 400,300", "move 0 150,305",
                "move 1 420,310", "up 1 420,310", "up 0 60,320",
                "down 0 200,300", "swipe 140 100 " + TouchGestures.GESTURE_SWIPE_TO_LEFT, "up 0 60,320"),
                rec.calls);
    }

    @Test
    public void onlyFastStraightDragsAreSwipesAndEdgesNameThem() {
        Recorder rec = new Recorder();
        // With false, a swipe takes the place of the up call, so swiped drags below have no up
        // entry.
        TouchInputSystem input = new TouchInputSystem(false, rec);

        // 200 px up with 20 px sideways in 200 ms is a swipe to the top of distance 200, the
        // vertical span.
        drag(input, 100, 400, 120, 200, 200, 0);
        // Equal 120 px spans on both axes is not straight enough, so this drag gives a plain down
        // and up.
        drag(input, 100, 100, 220, 220, 200, 0);
        // A straight 200 px drag taking 900 ms is too slow to be a swipe.
        drag(input, 100, 100, 300, 100, 900, 0);
        // A right swipe that starts at the left edge with EDGE_LEFT set is named
        // GESTURE_SWIPE_TO_RIGHT_EDGE.
        drag(input, 0, 100, 300, 110, 200, MotionEvent.EDGE_LEFT);
        // While paused, onTouchEvent returns false and the listener gets nothing, so the list ends
        // after the edge swipe.
        input.setPauseTouchInput(true);
        assertFalse(input.onTouchEvent(event(0, MotionEvent.ACTION_DOWN, 5, 5)));

        assertEquals(Arrays.asList(
                "down 0 100,400", "swipe 200 200 " + TouchGestures.GESTURE_SWIPE_TO_TOP,
                "down 0 100,100", "up 0 220,220",
                "down 0 100,100", "up 0 300,100",
                "down 0 0,100", "swipe 300 200 " + TouchGestures.GESTURE_SWIPE_TO_RIGHT_EDGE),
                rec.calls);
    }
}
