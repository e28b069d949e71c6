/*
 * Stand-in for Google Play Games services (com.google.android.gms.games), which no reachable
 * registry serves. It keeps the device account's achievements, scores and saved games itself.
 */
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
	public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
