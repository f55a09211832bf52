// Stand-in for the Chartboost ad SDK: no ad network here; an interstitial shows as a state that back closes.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {

	private static final Chartboost shared = new Chartboost();

	public Activity activity;
	public String appId;
	public String appSignature;
	public boolean inSession;
	public boolean showing;

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature) {
		this.activity = activity;
		this.appId = appId;
		this.appSignature = appSignature;
	}

	public void startSession() {
		inSession = true;
	}

	/**
	 * Only sets a flag; the Chartboost SDK fetches and displays an ad.
	 */
	public void showInterstitial() {
		showing = inSession;
	}

	public boolean onBackPressed() {
		boolean closed = showing;
		showing = false;
		return closed;
	}

	public void onStop() {
		inSession = showing = false;
	}

	public void onDestroy() {
		activity = null;
	}
}
