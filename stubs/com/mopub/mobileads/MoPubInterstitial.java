// Stand-in for MoPub's interstitial: no ad network here; a loaded interstitial shows as a state.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

	public final String adUnitId;
	private boolean ready;
	public boolean shown;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void load() {
		// Ready at once; MoPub loads over the network.
		ready = true;
	}

	public boolean show() {
		return shown = ready;
	}
}
