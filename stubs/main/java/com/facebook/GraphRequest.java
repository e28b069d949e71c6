/*
 * Stand-in for the Facebook SDK (com.facebook), a sign-in service that needs Facebook's servers;
 * its AARs need the Android support libraries, which no registry here serves. The device
 * has one Facebook test user (Profile.TEST_USER_ID), who signs in; see login.LoginManager.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Answers the friends paths of the Graph from the test user's small friend list, PAGE_SIZE
 * friends a page; the "after" parameter is the index of the next page's first friend.
 */
public class GraphRequest {
	static final int PAGE_SIZE = 2;
	static final List<String> FRIEND_PATHS = Arrays.asList("/me/friends", "/me/taggable_friends", "/me/invitable_friends");
	/** id, name, whether the friend plays this game. */
	public static final String[][] FRIENDS = {
		{"100000000000002", "Kim Minsu", "Y"},
		{"100000000000003", "Lee Jiwon", "N"},
		{"100000000000004", "Park Seoyeon", "Y"},
		{"100000000000005", "Choi Hyunwoo", "N"},
		{"100000000000006", "Jung Yuna", "Y"},
	};

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final AccessToken mAccessToken;
	private final String mGraphPath;
	private Bundle mParameters = new Bundle();
	private Callback mCallback;

	GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
		mAccessToken = accessToken;
		mGraphPath = graphPath;
		mCallback = callback;
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		return new GraphRequest(accessToken, graphPath, callback);
	}

	public Bundle getParameters() {
		return mParameters;
	}

	public void setParameters(Bundle parameters) {
		mParameters = parameters;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public static void executeBatchAsync(final GraphRequestBatch batch) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (GraphRequest request : batch.mRequests) {
					request.mCallback.onCompleted(request.execute());
				}
			}
		});
	}

	private GraphResponse execute() {
		if (mAccessToken == null || mAccessToken != AccessToken.getCurrentAccessToken() || mAccessToken.isExpired()) {
			return new GraphResponse(null, new FacebookRequestError("Invalid OAuth access token."), null);
		}
		if (!FRIEND_PATHS.contains(mGraphPath)) {
			return new GraphResponse(null, new FacebookRequestError("Unknown path components: " + mGraphPath), null);
		}
		int first = Integer.parseInt(mParameters.getString("after", "0"));
		JSONArray data = new JSONArray();
		try {
			for (int i = first; i < FRIENDS.length && i < first + PAGE_SIZE; i++) {
				JSONObject friend = new JSONObject();
				friend.put("id", FRIENDS[i][0]);
				friend.put("name", FRIENDS[i][1]);
				friend.put("installed", "Y".equals(FRIENDS[i][2]));
				data.put(friend);
			}
			GraphRequest next = null;
			if (first + PAGE_SIZE < FRIENDS.length) {
				next = new GraphRequest(mAccessToken, mGraphPath, mCallback);
				next.mParameters = new Bundle(mParameters);
				next.mParameters.putString("after", Integer.toString(first + PAGE_SIZE));
			}
			return new GraphResponse(new JSONObject().put("data", data), null, next);
		} catch (JSONException e) {
			return new GraphResponse(null, new FacebookRequestError(e.toString()), null);
		}
	}
}
