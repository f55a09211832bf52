// Stand-in for MoPub's banner: no ad network here; the banner keeps the ad unit it loaded.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

public class MoPubView extends View {

	private String adUnitId;
	private String loaded;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd() {
		// Only records the unit; MoPub requests an ad.
		loaded = adUnitId;
	}

	public String getLoadedAdUnitId() {
		return loaded;
	}
}
