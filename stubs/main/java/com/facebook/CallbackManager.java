/*
 * Stand-in for the Facebook SDK (com.facebook), a sign-in service that needs Facebook's servers;
 * its AARs need the Android support libraries, which no registry here serves. The device
 * has one Facebook test user (Profile.TEST_USER_ID), who signs in; see login.LoginManager.
 */
package com.facebook;

import android.content.Intent;

/** The SDK's dialogs answer their callbacks directly, so no activity result is left for it. */
public class CallbackManager {
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
