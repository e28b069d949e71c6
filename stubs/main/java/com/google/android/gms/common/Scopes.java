/*
 * Stand-in for Google Play services (com.google.android.gms), which no reachable registry serves.
 * The device has one Google account, which GoogleApiClient connects; see GoogleApiClient.
 */
package com.google.android.gms.common;

public final class Scopes {
	public static final String PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
}
