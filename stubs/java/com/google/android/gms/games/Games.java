// Stand-in for Google Play Games' Games entry point (sign-in service). The intents name the
// screen they stand for in their action; submitted scores ("leaderboardId=score") and unlocked
// achievement ids are kept in Leaderboards.submitted and Achievements.unlocked for a run to read.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Games {
	public static final String API = "games";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

	public static void signOut(GoogleApiClient client) {
	}

	public static final class Achievements {
		public static final List<String> unlocked = Collections.synchronizedList(new ArrayList<String>());

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient client, String id) {
			unlocked.add(id);
		}
	}

	public static final class Leaderboards {
		public static final List<String> submitted = Collections.synchronizedList(new ArrayList<String>());

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			submitted.add(leaderboardId + "=" + score);
		}
	}
}
