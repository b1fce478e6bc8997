// Stand-in for Google Play services' Task (asynchronous result of the in-app review stand-in).
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
	public abstract boolean isSuccessful();

	public abstract TResult getResult();

	public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

	public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
