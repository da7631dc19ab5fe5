// Stand-in for Google Play services (location service and map renderer, not served): the members this app calls.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/** A client that connects at once: connect() reports onConnected on the main thread. */
public class GoogleApiClient {
	private final Context context;
	private final ConnectionCallbacks callbacks;

	private GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	public Context getContext() {
		return context;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable reportConnected = new Runnable() {
		@Override
		public void run() {
			callbacks.onConnected(null);
		}
	};

	public void connect() {
		handler.post(reportConnected);
	}

	/** Drops the connection: a report that has not run yet no longer reaches the callbacks. */
	public void disconnect() {
		handler.removeCallbacks(reportConnected);
	}

	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle bundle);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private ConnectionCallbacks callbacks;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Object api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks);
		}
	}
}
