// Stand-in for the Tapjoy offers SDK: no offer server here; a featured app is there only when a test sets one.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {

	public static String appId;
	public static String secretKey;
	public static TapjoyFeaturedAppObject featuredApp;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		TapjoyConnect.appId = appId;
		TapjoyConnect.secretKey = secretKey;
	}

	public static TapjoyFeaturedAppObject getFeaturedApp() {
		return appId == null ? null : featuredApp;
	}
}
