/*
 * Wraps Google Play games sign-in, leaderboards and achievements for one activity and reports
 * sign-in outcomes to a listener. setup must supply the listener before onStart or
 * onActivityResult, because both call it. onStart tries a silent sign-in, and signIn opens the
 * sign-in screen under RC_SIGN_IN, whose answer comes back through onActivityResult. Score,
 * achievement and screen calls do nothing while no player is signed in.
 */
package com.velsavio.nativeJNI;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.PlayGames;

public class GooglePlayServices {

	public interface GooglePlayServicesListener {
		public void onSignInSucceeded();
		public void onSignInFailed();
	}

	/**
	 * onActivityResult uses this request code to recognize the sign-in screen's answer; RC_UNUSED
	 * tags screens whose results are ignored.
	 */
	static final int RC_SIGN_IN = 9001;
	static final int RC_UNUSED = 5001;

	private Activity mActivity;
	private GooglePlayServicesListener mListener;

	public GooglePlayServices(Activity activity) {
		mActivity = activity;
	}

	public void setup(GooglePlayServicesListener listener, int clients) {
		mListener = listener;
	}

	/**
	 * Replaces the stored activity, so later screens start from the activity that is running now.
	 */
	public void onStart(Activity activity) {
		mActivity = activity;
		if (PlayGames.silentSignIn()) {
			mListener.onSignInSucceeded();
		} else {
			mListener.onSignInFailed();
		}
	}

	public void onStop() {
		PlayGames.disconnect();
	}

	public void onActivityResult(int request, int response, Intent data) {
		if (request == RC_SIGN_IN) {
			// Passes whether the screen returned RESULT_OK, and tells the listener the boolean
			// that PlayGames.signIn returns.
			if (PlayGames.signIn(response == Activity.RESULT_OK)) {
				mListener.onSignInSucceeded();
			} else {
				mListener.onSignInFailed();
			}
		}
	}

	public boolean isSignedIn() {
		return PlayGames.isSignedIn();
	}

	public void signIn() {
		mActivity.startActivityForResult(PlayGames.getSignInIntent(), RC_SIGN_IN);
	}

	public void signOut() {
		PlayGames.signOut();
	}

	public void updateScore(String leaderboard, long score, Object resolver) {
		if (isSignedIn()) {
			PlayGames.submitScore(leaderboard, score);
		}
	}

	public void unlockAchievement(String id) {
		if (isSignedIn()) {
			PlayGames.unlock(id);
		}
	}

	public void showLeaderboard(String id) {
		show(PlayGames.getLeaderboardIntent(id));
	}

	public void showLeaderboards() {
		show(PlayGames.getLeaderboardIntent(null));
	}

	public void showAchievements() {
		show(PlayGames.getAchievementsIntent());
	}

	/**
	 * Screens open only while signed in, and their results come back under RC_UNUSED, which
	 * onActivityResult ignores.
	 */
	private void show(Intent intent) {
		if (isSignedIn()) {
			mActivity.startActivityForResult(intent, RC_UNUSED);
		}
	}
}
