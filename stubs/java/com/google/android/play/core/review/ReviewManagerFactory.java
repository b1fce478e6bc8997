// Stand-in for Play Core's ReviewManagerFactory (in-app review, app-store service). There is no
// store here: requestReviewFlow() completes unsuccessfully and launchReviewFlow() completes
// without a review, each later on the main thread (posted, never inside an add...Listener call).
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class ReviewManagerFactory {

	public static ReviewManager create(Context context) {
		return new ReviewManager() {
			@Override public Task<ReviewInfo> requestReviewFlow() {
				return new PostedTask<ReviewInfo>(new Exception("No store to review in"));
			}

			@Override public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
				return new PostedTask<Void>(null);
			}
		};
	}

	/** Completes on the main thread, failed with the given exception, or successfully without one. */
	private static final class PostedTask<T> extends Task<T> {
		private final Handler _main = new Handler(Looper.getMainLooper());
		private final Exception _exception;
		private final List<OnCompleteListener<T>> _onComplete = new ArrayList<OnCompleteListener<T>>();
		private final List<OnFailureListener> _onFailure = new ArrayList<OnFailureListener>();
		private boolean _complete;

		PostedTask(Exception exception) {
			_exception = exception;
			_main.post(new Runnable() {
				@Override public void run() {
					_complete = true;
					for (OnCompleteListener<T> l : _onComplete) l.onComplete(PostedTask.this);
					if (_exception != null) for (OnFailureListener l : _onFailure) l.onFailure(_exception);
				}
			});
		}

		@Override public boolean isSuccessful() {
			return _complete && _exception == null;
		}

		@Override public T getResult() {
			return null;
		}

		@Override public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
			if (!_complete) _onComplete.add(listener);
			else _main.post(new Runnable() { @Override public void run() { listener.onComplete(PostedTask.this); } });
			return this;
		}

		@Override public Task<T> addOnFailureListener(final OnFailureListener listener) {
			if (!_complete) _onFailure.add(listener);
			else if (_exception != null) _main.post(new Runnable() { @Override public void run() { listener.onFailure(_exception); } });
			return this;
		}
	}
}
