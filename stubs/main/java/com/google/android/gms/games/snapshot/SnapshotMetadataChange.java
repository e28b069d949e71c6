/*
 * Stand-in for Google Play Games services (com.google.android.gms.games), which no reachable
 * registry serves. It keeps the device account's achievements, scores and saved games itself.
 */
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {
	final String mDescription;
	final Bitmap mCoverImage;

	SnapshotMetadataChange(String description, Bitmap coverImage) {
		mDescription = description;
		mCoverImage = coverImage;
	}

	public static final class Builder {
		private String mDescription;
		private Bitmap mCoverImage;

		public Builder setCoverImage(Bitmap coverImage) {
			mCoverImage = coverImage;
			return this;
		}

		public Builder setDescription(String description) {
			mDescription = description;
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange(mDescription, mCoverImage);
		}
	}
}
