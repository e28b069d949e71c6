/*
 * Stand-in for Google Play Games services (com.google.android.gms.games), which no reachable
 * registry serves. It keeps the device account's achievements, scores and saved games itself.
 */
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

public class SnapshotMetadata implements Parcelable {
	final String mUniqueName;
	String mDescription;
	long mLastModifiedTimestamp;

	public SnapshotMetadata(String uniqueName) {
		mUniqueName = uniqueName;
	}

	public String getUniqueName() {
		return mUniqueName;
	}

	public long getLastModifiedTimestamp() {
		return mLastModifiedTimestamp;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mUniqueName);
		dest.writeString(mDescription);
		dest.writeLong(mLastModifiedTimestamp);
	}

	public static final Creator<SnapshotMetadata> CREATOR = new Creator<SnapshotMetadata>() {
		@Override
		public SnapshotMetadata createFromParcel(Parcel in) {
			SnapshotMetadata metadata = new SnapshotMetadata(in.readString());
			metadata.mDescription = in.readString();
			metadata.mLastModifiedTimestamp = in.readLong();
			return metadata;
		}

		@Override
		public SnapshotMetadata[] newArray(int size) {
			return new SnapshotMetadata[size];
		}
	};
}
