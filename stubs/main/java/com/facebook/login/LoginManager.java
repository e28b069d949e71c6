/*
 * Stand-in for the Facebook SDK (com.facebook), a sign-in service that needs Facebook's servers;
 * its AARs need the Android support libraries, which no registry here serves. The device
 * has one Facebook test user (Profile.TEST_USER_ID), who signs in; see login.LoginManager.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Collection;

/**
 * Signs the device's test user in: a new access token becomes current (firing the trackers)
 * and the registered callback gets the result, on the main thread.
 */
public class LoginManager {
	public static final int LOG_IN_SUCCEEDS = 0;
	public static final int LOG_IN_CANCELS = 1;
	public static final int LOG_IN_FAILS = 2;

	/** What the next log-in does; a test may set it, and each log-in sets it back to success. */
	public static int sNextLogIn = LOG_IN_SUCCEEDS;

	private static final LoginManager sInstance = new LoginManager();
	private FacebookCallback<LoginResult> mCallback;

	public static LoginManager getInstance() {
		return sInstance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		mCallback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final int outcome = sNextLogIn;
		sNextLogIn = LOG_IN_SUCCEEDS;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (outcome == LOG_IN_CANCELS) {
					mCallback.onCancel();
				} else if (outcome == LOG_IN_FAILS) {
					mCallback.onError(new FacebookException("Log-in failed."));
				} else {
					AccessToken token = new AccessToken(Profile.TEST_USER_ID);
					AccessToken.setCurrentAccessToken(token);
					mCallback.onSuccess(new LoginResult(token));
				}
			}
		});
	}
}
