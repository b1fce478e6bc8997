package com.pribera.android.games.lib.inputs;

import android.util.Log;
import android.view.MotionEvent;

/*
    This system will act as our main touch input system. It will determine if we want to
    use multitouch or not and will mimic (mostly) the scenes methods and return results
    based on that.
*/
public class TouchInputSystem extends TouchGestures implements TouchEventsListener {

    //multi touch vs not
    private boolean _useMultiTouch;
    TouchEventsListener _touchListener;

    private MultiTouchEvents _multiTouchEvents;
    private boolean pauseTouchInput = false;

    /**
     *
     * @param useMultitouch - use multi-touches or not
     * @param touchListener -  the listener we will pass our event to
     */
    public TouchInputSystem(boolean useMultitouch, TouchEventsListener touchListener) {
        _useMultiTouch = useMultitouch;
        _touchListener = touchListener;

        if(_useMultiTouch) {
            // Only the constructor creates _multiTouchEvents. It reports back through this
            // object's listener overrides below.
            _multiTouchEvents = new MultiTouchEvents(this);
        }

        Log.d("TouchInputSys - GameEng", "Using MultiTouchEvents: " + String.valueOf(_useMultiTouch));
    } //end of TouchInputSystem()

    public void setTouchListener(TouchEventsListener touchListener) {
        _touchListener = touchListener;
    }

    /**
     * Turning this on requires the constructor to have been given true, because _multiTouchEvents
     * is created only there.
     */
    public void setUseMultiTouch(boolean useMultiTouch) {
        _useMultiTouch = useMultiTouch;
    }

    public void disableGestures(boolean disable) {
        disableGestureChecking(disable);

        if(_useMultiTouch)
            _multiTouchEvents.disableGestureChecking(disable);
    }//end of disableGestures

    public void setPauseTouchInput(boolean setPause) {
        pauseTouchInput = setPause;
    }

    public TouchEventsListener getTouchListener() {
        return _touchListener;
    }

    //returns true if the event was handled
    public boolean onTouchEvent(MotionEvent event) {

        // While paused, events are reported as unhandled and no gesture state changes.
        if(pauseTouchInput)
            return false;

        if(_useMultiTouch)
            return _multiTouchEvents.MultiTouchEvent(event);

        switch(event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Start point, down time and edge flags are kept for checkForGesture on ACTION_UP.
                _gestureStartX = event.getX();
                _gestureStartY = event.getY();

                _downTime = event.getDownTime();
                _gestureLastEdge = event.getEdgeFlags();

                // Single-touch mode always reports touch index 0.
                _touchListener.onTouchDown(0, (int)event.getX(), (int)event.getY());
                return true;

            case MotionEvent.ACTION_UP:

                // The touch count is cleared before the swipe or up callback runs.
                _touchListener.setTouchCount(0);

                // The listener gets either onTouchSwipe or onTouchUp for a release, never both.
                if(checkForGesture(event, event.getX(), event.getY())) {
                    _touchListener.onTouchSwipe(_gestureDistance, _gestureDuration, _gestureType);
                }else {
                    _touchListener.onTouchUp(0,(int)event.getX(), (int)event.getY());
                }

                // Resetting after every release stops an old down time from turning the next
                // release into a swipe.
                resetValues();
                break;

            case MotionEvent.ACTION_MOVE:
                _touchListener.onTouchMove(0, (int)event.getX(), (int)event.getY());
                break;

            default:
                // Cancel and pointer actions are left unhandled.
                return false;
        }//end of switch


        //down, up and move are handled
        return true;
    }//end of onTouchEvent method


    //All of these are here to fill in our Touch Events listener for multitouch
    @Override
    public void onTouchDown(int touchIndex, float touch_x, float touch_y) {
        // These overrides pass MultiTouchEvents callbacks unchanged to the current listener.
        _touchListener.onTouchDown(touchIndex, touch_x, touch_y);
    }

    @Override
    public void onTouchMove(int touchIndex, float touch_x, float touch_y) {
        _touchListener.onTouchMove(touchIndex, touch_x, touch_y);
    }

    @Override
    public void onTouchUp(int touchIndex, float touch_x, float touch_y) {
        _touchListener.onTouchUp(touchIndex, touch_x, touch_y);
    }

    @Override
    public void setTouchCount(int tCount) {
        _touchListener.setTouchCount(tCount);
    }

    @Override
    public void onTouchSwipe(int distance, int duration, int gestureType) {
        _touchListener.onTouchSwipe(distance,duration, gestureType);
    }

    @Override
    public int getTouchCount() {
        return _touchListener.getTouchCount();
    }
} //end of TouchInputSystem class
