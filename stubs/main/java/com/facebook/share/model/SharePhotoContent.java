/*
 * Stand-in for the Facebook SDK (com.facebook), a sign-in service that needs Facebook's servers;
 * its AARs need the Android support libraries, which no registry here serves. The device
 * has one Facebook test user (Profile.TEST_USER_ID), who signs in; see login.LoginManager.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
	public final List<SharePhoto> mPhotos;

	SharePhotoContent(List<SharePhoto> photos) {
		mPhotos = photos;
	}

	public static class Builder {
		private final List<SharePhoto> mPhotos = new ArrayList<SharePhoto>();

		public Builder addPhoto(SharePhoto photo) {
			mPhotos.add(photo);
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(mPhotos);
		}
	}
}
