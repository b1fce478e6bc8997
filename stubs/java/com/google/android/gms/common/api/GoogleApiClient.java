// Stand-in for Google Play services' GoogleApiClient (sign-in service). A local player always
// signs in: connect() marks the client connected and calls onConnected later on the main thread,
// as the real client answers asynchronously; disconnect() marks it not connected.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private ConnectionCallbacks _callbacks;
	private volatile boolean _connected;

	public void connect() {
		_connected = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override public void run() {
				if (_callbacks != null) _callbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		_connected = false;
	}

	public boolean isConnected() {
		return _connected;
	}

	public static final class Builder {
		private ConnectionCallbacks _callbacks;

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			_callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public Builder addApi(String api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			GoogleApiClient client = new GoogleApiClient() {};
			client._callbacks = _callbacks;
			return client;
		}
	}
}
