/*
 * Callbacks that a touch source fires for pointer down, up and move and for detected swipes, plus
 * a stored count of touching fingers.
 */
package com.pribera.android.games.lib.inputs;

public interface TouchEventsListener {

	public int getTouchCount();
	
	public void setTouchCount(int count);
	
	public void onTouchDown(int pointerID, float xCoord, float yCoord);
	
	public void onTouchUp(int pointerID, float xCoord, float yCoord);

	public void onTouchMove(int pointerID, float xCoord, float yCoord);
	
	public void onTouchSwipe(int distance, int duration, int dir);
}
