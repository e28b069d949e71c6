/*
 * Stand-in for Google Play Games services (com.google.android.gms.games), which no reachable
 * registry serves. It keeps the device account's achievements, scores and saved games itself.
 */
package com.google.android.gms.games;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	public static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4002;
	public static final int STATUS_SNAPSHOT_CONFLICT = 4004;
}
