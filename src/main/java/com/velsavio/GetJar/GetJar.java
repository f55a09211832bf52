/*
 * Keeps one set of GetJar purchase settings in static fields and sells items through GetJarStore
 * with them. setup must run before inAppPurchase, which reads every field. Each purchase first
 * tells the listener, then sells the item at the price found under its ID in the items table, and
 * GetJarStore sends any result to the stored ResultReceiver.
 */
package com.velsavio.GetJar;

import android.app.Activity;
import android.os.ResultReceiver;

import com.getjar.sdk.GetJarStore;

import java.util.Hashtable;

public class GetJar {

	public interface GetJarListener {
		public void onGetJarInAppPurchase(String itemID, int managed, String title, int callback, int self, int showDialog);
	}

	private static Activity mActivity;
	private static GetJarListener mListener;
	private static String mAppToken;
	private static Hashtable<String, Integer> mItems;
	private static ResultReceiver mReceiver;

	public static void setup(Activity activity, GetJarListener listener, String appToken, String key, Hashtable<String, Integer> items, ResultReceiver receiver) {
		mActivity = activity;
		mListener = listener;
		mAppToken = appToken;
		mItems = items;
		mReceiver = receiver;
	}

	public static void inAppPurchase(String itemID, int managed, String title, int callback, int self, int showDialog) {
		mListener.onGetJarInAppPurchase(itemID, managed, title, callback, self, showDialog);
		// The Integer price is unboxed into sell's int parameter, so an item ID missing from the
		// table throws NullPointerException here, after the listener has already been called.
		GetJarStore.sell(mActivity, mAppToken, itemID, title, mItems.get(itemID), mReceiver);
	}
}
