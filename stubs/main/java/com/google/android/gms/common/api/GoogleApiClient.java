/*
 * Stand-in for Google Play services (com.google.android.gms), which no reachable registry serves.
 * The device has one Google account, which GoogleApiClient connects; see GoogleApiClient.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects the device's one Google account (ACCOUNT_NAME), as Play services does once the
 * user has signed in: connect() reports onConnected on the main thread.
 */
public class GoogleApiClient {
	public static final String ACCOUNT_NAME = "player@gmail.com";

	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
	}

	private final List<ConnectionCallbacks> mCallbacks;
	private boolean mConnected;

	GoogleApiClient(List<ConnectionCallbacks> callbacks) {
		mCallbacks = callbacks;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mConnected) {
					return;
				}
				mConnected = true;
				for (ConnectionCallbacks callbacks : mCallbacks) {
					callbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		mConnected = false;
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	public void clearDefaultAccountAndReconnect() {
		reconnect();
	}

	public boolean isConnected() {
		return mConnected;
	}

	public String getAccountName() {
		return mConnected ? ACCOUNT_NAME : null;
	}

	public static final class Builder {
		private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(mCallbacks);
		}
	}
}
