/*
 * Stand-in for the Naver Glink SDK (com.naver.glink.android.sdk), which no reachable registry serves:
 * startHome opens the game's Naver cafe with a view intent, syncGameUserId keeps the game's user id.
 */
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Glink {
	static final String CAFE_URL = "https://m.cafe.naver.com/";
	public static String sGameUserId;

	public static void startHome(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CAFE_URL)));
	}

	public static void syncGameUserId(Activity activity, String gameUserId) {
		sGameUserId = gameUserId;
	}
}
