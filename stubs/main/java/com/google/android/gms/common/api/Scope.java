/*
 * Stand-in for Google Play services (com.google.android.gms), which no reachable registry serves.
 * The device has one Google account, which GoogleApiClient connects; see GoogleApiClient.
 */
package com.google.android.gms.common.api;

public final class Scope {
	final String mUri;

	public Scope(String uri) {
		mUri = uri;
	}
}
