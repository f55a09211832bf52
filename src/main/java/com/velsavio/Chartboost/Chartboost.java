/*
 * Static wrapper that passes an activity's lifecycle events to the single shared Chartboost SDK
 * object. onStart also starts a session and then asks for an interstitial. onBackPressed returns
 * whether the SDK handled the back press.
 */
package com.velsavio.Chartboost;

import android.app.Activity;

public class Chartboost {

	private static com.chartboost.sdk.Chartboost mChartboost = com.chartboost.sdk.Chartboost.sharedChartboost();

	public static void onCreate(Activity activity, String appId, String signature) {
		mChartboost.onCreate(activity, appId, signature);
	}

	public static void onStart() {
		mChartboost.startSession();
		mChartboost.showInterstitial();
	}

	public static void onStop() {
		mChartboost.onStop();
	}

	public static void onDestroy() {
		mChartboost.onDestroy();
	}

	public static boolean onBackPressed() {
		return mChartboost.onBackPressed();
	}
}
