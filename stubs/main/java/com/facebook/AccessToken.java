/*
 * Stand-in for the Facebook SDK (com.facebook), a sign-in service that needs Facebook's servers;
 * its AARs need the Android support libraries, which no registry here serves. The device
 * has one Facebook test user (Profile.TEST_USER_ID), who signs in; see login.LoginManager.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccessToken {
	private static AccessToken sCurrent;
	private static final Map<String, String> sIssued = new HashMap<String, String>();
	static final List<AccessTokenTracker> sTrackers = new ArrayList<AccessTokenTracker>();

	private final String mToken;
	private final String mUserId;
	private final Date mExpires;

	public AccessToken(String userId) {
		mToken = "EAAB" + UUID.randomUUID().toString().replace("-", "");
		mUserId = userId;
		mExpires = new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
		synchronized (sIssued) {
			sIssued.put(mToken, userId);
		}
	}

	/** The Graph's debug_token: the id of the user an access token was issued to, or null. */
	public static String debugToken(String token) {
		synchronized (sIssued) {
			return sIssued.get(token);
		}
	}

	public static AccessToken getCurrentAccessToken() {
		return sCurrent;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		AccessToken old = sCurrent;
		sCurrent = token;
		if (old != token) {
			for (AccessTokenTracker tracker : new ArrayList<AccessTokenTracker>(sTrackers)) {
				tracker.onCurrentAccessTokenChanged(old, token);
			}
		}
	}

	public String getToken() {
		return mToken;
	}

	public String getUserId() {
		return mUserId;
	}

	public boolean isExpired() {
		return new Date().after(mExpires);
	}
}
