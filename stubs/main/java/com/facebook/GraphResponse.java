/*
 * Stand-in for the Facebook SDK (com.facebook), a sign-in service that needs Facebook's servers;
 * its AARs need the Android support libraries, which no registry here serves. The device
 * has one Facebook test user (Profile.TEST_USER_ID), who signs in; see login.LoginManager.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	public enum PagingDirection { NEXT, PREVIOUS }

	private final JSONObject mJson;
	private final FacebookRequestError mError;
	private final GraphRequest mNext;

	GraphResponse(JSONObject json, FacebookRequestError error, GraphRequest next) {
		mJson = json;
		mError = error;
		mNext = next;
	}

	public FacebookRequestError getError() {
		return mError;
	}

	public JSONObject getJSONObject() {
		return mJson;
	}

	public GraphRequest getRequestForPagedResults(PagingDirection direction) {
		return direction == PagingDirection.NEXT ? mNext : null;
	}
}
