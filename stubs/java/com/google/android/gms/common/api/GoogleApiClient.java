package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

/**
 * Stands in for Google Play services' GoogleApiClient (play-services-basement): the APIs it adds
 * (here the location settings) are the device's own, so connecting always succeeds.
 */
public class GoogleApiClient {

	private final Context context;
	private final ArrayList<ConnectionCallbacks> callbacks;

	private GoogleApiClient(Builder builder) {
		context = builder.context;
		callbacks = builder.callbacks;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Calls onConnected at once on the caller's thread with a null hint; the library connects
	 * asynchronously.
	 */
	public void connect() {
		for (ConnectionCallbacks callback : callbacks) {
			callback.onConnected(null);
		}
	}

	public interface ConnectionCallbacks {

		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {

		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {

		private final Context context;
		private final ArrayList<ConnectionCallbacks> callbacks = new ArrayList<>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
			return this;
		}

		// connecting to the device's own location settings cannot fail
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
