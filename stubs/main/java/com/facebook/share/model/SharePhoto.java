/*
 * Stand-in for the Facebook SDK (com.facebook), a sign-in service that needs Facebook's servers;
 * its AARs need the Android support libraries, which no registry here serves. The device
 * has one Facebook test user (Profile.TEST_USER_ID), who signs in; see login.LoginManager.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
	public final Bitmap mBitmap;

	SharePhoto(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public static class Builder {
		private Bitmap mBitmap;

		public Builder setBitmap(Bitmap bitmap) {
			mBitmap = bitmap;
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto(mBitmap);
		}
	}
}
