/*
 * Stand-in for the Facebook SDK (com.facebook), which no reachable registry serves. The device
 * has one Facebook test user (Profile.TEST_USER_ID), who signs in; see login.LoginManager.
 */
package com.facebook;

public abstract class ProfileTracker {
	public ProfileTracker() {
		Profile.sTrackers.add(this);
	}

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

	public void stopTracking() {
		Profile.sTrackers.remove(this);
	}
}
