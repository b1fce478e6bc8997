/*
 * Classifies one touch as a swipe, from a recorded start point and down time to a release point,
 * in one of four directions, or as an edge swipe when the touch began on a screen edge. On touch
 * down, callers record the start in the package fields or through the setters, then call
 * checkForGesture on release. The result is left in the type, distance and duration fields for the
 * getters, and resetValues clears everything before the next touch. The disable flag makes
 * checkForGesture return false without changing any state.
 */
package com.pribera.android.games.lib.inputs;

import android.view.MotionEvent;

public class TouchGestures {

    /**
     * Codes stored in _gestureType; the _EDGE codes replace a plain direction when the touch began
     * on a screen edge.
     */
    public final static int GESTURE_NONE = 10;
    public final static int GESTURE_SWIPE_TO_LEFT = 11;
    public final static int GESTURE_SWIPE_TO_RIGHT = 12;
    public final static int GESTURE_SWIPE_TO_BOTTOM = 13;
    public final static int GESTURE_SWIPE_TO_TOP = 14;

    public final static int GESTURE_SWIPE_TO_LEFT_EDGE = 15;
    public final static int GESTURE_SWIPE_TO_RIGHT_EDGE = 16;
    public final static int GESTURE_SWIPE_TO_BOTTOM_EDGE = 17;
    public final static int GESTURE_SWIPE_TO_TOP_EDGE = 18;

    int _gestureDuration;
    int _gestureDistance;
    int _gestureType;
    /**
     * Holds the MotionEvent edge flags from the down event; zero means no edge, which skips the
     * edge remapping in checkForGesture.
     */
    int _gestureLastEdge;

    float _gestureStartX;
    float _gestureStartY;
    boolean _isGesture;
    /**
     * Zero means no down time was recorded, so checkForGesture cannot report a gesture.
     */
    long _downTime;

    boolean _disableGestureChecking;

    public TouchGestures() {
        resetValues();
    }

    public void disableGestureChecking(boolean disable) {
        _disableGestureChecking = disable;
    }

    /**
     * Must run after each release so a stale start point, down time or edge flag does not carry
     * into the next touch.
     */
    public void resetValues() {
        _isGesture = false;
        _downTime = 0;

        _gestureStartX = 0;
        _gestureStartY = 0;

        _gestureDistance = 0;
        _gestureDuration = 0;
        _gestureLastEdge = 0;

        _gestureType = GESTURE_NONE;
    }

    public int getGestureDistance() {
        return _gestureDistance;
    }

    public int getGestureDuration() {
        return _gestureDuration;
    }

    public int getGestureLastEdge() {
        return _gestureLastEdge;
    }

    public int getGestureType() {
        return _gestureType;
    }

    public void set_gestureDistance(int gestDistance) {
        _gestureDistance = gestDistance;
    }

    public void set_gestureDuration(int gestDuration) {
        _gestureDuration = gestDuration;
    }

    public void set_gestureLastEdge(int gestLastEdge) {
        _gestureLastEdge = gestLastEdge;
    }

    public void set_gestureType(int gestType) {
        _gestureType = gestType;
    }

    public void set_gestureStartX(float gestureStartX) {
        _gestureStartX = gestureStartX;
    }

    public void set_gestureStartY(float gestureStartY) {
        _gestureStartY = gestureStartY;
    }

    public void set_downTime(long down_evet_time) {
        _downTime = down_evet_time;
    }

    /**
     * Returns true only when the release is more than 100 px from the start on some axis, under
     * 800 ms after _downTime, and mainly along one axis. Example: start (200,300) and release
     * (50,320) 400 ms later gives dx=150 and dy=20, so the type is GESTURE_SWIPE_TO_LEFT, distance
     * 150 and duration 400.
     */
    public boolean checkForGesture(MotionEvent event, float touch_x, float touch_y) {

            if(_disableGestureChecking)
                return false;

            if ((Math.abs(touch_x - _gestureStartX) > 100) || (Math.abs(touch_y - _gestureStartY) > 100)) {
                if ((_downTime > 0) && ((event.getEventTime()-_downTime) < 800)) {
                    // Set before the direction test, so the duration is also filled in when the
                    // method ends up returning false.
                    _gestureDuration = (int)(event.getEventTime()-_downTime);

                    // Each axis branch needs sideways drift under 50. A diagonal move such as
                    // dx=80, dy=120 fits neither branch and ends as GESTURE_NONE.
                    if ((Math.abs(touch_x - _gestureStartX) < 50) && (Math.abs(touch_y - _gestureStartY) > 100)) {
                        _gestureDistance = (int)Math.abs(touch_y - _gestureStartY);
                        // Screen y grows downward, so a smaller y means the finger moved up.
                        if (touch_y < _gestureStartY) {
                            _gestureType = GESTURE_SWIPE_TO_TOP;
                        } else {
                            _gestureType = GESTURE_SWIPE_TO_BOTTOM;
                        }
                    } else if ((Math.abs(touch_x - _gestureStartX) > 100) && (Math.abs(touch_y - _gestureStartY) < 50)) {
                        _gestureDistance = (int)Math.abs(touch_x - _gestureStartX);
                        if (touch_x < _gestureStartX) {
                            _gestureType = GESTURE_SWIPE_TO_LEFT;
                        } else {
                            _gestureType = GESTURE_SWIPE_TO_RIGHT;
                        }
                    } else {
                        _gestureType = GESTURE_NONE;
                    }

                    //did we originally start on an edge?
                    if(_gestureLastEdge > 0 && _gestureType != GESTURE_NONE) {
                        // Whichever way the finger moved, a horizontal swipe from the left edge
                        // becomes RIGHT_EDGE and one from the right edge becomes LEFT_EDGE. The
                        // default case covers the two vertical types, the only others left here.
                        // Any other edge flag keeps the plain type.
                        switch(_gestureType) {

                            //Swipe left and right
                            case GESTURE_SWIPE_TO_LEFT:
                            case GESTURE_SWIPE_TO_RIGHT:
                                if(_gestureLastEdge == MotionEvent.EDGE_LEFT) {
                                    _gestureType = GESTURE_SWIPE_TO_RIGHT_EDGE;
                                }else if(_gestureLastEdge == MotionEvent.EDGE_RIGHT) {
                                    _gestureType = GESTURE_SWIPE_TO_LEFT_EDGE;
                                }
                                break;

                            //Swipe up and down
                            default:
                                if(_gestureLastEdge == MotionEvent.EDGE_TOP){
                                    _gestureType = GESTURE_SWIPE_TO_BOTTOM_EDGE;
                                } else if(_gestureLastEdge == MotionEvent.EDGE_BOTTOM) {
                                    _gestureType = GESTURE_SWIPE_TO_TOP_EDGE;
                                }
                        } //end switch
                    } //end if(_gestureLastEdge > 0)

                    if (_gestureType != GESTURE_NONE)
                        return true;
                }
            }
            return false;
    } //end of checkForGesture
}
