/*
 * Stand-in for the Facebook SDK (com.facebook), a sign-in service that needs Facebook's servers;
 * its AARs need the Android support libraries, which no registry here serves. The device
 * has one Facebook test user (Profile.TEST_USER_ID), who signs in; see login.LoginManager.
 */
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Profile {
	public static final String TEST_USER_ID = "100000000000001";
	static final String TEST_USER_NAME = "Facebook Player";

	private static Profile sCurrent;
	static final List<ProfileTracker> sTrackers = new ArrayList<ProfileTracker>();

	private final String mId;
	private final String mName;

	Profile(String id, String name) {
		mId = id;
		mName = name;
	}

	public static Profile getCurrentProfile() {
		return sCurrent;
	}

	/** Loads the profile of the current access token's user (none without a token). */
	public static void fetchProfileForCurrentAccessToken() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		Profile profile = token == null ? null : new Profile(token.getUserId(), TEST_USER_NAME);
		Profile old = sCurrent;
		sCurrent = profile;
		for (ProfileTracker tracker : new ArrayList<ProfileTracker>(sTrackers)) {
			tracker.onCurrentProfileChanged(old, profile);
		}
	}

	public String getName() {
		return mName;
	}

	public Uri getProfilePictureUri(int width, int height) {
		return Uri.parse("https://graph.facebook.com/" + mId + "/picture?width=" + width + "&height=" + height);
	}
}
