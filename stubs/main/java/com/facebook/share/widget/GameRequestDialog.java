/*
 * Stand-in for the Facebook SDK (com.facebook), a sign-in service that needs Facebook's servers;
 * its AARs need the Android support libraries, which no registry here serves. The device
 * has one Facebook test user (Profile.TEST_USER_ID), who signs in; see login.LoginManager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the game request to the content's recipients, or to the friends that its filter picks
 * (players of the game, or not). A test may make the next request cancel (sCancelNext).
 */
public class GameRequestDialog {
	public static boolean sCancelNext;
	static int sRequestCount;

	private FacebookCallback<Result> mCallback;

	public GameRequestDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		mCallback = callback;
	}

	public void show(final GameRequestContent content) {
		final boolean bCancel = sCancelNext;
		sCancelNext = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (bCancel) {
					mCallback.onCancel();
					return;
				}
				List<String> recipients = content.mRecipients;
				if (recipients == null) {
					recipients = new ArrayList<String>();
					for (String[] friend : GraphRequest.FRIENDS) {
						boolean bPlays = "Y".equals(friend[2]);
						if (content.mFilters == null || bPlays == (content.mFilters == GameRequestContent.Filters.APP_USERS)) {
							recipients.add(friend[0]);
						}
					}
				}
				mCallback.onSuccess(new Result("req_" + (++sRequestCount), recipients));
			}
		});
	}

	public static class Result {
		private final String mRequestId;
		private final List<String> mRecipients;

		Result(String requestId, List<String> recipients) {
			mRequestId = requestId;
			mRecipients = recipients;
		}

		public String getRequestId() {
			return mRequestId;
		}

		public List<String> getRequestRecipients() {
			return mRecipients;
		}
	}
}
