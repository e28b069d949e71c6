/*
 * Stand-in for Google Play Games services (com.google.android.gms.games), which no reachable
 * registry serves. It keeps the device account's achievements, scores and saved games itself.
 */
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

/** Saved games kept by unique name. */
public class Snapshots {
	public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
	public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
	static final String ACTION_SELECT_SNAPSHOT = "com.google.android.gms.games.SHOW_SELECT_SNAPSHOT";

	static final Map<String, Snapshot> sSaved = new HashMap<String, Snapshot>();

	public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
		return new Intent(ACTION_SELECT_SNAPSHOT).putExtra("title", title);
	}

	/** Opens the saved game of that name, or a new empty one. */
	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound) {
		synchronized (sSaved) {
			Snapshot saved = sSaved.get(fileName);
			Snapshot snapshot = saved == null ? new Snapshot(new SnapshotMetadata(fileName), null) : new Snapshot(saved.mMetadata, saved.mContents.mData);
			return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(GamesStatusCodes.STATUS_OK), snapshot));
		}
	}

	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(GamesStatusCodes.STATUS_OK), snapshot));
	}

	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		snapshot.mMetadata.mDescription = change.mDescription;
		snapshot.mMetadata.mLastModifiedTimestamp = System.currentTimeMillis();
		synchronized (sSaved) {
			sSaved.put(snapshot.mMetadata.getUniqueName(), snapshot);
		}
		return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult(new Status(GamesStatusCodes.STATUS_OK)));
	}

	/** Closes an opened saved game without keeping its changes: its contents are let go. */
	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
		snapshot.mContents.mData = null;
	}

	public static class CommitSnapshotResult {
		private final Status mStatus;

		CommitSnapshotResult(Status status) {
			mStatus = status;
		}

		public Status getStatus() {
			return mStatus;
		}
	}

	public static class OpenSnapshotResult {
		private final Status mStatus;
		private final Snapshot mSnapshot;

		OpenSnapshotResult(Status status, Snapshot snapshot) {
			mStatus = status;
			mSnapshot = snapshot;
		}

		public Status getStatus() {
			return mStatus;
		}

		public Snapshot getSnapshot() {
			return mSnapshot;
		}

		public Snapshot getConflictingSnapshot() {
			return null;
		}

		public String getConflictId() {
			return null;
		}
	}
}
