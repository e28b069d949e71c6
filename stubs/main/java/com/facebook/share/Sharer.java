/*
 * Stand-in for the Facebook SDK (com.facebook), a sign-in service that needs Facebook's servers;
 * its AARs need the Android support libraries, which no registry here serves. The device
 * has one Facebook test user (Profile.TEST_USER_ID), who signs in; see login.LoginManager.
 */
package com.facebook.share;

public interface Sharer {
	class Result {
		private final String mPostId;

		public Result(String postId) {
			mPostId = postId;
		}

		public String getPostId() {
			return mPostId;
		}

		@Override
		public String toString() {
			return "Sharer.Result{postId=" + mPostId + "}";
		}
	}
}
