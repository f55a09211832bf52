// Stand-in for Google Play games services: keeps who is signed in, the scores sent to each leaderboard and the achievements unlocked; its screens are intents.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlayGames {

	public static final Map<String, Long> scores = new HashMap<String, Long>();
	public static final Set<String> achievements = new HashSet<String>();
	private static boolean signedIn;
	private static boolean signedInBefore;

	public static boolean silentSignIn() {
		return signedIn = signedInBefore;
	}

	public static boolean signIn(boolean accepted) {
		signedInBefore |= accepted;
		return signedIn = accepted;
	}

	public static void disconnect() {
		signedIn = false;
	}

	public static void signOut() {
		signedIn = signedInBefore = false;
	}

	public static boolean isSignedIn() {
		return signedIn;
	}

	private static void checkSignedIn() {
		if (!signedIn) {
			throw new IllegalStateException("not signed in");
		}
	}

	public static void submitScore(String leaderboardId, long score) {
		checkSignedIn();
		// The stub keeps the last score sent for each leaderboard, even a lower one, unlike Play
		// Games, which keeps the player's best score.
		scores.put(leaderboardId, score);
	}

	public static void unlock(String achievementId) {
		checkSignedIn();
		achievements.add(achievementId);
	}

	public static Intent getSignInIntent() {
		return new Intent("com.google.android.gms.games.SIGN_IN");
	}

	public static Intent getLeaderboardIntent(String leaderboardId) {
		checkSignedIn();
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
	}

	public static Intent getAchievementsIntent() {
		checkSignedIn();
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}
}
