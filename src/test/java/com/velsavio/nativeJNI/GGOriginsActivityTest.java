/*
 * Robolectric tests that launch the game's main activity, found through the package's launch
 * intent. They check its wiring to the ad, store, games and analytics services: lifecycle effects,
 * sign-in, scores, purchases, ads and offer dialogs. The service stubs keep static state, which
 * reset clears before each test. Native engine calls appear as CocoJNI log lines, and logs first
 * drains the GL event queue so that calls queued there have run.
 */
package com.velsavio.nativeJNI;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.WindowManager;
import android.webkit.WebView;

import com.android.vending.billing.PlayBilling;
import com.chartboost.sdk.Chartboost;
import com.getjar.sdk.GetJarStore;
import com.google.android.gms.games.PlayGames;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.velsavio.GetJar.GetJar;
import com.velsavio.ggorigins.GGOriginsActivity;
import com.velsavio.utils.ReceiptValidator;

import java.io.File;
import java.security.KeyPairGenerator;
import java.security.KeyPair;
import java.security.Signature;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GGOriginsActivityTest {

	/**
	 * Set by launch to the controller of the most recent activity; tests use it to drive later
	 * lifecycle steps.
	 */
	private ActivityController<GGOriginsActivity> controller;

	@Before
	public void reset() {
		// Stub state is static and outlives a test, so sign-in, stored scores, the featured app
		// and gold are cleared first.
		PlayGames.signOut();
		PlayGames.scores.clear();
		TapjoyConnect.featuredApp = null;
		GetJarStore.gold = 0;
	}

	@SuppressWarnings("unchecked")
	private GGOriginsActivity launch() throws Exception {
		// The activity class comes from the manifest's launch intent. A launcher class other than
		// GGOriginsActivity fails with ClassCastException when returned.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.velsavio.ggorigins");
		controller = Robolectric.buildActivity((Class<GGOriginsActivity>) Class.forName(intent.getComponent().getClassName()), intent);
		// setup runs create, start, postCreate, resume and visible in that order.
		return controller.setup().get();
	}

	/**
	 * Queues a latch on the GL view and waits up to five seconds for it, so any event queued
	 * earlier on that thread has already run.
	 */
	private List<String> logs(String tag) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		cocojava.mGLView.queueEvent(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// ShadowLog keeps every message for the tag in logged order, so counts include earlier
		// calls in the same test.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void start() throws Exception {
		GGOriginsActivity activity = launch();
		// Start-up must keep the screen on and lock orientation to sensor landscape.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue(activity.mUSE_ADS);
		// After reset no earlier sign-in exists, so the silent sign-in in onStart fails.
		assertTrue(logs("GGOriginsActivity").contains("onSignInFailed"));
		assertTrue(logs("Mixpanel").contains("initializeWithAPIToken"));
		Chartboost chartboost = Chartboost.sharedChartboost();
		assertEquals("YOUR_CHARTBOOST_APP_ID", chartboost.appId);
		assertTrue(chartboost.inSession);
		// Signing in before stop checks that stop disconnects: afterwards the activity reports 0.
		PlayGames.signIn(true);
		controller.pause().stop();
		assertFalse(chartboost.inSession);
		assertEquals(0, activity.googlePlayServicesIsSignedInCustom());
		controller.destroy();
		// destroy reaches Chartboost, which drops its activity.
		assertNull(chartboost.activity);
	}

	@Test
	public void newVersionDeletesLocalizations() throws Exception {
		File resources = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Contents/Resources");
		resources.mkdirs();
		File localizations = new File(resources, "LocalizationsConfig.plist");
		File other = new File(resources, "Other.plist");
		localizations.createNewFile();
		other.createNewFile();
		// With no version stored, launching deletes only LocalizationsConfig.plist and stores
		// "1.0".
		GGOriginsActivity activity = launch();
		assertFalse(localizations.exists());
		assertTrue(other.exists());
		assertEquals("1.0", activity.SharedPreferences_getString("APP_VERSION_NUMBER"));
		localizations.createNewFile();
		// With "1.0" already stored, the next launch leaves the recreated file alone.
		launch();
		assertTrue(localizations.exists());
	}

	@Test
	public void timestampFollowsClock() {
		double before = GGOriginsActivity.getCurrentTimestampSinceBoot();
		assertEquals(SystemClock.elapsedRealtime() / 1000.0, before, 1e-9);
		// The timestamp is elapsedRealtime in seconds, so advancing the clock by 2500 ms must add
		// exactly 2.5.
		ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
		assertEquals(before + 2.5, GGOriginsActivity.getCurrentTimestampSinceBoot(), 1e-9);
	}

	@Test
	public void signIn() throws Exception {
		GGOriginsActivity activity = launch();
		activity.googlePlayServicesLoginCustom();
		// The login call starts the sign-in screen for a result, and the test answers it through
		// the shadow.
		Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.gms.games.SIGN_IN", screen.getAction());
		shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null);
		assertEquals(0, activity.googlePlayServicesIsSignedInCustom());
		// Cancelling fails sign-in. Together with the failed silent sign-in from launch, that
		// makes two onSignInFailed lines, and the engine is not told.
		assertEquals(2, logs("GGOriginsActivity").stream().filter("onSignInFailed"::equals).count());
		assertTrue(logs("CocoJNI").isEmpty());
		activity.googlePlayServicesLoginCustom();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals(1, activity.googlePlayServicesIsSignedInCustom());
		assertTrue(logs("GGOriginsActivity").contains("onSignInSucceeded"));
		// Accepting signs in, and the engine hears MgooglePlayServicesLoginComplete exactly once.
		assertEquals(List.of("MgooglePlayServicesLoginComplete"), logs("CocoJNI"));
		controller.pause().stop().destroy();
		// After a full shutdown, the new launch signs in silently because an accepted sign-in was
		// recorded. Logout then clears it.
		activity = launch();
		assertEquals(1, activity.googlePlayServicesIsSignedInCustom());
		activity.googlePlayServicesLogoutCustom();
		assertEquals(0, activity.googlePlayServicesIsSignedInCustom());
	}

	@Test
	public void scoresAndAchievementsUseServiceIds() throws Exception {
		GGOriginsActivity activity = launch();
		activity.updateScoreCustom("globalscores", 1200, null);
		activity.updateAchievementCustom("bullseye_01", 100f, null);
		// While signed out, updates are dropped before they reach PlayGames.
		assertTrue(PlayGames.scores.isEmpty());
		PlayGames.signIn(true);
		activity.updateScoreCustom("globalscores", 1200, null);
		activity.updateScoreCustom("combostreak", 7, null);
		activity.updateAchievementCustom("bullseye_01", 100f, null);
		// The activity maps game names to service IDs: globalscores and combostreak go to
		// different leaderboards, and bullseye_01 is unlocked at 100 percent.
		assertEquals(Long.valueOf(1200), PlayGames.scores.get("CgkI3cKV9LkTEAIQSQ"));
		assertEquals(Long.valueOf(7), PlayGames.scores.get("CgkI3cKV9LkTEAIQTA"));
		assertTrue(PlayGames.achievements.contains("CgkI3cKV9LkTEAIQOQ"));
	}

	@Test
	public void screens() throws Exception {
		GGOriginsActivity activity = launch();
		PlayGames.signIn(true);
		activity.showLeaderboardCustom("maximumdistance");
		// maximumdistance is sent as its service ID in the intent's leaderboardId extra.
		assertEquals("CgkI3cKV9LkTEAIQSg", shadowOf(activity).getNextStartedActivity().getStringExtra("leaderboardId"));
		activity.showLeaderboardsCustom();
		Intent all = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", all.getAction());
		// The all-leaderboards screen uses the same action with no leaderboard ID.
		assertNull(all.getStringExtra("leaderboardId"));
		activity.showAchievementsCustom();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void googlePlayPurchaseNeedsValidSignature() throws Exception {
		GGOriginsActivity activity = launch();
		// No purchase is set, so billing passes null receipt and signature and validation fails.
		activity.inAppPurchase("coinpack002", 1, "Coins", 7, 8, 1);
		for (String forged : new String[] { "", Base64.getEncoder().encodeToString(new byte[256]) }) {
			// buy removes what setPurchase stored, so each forged signature is set just before its
			// own purchase.
			PlayBilling.setPurchase("coinpack002", "receipt", forged);
			activity.inAppPurchase("coinpack002", 1, "Coins", 7, 8, 1);
		}
		// One empty and two forged signatures give three failed responses, each carrying callback
		// 7, self 8 and the product ID.
		assertEquals(3, logs("CocoJNI").stream().filter(line -> line.startsWith("MsetInAppResponce 0 7 8 coinpack002 ")).count());
		// A freshly generated key pair tests verify directly: a signature over "receipt" is
		// accepted and is rejected for any other receipt.
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(pair.getPrivate());
		signer.update("receipt".getBytes());
		String signature = Base64.getEncoder().encodeToString(signer.sign());
		String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
		assertTrue(ReceiptValidator.verify(key, "receipt", signature));
		assertFalse(ReceiptValidator.verify(key, "receipt2", signature));
	}

	@Test
	public void getJarPurchasePaysOnlyWithGold() throws Exception {
		launch();
		// The item costs 70: 69 gold sells nothing, while 70 sells it and leaves 0.
		GetJarStore.gold = 69;
		GetJar.inAppPurchase("coinpack0001", 1, "Coins", 7, 8, 1);
		// The listener runs before the sale, so the product ID is stored even though nothing was
		// sold.
		assertEquals("coinpack0001", cocojava.mInAppProductId);
		assertTrue(logs("CocoJNI").isEmpty());
		GetJarStore.gold = 70;
		GetJar.inAppPurchase("coinpack0001", 1, "Coins", 7, 8, 1);
		// A GetJar sale reports success with an empty receipt and signature, which gives the two
		// trailing spaces.
		assertEquals(List.of("MsetInAppResponce 1 7 8 coinpack0001  "), logs("CocoJNI"));
		assertEquals(0, GetJarStore.gold);
	}

	@Test
	public void chartboostBackPress() throws Exception {
		GGOriginsActivity activity = launch();
		assertEquals("YOUR_CHARTBOOST_APP_SIGNATURE", Chartboost.sharedChartboost().appSignature);
		assertTrue(Chartboost.sharedChartboost().showing);
		// Launch shows an interstitial. The first back press closes it and keeps the activity; the
		// second finishes the activity.
		activity.onBackPressed();
		assertFalse(Chartboost.sharedChartboost().showing);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moPubAdsUnlessDisabled() throws Exception {
		GGOriginsActivity activity = launch();
		assertEquals("YOUR_MOPUB_AD_UNIT_ID", activity.mBanner.getLoadedAdUnitId());
		// The banner first loads the default unit, and the gameplay and menu calls switch units on
		// the same view.
		activity.showMoPubGameplayBanner();
		assertEquals("YOUR_MOPUB_GAMEPLAY_BANNER_ID", activity.mBanner.getLoadedAdUnitId());
		activity.showMoPubMenuBanner();
		assertEquals("YOUR_MOPUB_AD_UNIT_ID", activity.mBanner.getLoadedAdUnitId());
		activity.showMoPubInterstitial();
		assertTrue(activity.mInterstitial.shown);
		assertNotEquals(0, activity.mLastBigAdType);
		activity.SharedPreferences_setString("ADS_DISABLED", "1");
		// With ADS_DISABLED stored as "1", a new launch creates no banner and shows no
		// interstitial.
		activity = launch();
		activity.showMoPubInterstitial();
		assertNull(activity.mBanner);
		assertNull(activity.mInterstitial);
		assertEquals(0, activity.mLastBigAdType);
	}

	@Test
	public void tapjoyFeaturedAppDialog() throws Exception {
		GGOriginsActivity activity = launch();
		assertEquals("YOUR_SECRET_KEY", TapjoyConnect.secretKey);
		activity.showTapjoyFeaturedApp();
		// Launch connects Tapjoy with the activity's secret key, and with no featured app set no
		// dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		TapjoyFeaturedAppObject app = new TapjoyFeaturedAppObject();
		app.name = "Space Cows";
		app.amount = 50;
		TapjoyConnect.featuredApp = app;
		// runOnUiThread runs at once on Robolectric's main thread, so the dialog exists right
		// after the call.
		activity.showTapjoyFeaturedApp();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("", shadowOf(dialog).getTitle().toString());
		// The title comes out empty, and the message combines the reward amount and app name.
		assertEquals("Download and run this app for 50 free coins:\nSpace Cows", shadowOf(dialog).getMessage().toString());
		assertEquals(((InAppActivity) activity).getTapJoyHtmlOffer(app), shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadData().data);
	}

	@Test
	public void velsavioViewAndUpsell() throws Exception {
		GGOriginsActivity activity = launch();
		// Before any interstitial, this call tells the engine nothing. After one, both it and the
		// upsell dialog call MshowUpSellScreen.
		activity.showVelsavioView();
		assertTrue(logs("CocoJNI").isEmpty());
		activity.showMoPubInterstitial();
		activity.showVelsavioView();
		activity.showUpSellDialog();
		assertEquals(List.of("MshowUpSellScreen", "MshowUpSellScreen"), logs("CocoJNI"));
		activity.openFullAppURI();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The full-app URI opens as a market details link for the game's package.
		assertEquals("market://details?id=com.velsavio.ggorigins", view.getDataString());
	}
}
