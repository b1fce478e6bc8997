/*
 * Game view that feeds raw touch events into its process callbacks and spots swipes along the way.
 * A press records where the gesture starts, and each move is passed on. A release first asks
 * TouchGestures whether a swipe happened, then sends the release and clears the gesture state for
 * the next touch.
 */
package com.pribera.minishot.gl.android.lib;

import android.content.Context;
import android.view.MotionEvent;

import com.pribera.android.games.lib.abstracts.ViewAbstract;
import com.pribera.android.games.lib.abstracts.ViewSurfaceParams;
import com.pribera.android.games.lib.inputs.TouchGestures;

public class MainView extends ViewAbstract
{
    static final int DELTA_DRAW = 20;
    static final int DELTA_UPDATE = 33;
    public final static float MIN_VERSION = 2.0f;

    TouchGestures touchGestures;

    public MainView(Context context)
    {
        // Update and draw intervals go to the surface setup, and the view also gets a GL surface
        // type.
        super(new ViewSurfaceParams(context, DELTA_UPDATE, DELTA_DRAW, SURFACE_TYPE_GL, -1, -1, true));
        _mainProcess = new MainProcess(this);
        touchGestures = new TouchGestures();
        // Because multi-touch is off, every callback below passes pointer 0.
        setUseMultiTouch(false); 
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Until the game objects exist, events go to the base class without gesture tracking.
        if(!isObjectsInitialized()) return super.onTouchEvent(event);

        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        	touchGestures.set_gestureStartX(event.getX());
            touchGestures.set_gestureStartY(event.getY());
            touchGestures.set_downTime(event.getDownTime());
            // These start values are what checkForGesture later compares against when the finger
            // lifts.
            touchGestures.set_gestureLastEdge(event.getEdgeFlags());

            onTouchDown(0, (int)event.getX(), (int)event.getY());
            break;

        case MotionEvent.ACTION_MOVE:
            onTouchMove(0, (int)event.getX(), (int)event.getY());
            break;

        case MotionEvent.ACTION_UP:
            // A detected swipe is reported first, and the release follows in both branches.
            if(touchGestures.checkForGesture(event, event.getX(), event.getY()))
            {
                onTouchSwipe(touchGestures.getGestureDistance(), touchGestures.getGestureDuration(), touchGestures.getGestureType());
        		onTouchUp(0, (int)event.getX(), (int)event.getY());
            }
            else
            {
            	onTouchUp(0, (int)event.getX(), (int)event.getY());
            }
            // Resetting here keeps one gesture's start data from leaking into the next press.
            touchGestures.resetValues();
            break;

        default:
            return super.onTouchEvent(event);
        }

        // All three handled actions report the event as consumed.
        return true;
    }

    public void onTouchSwipeX(int distance, int duration, int gestureType)
    {

    	// Hands the swipe values straight to the base class's swipe handling.
    	super.onTouchSwipe(distance, duration, gestureType);
    }

}
