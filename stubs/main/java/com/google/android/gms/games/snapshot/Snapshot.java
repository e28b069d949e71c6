/*
 * Stand-in for Google Play Games services (com.google.android.gms.games), which no reachable
 * registry serves. It keeps the device account's achievements, scores and saved games itself.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class Snapshot {
	final SnapshotMetadata mMetadata;
	final Contents mContents = new Contents();

	Snapshot(SnapshotMetadata metadata, byte[] data) {
		mMetadata = metadata;
		mContents.mData = data;
	}

	public SnapshotMetadata getMetadata() {
		return mMetadata;
	}

	public Contents getSnapshotContents() {
		return mContents;
	}

	public static class Contents {
		byte[] mData;

		public boolean writeBytes(byte[] content) {
			mData = content.clone();
			return true;
		}

		public byte[] readFully() throws IOException {
			if (mData == null) {
				throw new IOException("Snapshot has no contents.");
			}
			return mData.clone();
		}
	}
}
