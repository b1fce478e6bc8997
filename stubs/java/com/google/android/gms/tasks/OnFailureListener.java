// Stand-in for Google Play services' OnFailureListener (listener of the Task stand-in).
package com.google.android.gms.tasks;

public interface OnFailureListener {
	void onFailure(Exception e);
}
