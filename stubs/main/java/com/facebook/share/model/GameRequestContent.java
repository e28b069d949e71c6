/*
 * Stand-in for the Facebook SDK (com.facebook), a sign-in service that needs Facebook's servers;
 * its AARs need the Android support libraries, which no registry here serves. The device
 * has one Facebook test user (Profile.TEST_USER_ID), who signs in; see login.LoginManager.
 */
package com.facebook.share.model;

import java.util.List;

public class GameRequestContent {
	public enum Filters { APP_USERS, APP_NON_USERS }

	public final String mMessage;
	public final List<String> mRecipients;
	public final Filters mFilters;

	GameRequestContent(Builder builder) {
		mMessage = builder.mMessage;
		mRecipients = builder.mRecipients;
		mFilters = builder.mFilters;
	}

	public static class Builder {
		String mMessage;
		List<String> mRecipients;
		Filters mFilters;

		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

		public Builder setRecipients(List<String> recipients) {
			mRecipients = recipients;
			return this;
		}

		public Builder setFilters(Filters filters) {
			mFilters = filters;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
