/*
 * Stand-in for Google Play Games services (com.google.android.gms.games), which no reachable
 * registry serves. It keeps the device account's achievements, scores and saved games itself.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
	public static final Snapshots Snapshots = new Snapshots();

	static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

	public static final Set<String> sUnlocked = new HashSet<String>();
	public static final Map<String, Integer> sSteps = new HashMap<String, Integer>();
	public static final Map<String, Long> sScores = new HashMap<String, Long>();

	public static void signOut(GoogleApiClient client) {
		client.disconnect();
	}

	public static final class AchievementsApi {
		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_ACHIEVEMENTS);
		}

		public void unlock(GoogleApiClient client, String id) {
			synchronized (Games.class) {
				sUnlocked.add(id);
			}
		}

		public void increment(GoogleApiClient client, String id, int numSteps) {
			synchronized (Games.class) {
				Integer steps = sSteps.get(id);
				sSteps.put(id, (steps == null ? 0 : steps) + numSteps);
			}
		}
	}

	public static final class LeaderboardsApi {
		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_LEADERBOARDS);
		}

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			synchronized (Games.class) {
				Long best = sScores.get(leaderboardId);
				if (best == null || score > best) {
					sScores.put(leaderboardId, score);
				}
			}
		}
	}
}
