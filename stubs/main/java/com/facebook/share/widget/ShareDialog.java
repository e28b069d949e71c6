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
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

/** Posts the shared photos to the test user's timeline; the callback gets the new post's id. */
public class ShareDialog {
	static int sPostCount;

	private FacebookCallback<Sharer.Result> mCallback;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		return contentType == SharePhotoContent.class;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		mCallback = callback;
	}

	public void show(final SharePhotoContent content) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (content.mPhotos.isEmpty() || content.mPhotos.get(0).mBitmap == null) {
					mCallback.onError(new FacebookException("No photo to share."));
				} else {
					mCallback.onSuccess(new Sharer.Result("100000000000001_" + (++sPostCount)));
				}
			}
		});
	}
}
