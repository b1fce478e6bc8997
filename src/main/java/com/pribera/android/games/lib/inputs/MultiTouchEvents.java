/*
 * Turns Android MotionEvents into TouchEventsListener calls and uses the gesture fields inherited
 * from TouchGestures to report swipes. The first down records where and when the gesture starts,
 * and each move reports up to POINTERS_MAX pointers. The final up checks for a swipe before
 * sending the up and calling resetValues. Cancel and outside events are reported as ups with
 * pointer ids -2 and -3, and false is returned when no listener is set or the action is not
 * handled.
 */
package com.pribera.android.games.lib.inputs;

import android.view.MotionEvent;

public class MultiTouchEvents extends TouchGestures{

	
	TouchEventsListener _touchListener;
	
	public MultiTouchEvents(TouchEventsListener touchListener){		
		_touchListener = touchListener;
	
	}
	
	public void setTouchListener(TouchEventsListener touchListener){
		_touchListener = touchListener;
	}
	
	public TouchEventsListener getTouchListener(){
		return _touchListener;
	}
	
	/**
	 * Plain holder for one pointer's id and position.
	 */
	public static class ArrayPointers{
		public int ID;
		public float Xpos;
		public float Ypos;
		
		public ArrayPointers(){
			
		}
		
		public ArrayPointers(int id, float x, float y){
			ID = id;
			Xpos = x;
			Ypos = y;
		}
		
	}
	
	public static final int POINTERS_MAX = 4;
	
	int passes = 0;
	int lastcode = -1;
	
	@Override
	public int getGestureType(){
		return _gestureType;
	}
	
	public boolean getIsGesture(){
		return _isGesture;
	}
	
	public boolean MultiTouchEvent(MotionEvent event){
	
		if(_touchListener == null)
			return false;
		
		// Masking drops the pointer index bits, so pointer-down and pointer-up events reach their
		// own cases.
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		if(lastcode != action)
			lastcode = action;
		
		switch(action){		
		case MotionEvent.ACTION_DOWN:		
			_touchListener.setTouchCount(event.getPointerCount());
			_gestureStartX = event.getX();
			_gestureStartY = event.getY();
			_downTime = event.getDownTime();
			_gestureLastEdge = event.getEdgeFlags();
			_touchListener.onTouchDown(event.getPointerId(0), event.getX(), event.getY());
			
			break;	
	
		case MotionEvent.ACTION_MOVE:
		
			// One move event carries every active pointer, so each is reported in turn; pointers
			// past POINTERS_MAX are skipped.
			for(int i=0; i < event.getPointerCount() && i < POINTERS_MAX; i++){
				

				_touchListener.onTouchMove(event.getPointerId(i), event.getX(i), event.getY(i));			
				_touchListener.setTouchCount(event.getPointerCount());
			}
			
			break;
			
		case MotionEvent.ACTION_UP:
		
			// The swipe, if any, is sent before the up and before resetValues clears the gesture
			// fields.
			if(checkForGesture(event, event.getX(), event.getY())){	
				_touchListener.onTouchSwipe(_gestureDistance, _gestureDuration, _gestureType);	
			}
			_touchListener.setTouchCount(0);
			_touchListener.onTouchUp(event.getPointerId(0), event.getX(0), event.getY(0));
			
			resetValues();
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
			_touchListener.setTouchCount(event.getPointerCount());
			int action_index = event.getActionIndex();
			if(action_index > -1 && action_index < POINTERS_MAX){
				
				// A second finger zeroes the edge flags and down time recorded at the first down.
				_gestureLastEdge = 0;
				_downTime = 0;
				_touchListener.onTouchDown(event.getPointerId(action_index), event.getX(action_index), event.getY(action_index));
						
			}
		
			break;
	
		case MotionEvent.ACTION_POINTER_UP:// A non-primary pointer has gone up
		
			action_index = event.getActionIndex();
			if(action_index > -1 && action_index < POINTERS_MAX){
				_touchListener.onTouchUp(event.getPointerId(action_index), event.getX(action_index), event.getY(action_index));
						
			}
			// Android's count on pointer up still includes the finger being lifted, so it is taken off.
			_touchListener.setTouchCount(event.getPointerCount() - 1);

			break;
			
		case MotionEvent.ACTION_CANCEL:// Touch event cancelled

			action_index = event.getActionIndex();
			// Sends -2 as the pointer id; JoypadController.joypadReleased stops the stick when it
			// receives it.
			_touchListener.onTouchUp(-2, event.getX(), event.getY());
			_touchListener.setTouchCount(event.getPointerCount());
			break;	
			
		case MotionEvent.ACTION_OUTSIDE:
			
			_touchListener.setTouchCount(0);
			_touchListener.onTouchUp(-3, 0, 0);
			break;
					
	default:
		
		return false;
		}
		
		return true;

	}
	
}
