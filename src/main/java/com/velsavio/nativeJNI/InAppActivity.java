/*
 * Base game activity that adds store purchases, MoPub banners and interstitials, Tapjoy offers and
 * analytics start-up on top of cocojava. Subclasses supply every ID, key, URI and dialog text
 * through the abstract getters, and the flag fields they set decide which features run. onCreate
 * connects Tapjoy, and onStart starts Mixpanel and creates the banner once. A purchase stores its
 * details in cocojava's static fields, buys through PlayBilling and hands the receipt to
 * ReceiptValidator, which reports to the engine on the GL thread. Dialog and view work goes
 * through runOnUiThread, so these methods can be called from other threads.
 */
package com.velsavio.nativeJNI;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.vending.billing.PlayBilling;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.velsavio.Mixpanel.Mixpanel;
import com.velsavio.utils.ReceiptValidator;

public abstract class InAppActivity extends cocojava {

	/**
	 * Set by subclasses. When true, every purchase buys the Play test product instead of the real
	 * product ID.
	 */
	protected boolean mTEST_INAPPS;
	protected boolean mUSE_FACEBOOK;
	protected boolean mCustomLeaderboard;
	/**
	 * Decides whether onStart creates a banner and whether showMoPubInterstitial does anything.
	 */
	protected boolean mUSE_ADS;
	protected boolean mBlockNewsButton;
	/**
	 * This class writes it only in showMoPubInterstitial, setting it to 1 when the interstitial
	 * reports shown.
	 */
	protected int mLastBigAdType;
	/**
	 * Created at most once per activity, in onStart. It stays null when ads are off, which
	 * showBanner checks for.
	 */
	protected MoPubView mBanner;
	protected MoPubInterstitial mInterstitial;

	protected abstract String[] getInAppSkus();
	public abstract String getGooglePlayAppPublicKey();
	protected abstract String getMoPubGameplayBannerId();
	protected abstract String getMoPubMenuBannerId();
	protected abstract String getMoPubBannerId();
	protected abstract String getMoPubInterstitialId();
	protected abstract String getAppId();
	protected abstract String getSecretKey();
	protected abstract String getAnalyticsID();
	protected abstract String getFullAppURI();
	protected abstract String getFullVersionGameImageId();
	protected abstract String getTapJoyHtmlOffer(TapjoyFeaturedAppObject featApObj);
	protected abstract String getTapjoyOfferDialogTitle(TapjoyFeaturedAppObject featuredAppObject);
	protected abstract String getTapjoyOfferDialogMessage(TapjoyFeaturedAppObject featuredAppObject);
	protected abstract void showVelsavioViewInternal();
	protected abstract void showUpSellDialogInternal();
	public abstract int googlePlayServicesIsSignedInCustom();
	public abstract void googlePlayServicesLoginCustom();
	public abstract void googlePlayServicesLogoutCustom();
	public abstract void updateScoreCustom(String leaderboardId, long score, Object resolver);
	public abstract void showLeaderboardCustom(String leaderboardId);
	public abstract void showLeaderboardsCustom();
	public abstract void updateAchievementCustom(String achievementId, float percentComplete, Object resolver);
	public abstract void showAchievementsCustom();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TapjoyConnect.requestTapjoyConnect(this, getAppId(), getSecretKey());
	}

	@Override
	protected void onStart() {
		super.onStart();
		Mixpanel.initializeWithAPIToken(getAnalyticsID());
		// The null check keeps a restart (onStop then onStart) from adding a second banner view.
		if (mUSE_ADS && mBanner == null) {
			mBanner = new MoPubView(this);
			addContentView(mBanner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			showBanner(getMoPubBannerId());
		}
	}

	/**
	 * Gives 1 only when the stored string is exactly "1". A missing key reads as the empty string
	 * and so gives 0.
	 */
	protected int getAdsDisabled() {
		return SharedPreferences_getString("ADS_DISABLED").equals("1") ? 1 : 0;
	}

	/**
	 * The callback, self and product ID are stored in cocojava's static fields before buying,
	 * because ReceiptValidator reads them from there when it reports. Only managed == 1 counts as
	 * managed; any other value gives false.
	 */
	public void inAppPurchase(String productId, int managed, String title, int callback, int self, int showDialog) {
		mInAppCallback = callback;
		mInAppSelf = self;
		mInAppProductId = productId;
		mInAppManaged = (managed == 1);
		mInAppTitle = title;
		PlayBilling.buy(mTEST_INAPPS ? "android.test.purchased" : productId, new PlayBilling.Listener() {
			public void onPurchase(String receipt, String signature) {
				// Validation runs inside the billing callback with the subclass's public key, and
				// the verdict reaches the engine through ReceiptValidator rather than a return
				// value.
				ReceiptValidator.validate(getGooglePlayAppPublicKey(), receipt, signature);
			}});
	}

	/**
	 * Does nothing when no banner was made. Otherwise, switching unit IDs reloads the same single
	 * banner view.
	 */
	private void showBanner(String adUnitId) {
		if (mBanner != null) {
			mBanner.setAdUnitId(adUnitId);
			mBanner.loadAd();
		}
	}

	public void showMoPubMenuBanner() {
		showBanner(getMoPubMenuBannerId());
	}

	public void showMoPubGameplayBanner() {
		showBanner(getMoPubGameplayBannerId());
	}

	/**
	 * Builds a new interstitial on every call, replacing the previous one, and shows it right
	 * after load. mLastBigAdType becomes 1 only if show reports success.
	 */
	public void showMoPubInterstitial() {
		if (mUSE_ADS) {
			mInterstitial = new MoPubInterstitial(this, getMoPubInterstitialId());
			mInterstitial.load();
			if (mInterstitial.show()) {
				mLastBigAdType = 1;
			}
		}
	}

	public void showTapjoyFeaturedApp() {
		// Fetched on the calling thread and captured as final so the UI-thread runnable can use
		// it. A null result shows no dialog.
		final TapjoyFeaturedAppObject app = TapjoyConnect.getFeaturedApp();
		if (app != null) {
			runOnUiThread(new Runnable() {
				public void run() {
					WebView offer = new WebView(InAppActivity.this);
					offer.loadData(getTapJoyHtmlOffer(app), "text/html", "utf-8");
					// The offer's HTML goes into a WebView that becomes the dialog's body, below
					// the title and message.
					new AlertDialog.Builder(InAppActivity.this).setTitle(getTapjoyOfferDialogTitle(app)).setMessage(getTapjoyOfferDialogMessage(app)).setView(offer).show();
				}});
		}
	}

	public void showVelsavioView() {
		runOnUiThread(new Runnable() {
			public void run() {
				showVelsavioViewInternal();
			}});
	}

	public void showUpSellDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				showUpSellDialogInternal();
			}});
	}

	public void openFullAppURI() {
		// Opens whatever app handles ACTION_VIEW for the subclass's URI. If none exists,
		// startActivity throws ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getFullAppURI())));
	}
}
