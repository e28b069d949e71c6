/*
 * Stand-in for the Facebook SDK (com.facebook), a sign-in service that needs Facebook's servers;
 * its AARs need the Android support libraries, which no registry here serves. The device
 * has one Facebook test user (Profile.TEST_USER_ID), who signs in; see login.LoginManager.
 */
package com.facebook.share.model;

public class AppInviteContent {
	public final String mApplinkUrl;
	public final String mPreviewImageUrl;
	public final String mPromotionText;
	public final String mPromotionCode;

	AppInviteContent(Builder builder) {
		mApplinkUrl = builder.mApplinkUrl;
		mPreviewImageUrl = builder.mPreviewImageUrl;
		mPromotionText = builder.mPromotionText;
		mPromotionCode = builder.mPromotionCode;
	}

	public static class Builder {
		String mApplinkUrl, mPreviewImageUrl, mPromotionText, mPromotionCode;

		public Builder setApplinkUrl(String applinkUrl) {
			mApplinkUrl = applinkUrl;
			return this;
		}

		public Builder setPreviewImageUrl(String previewImageUrl) {
			mPreviewImageUrl = previewImageUrl;
			return this;
		}

		public Builder setPromotionDetails(String promotionText, String promotionCode) {
			mPromotionText = promotionText;
			mPromotionCode = promotionCode;
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent(this);
		}
	}
}
