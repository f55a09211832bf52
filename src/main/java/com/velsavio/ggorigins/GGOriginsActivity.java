/*
 * Game activity that configures the shared InAppActivity base with product SKUs, a store key, ad
 * unit IDs and offer text, then wires in Google Play Games, Chartboost, Mixpanel and GetJar.
 * onCreate sets the base flags, clears a cached localization file once per app version, and builds
 * maps from the game's achievement and leaderboard names to Play Games IDs. Lifecycle callbacks
 * are forwarded to Chartboost and the GooglePlayServices helper. The *Custom overrides translate
 * names through the maps before calling the helper. Results for native code are posted to the GL
 * thread with mGLView.queueEvent.
 */
package com.velsavio.ggorigins;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.util.Log;
import android.view.WindowManager;

import com.getjar.sdk.response.PurchaseSucceededResponse;
import com.velsavio.Chartboost.Chartboost;
import com.velsavio.GetJar.GetJar;
import com.velsavio.Mixpanel.Mixpanel;
import com.velsavio.nativeJNI.CocoJNI;
import com.velsavio.nativeJNI.GooglePlayServices;
import com.velsavio.nativeJNI.InAppActivity;
import com.velsavio.nativeJNI.cocojava;
import com.velsavio.utils.ReceiptValidator;
import com.tapjoy.TapjoyFeaturedAppObject;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;

public class GGOriginsActivity extends InAppActivity implements GooglePlayServices.GooglePlayServicesListener, GetJar.GetJarListener {

	/**
	 * Keys are the names passed in to updateAchievementCustom and values the Play Games IDs; a
	 * name missing from the map looks up as null, and that null is handed to the helper.
	 */
	protected HashMap<String, String> achievementsMap;
	/**
	 * Same lookup for updateScoreCustom and showLeaderboardCustom.
	 */
	protected HashMap<String, String> leaderboardsMap;
	protected GooglePlayServices mHelper;
	/**
	 * Handed to mHelper.setup in onCreate.
	 */
	protected int mRequestedClients = 1;
	
	@Override
	protected String[] getInAppSkus() {
		return new String[] { "coinpack0001", "coinpack002", "coinpack003", "coinpack004", "coinpack005", "alchemiststone", "quanticdoubler"};
	}
	
	
	@Override
	public String getGooglePlayAppPublicKey() {
		return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuOuteVQg29yzlbGmxGT+r0Iw+NVBoZLiwrhM8DYx1/lTUiclIhvFdwrDfL5AbhNKZvXmoAg7qH8hFAgpAQoeLi8M2ml1wjsFj9h5p4BsusSIFKkn7hDVpE+Ldu0VNIXxD5i45y3TfyO/TgoXZdHIYqxR9wdgtwuN+WmDxa7pWvYoeOWhofFdImQwY+3w765I7/pd0Ru10kYswCCFJJrVsmwI4pJAwAC3mXBHvAaxATLs0x+UxA/gChfAZWsfzvWIx4N4pJ/i2vvVBBUELvXKhl1PhlUM9phbRY9iKQV5pm4b//lr6cWGHp5wmst6KA9y4C0O0WomJComYyWxycp+iQIDAQAB";
	}
	
	@Override
	protected String getMoPubGameplayBannerId() {
		return "YOUR_MOPUB_GAMEPLAY_BANNER_ID";
	}
	
	@Override
	protected String getMoPubMenuBannerId() {
		return "YOUR_MOPUB_AD_UNIT_ID";
	}
	
	@Override
	protected String getMoPubBannerId() {
		return "YOUR_MOPUB_AD_UNIT_ID"; 
	}
	
	@Override
	protected String getMoPubInterstitialId() {
		return "YOUR_MOPUB_AD_UNIT_ID";
	}

	@Override
	protected String getAppId() {
		return "YOUR_APP_ID";
	}
	
	@Override
	protected String getSecretKey() {
		return "YOUR_SECRET_KEY";
	}
	
	@Override
	protected String getAnalyticsID() {
		return "YOUR_ANALYTICS_ID";
	}
	
	@Override
	protected String getFullAppURI() {
		return "market://details?id=com.velsavio.ggorigins";
	}
	
	@Override
	protected String getFullVersionGameImageId() {
		return "buynow_v2";
	}
	
	@Override
	protected String getTapJoyHtmlOffer(TapjoyFeaturedAppObject featApObj) {
		return String.format("<center><p style='font-family:Impact;color:white;font-size:20px;font-name:arial;font-weight:bold'>Get %s free coins</p><img style='display: block;margin-left: auto;margin-right: auto;width:100px;height:100px;' src='%s' /><p style='font-family:Impact;color:white;font-size:20px;font-name:arial'>%s %s</p></center>",  String.valueOf(featApObj.amount),featApObj.iconURL, featApObj.description,featApObj.cost);
	}
	
	@Override
	protected String getTapjoyOfferDialogTitle(TapjoyFeaturedAppObject featuredAppObject) {
		return "";
	}
	
	@Override
	protected String getTapjoyOfferDialogMessage(TapjoyFeaturedAppObject featuredAppObject) {
		return String.format("Download and run this app for %d free coins:\n%s", featuredAppObject.amount, featuredAppObject.name);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// These flags are set before super.onCreate, so any use of them during the base setup sees
		// these values.
		mHAS_RETINA = true;
		
		mTEST_INAPPS = false;
		
		mUSE_FACEBOOK = false;
		mCustomLeaderboard = true;
		
		mMinimumResolutionSD = true;
		
		mRestoreOriginalAspectRatio = false;
		
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Ads are disabled only when getAdsDisabled returns exactly 1; any other value turns them
		// on.
		if (getAdsDisabled()== 1) {mUSE_ADS=false;}
		else {mUSE_ADS=true;}
		
	   mBlockNewsButton=true;
		
		// The sensor-landscape constant exists from API 9 (Gingerbread), so older devices keep
		// whatever orientation the manifest gives.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		//Check if the app was updated (clear files)
		String previousVersionNumber = SharedPreferences_getString("APP_VERSION_NUMBER");
		String currentVersionNumber = getAppVersionNumber();
		
		// Runs whenever the stored version differs from the current one, for example after an
		// update. The new version is stored at the end, so the cleanup happens once per version.
		if (!currentVersionNumber.equals(previousVersionNumber)) {
			Log.i("GGOriginsActivity", "Clearing files");
			File contRes = new File(getFilesDir(), "Contents/Resources");
			// Creates the directory if needed so there is a directory for listFiles to read.
			contRes.mkdirs();
			File[] files = contRes.listFiles();
			
			for (File file : files) {
				// Only LocalizationsConfig.plist is removed; other files stay, and subdirectories
				// are not searched.
				if (file.isFile() && file.getName().equals("LocalizationsConfig.plist")) {
					file.delete();
				}
			}
			
			Log.i("GGOriginsActivity", "Files cleared");
			SharedPreferences_setString("APP_VERSION_NUMBER", currentVersionNumber);
		}
		
		mSHOW_KEYBOARD_INPUT=true;
		
		achievementsMap = new HashMap<String, String>();
		achievementsMap.put("travel_total_01", new String("CgkI3cKV9LkTEAIQAA"));
		achievementsMap.put("travel_total_02", new String("CgkI3cKV9LkTEAIQAQ"));
		achievementsMap.put("travel_total_03", new String("CgkI3cKV9LkTEAIQAg"));
		achievementsMap.put("travel_total_04", new String("CgkI3cKV9LkTEAIQAw"));
		achievementsMap.put("use_consumable_01", new String("CgkI3cKV9LkTEAIQBA"));
		achievementsMap.put("use_consumable_02", new String("CgkI3cKV9LkTEAIQBQ"));
		achievementsMap.put("use_consumable_03", new String("CgkI3cKV9LkTEAIQBg"));
		achievementsMap.put("lift_raise_01", new String("CgkI3cKV9LkTEAIQBw"));
		achievementsMap.put("lift_raise_02", new String("CgkI3cKV9LkTEAIQCA"));
		achievementsMap.put("die_true_01", new String("CgkI3cKV9LkTEAIQCQ"));
		achievementsMap.put("die_true_02", new String("CgkI3cKV9LkTEAIQCg"));
		achievementsMap.put("die_true_03", new String("CgkI3cKV9LkTEAIQCw"));
		achievementsMap.put("lift_roll_01", new String("CgkI3cKV9LkTEAIQDA"));
		achievementsMap.put("lift_roll_02", new String("CgkI3cKV9LkTEAIQDQ"));
		achievementsMap.put("use_boost_01", new String("CgkI3cKV9LkTEAIQDg"));
		achievementsMap.put("use_amplifier_01", new String("CgkI3cKV9LkTEAIQDw"));
		achievementsMap.put("use_magnet_01", new String("CgkI3cKV9LkTEAIQEA"));
		achievementsMap.put("use_jewelbox_01", new String("CgkI3cKV9LkTEAIQEQ"));
		achievementsMap.put("use_revive_01", new String("CgkI3cKV9LkTEAIQEg"));
		achievementsMap.put("level_up_01", new String("CgkI3cKV9LkTEAIQEw"));
		achievementsMap.put("level_up_02", new String("CgkI3cKV9LkTEAIQFA"));
		achievementsMap.put("level_up_03", new String("CgkI3cKV9LkTEAIQFQ"));
		achievementsMap.put("level_up_04", new String("CgkI3cKV9LkTEAIQFg"));
		achievementsMap.put("level_up_05", new String("CgkI3cKV9LkTEAIQFw"));
		achievementsMap.put("level_up_06", new String("CgkI3cKV9LkTEAIQGA"));
		achievementsMap.put("start_run_01", new String("CgkI3cKV9LkTEAIQGQ"));
		achievementsMap.put("restart_01", new String("CgkI3cKV9LkTEAIQGg"));
		achievementsMap.put("travel_air_01", new String("CgkI3cKV9LkTEAIQGw"));
		achievementsMap.put("travel_lift_01", new String("CgkI3cKV9LkTEAIQHA"));
		achievementsMap.put("use_consumable_04", new String("CgkI3cKV9LkTEAIQHQ"));
		achievementsMap.put("use_skip_02", new String("CgkI3cKV9LkTEAIQHg"));
		achievementsMap.put("use_skip_01", new String("CgkI3cKV9LkTEAIQHw"));
		achievementsMap.put("use_skip_03", new String("CgkI3cKV9LkTEAIQIA"));
		achievementsMap.put("use_skip_04", new String("CgkI3cKV9LkTEAIQIQ"));
		achievementsMap.put("collect_jewel_01", new String("CgkI3cKV9LkTEAIQIg"));
		achievementsMap.put("collect_jewel_02", new String("CgkI3cKV9LkTEAIQIw"));
		achievementsMap.put("collect_jewel_03", new String("CgkI3cKV9LkTEAIQJA"));
		achievementsMap.put("collect_jewel_04", new String("CgkI3cKV9LkTEAIQJQ"));
		achievementsMap.put("collect_coin_01", new String("CgkI3cKV9LkTEAIQJg"));
		achievementsMap.put("collect_coin_02", new String("CgkI3cKV9LkTEAIQJw"));
		achievementsMap.put("collect_coin_03", new String("CgkI3cKV9LkTEAIQKA"));
		achievementsMap.put("collect_coin_04", new String("CgkI3cKV9LkTEAIQKQ"));
		achievementsMap.put("collect_coin_05", new String("CgkI3cKV9LkTEAIQKg"));
		achievementsMap.put("land_perfect_01", new String("CgkI3cKV9LkTEAIQKw"));
		achievementsMap.put("land_perfect_02", new String("CgkI3cKV9LkTEAIQLA"));
		achievementsMap.put("land_perfect_03", new String("CgkI3cKV9LkTEAIQLQ"));
		achievementsMap.put("double_jump_01", new String("CgkI3cKV9LkTEAIQLg"));
		achievementsMap.put("double_jump_02", new String("CgkI3cKV9LkTEAIQLw"));
		achievementsMap.put("double_jump_03", new String("CgkI3cKV9LkTEAIQMA"));
		achievementsMap.put("double_jump_04", new String("CgkI3cKV9LkTEAIQMQ"));
		achievementsMap.put("collect_reward_01", new String("CgkI3cKV9LkTEAIQMg"));
		achievementsMap.put("collect_reward_02", new String("CgkI3cKV9LkTEAIQMw"));
		achievementsMap.put("collect_reward_03", new String("CgkI3cKV9LkTEAIQNA"));
		achievementsMap.put("collect_reward_04", new String("CgkI3cKV9LkTEAIQNQ"));
		achievementsMap.put("collect_reward_05", new String("CgkI3cKV9LkTEAIQNg"));
		achievementsMap.put("travel_total_05", new String("CgkI3cKV9LkTEAIQNw"));
		achievementsMap.put("travel_total_06", new String("CgkI3cKV9LkTEAIQOA"));
		achievementsMap.put("bullseye_01", new String("CgkI3cKV9LkTEAIQOQ"));
		achievementsMap.put("bullseye_02", new String("CgkI3cKV9LkTEAIQOg"));
		achievementsMap.put("bullseye_03", new String("CgkI3cKV9LkTEAIQOw"));
		achievementsMap.put("collect_coin_06", new String("CgkI3cKV9LkTEAIQPA"));
		achievementsMap.put("travel_total_07", new String("CgkI3cKV9LkTEAIQPQ"));
		achievementsMap.put("mission_complete_01", new String("CgkI3cKV9LkTEAIQPg"));
		achievementsMap.put("buy_beautybeast_01", new String("CgkI3cKV9LkTEAIQPw"));
		achievementsMap.put("buy_clone_01", new String("CgkI3cKV9LkTEAIQQA"));
		achievementsMap.put("buy_clone_02", new String("CgkI3cKV9LkTEAIQQQ"));
		achievementsMap.put("buy_clone_03", new String("CgkI3cKV9LkTEAIQQg"));
		achievementsMap.put("buy_clone_04", new String("CgkI3cKV9LkTEAIQQw"));
		achievementsMap.put("buy_clone_05", new String("CgkI3cKV9LkTEAIQRA"));
		achievementsMap.put("combo_x_01", new String("CgkI3cKV9LkTEAIQRQ"));
		achievementsMap.put("combo_x_02", new String("CgkI3cKV9LkTEAIQRg"));
		achievementsMap.put("coin_overrun_01", new String("CgkI3cKV9LkTEAIQRw"));
		
		leaderboardsMap = new HashMap<String, String>();
		leaderboardsMap.put("globalscores", new String("CgkI3cKV9LkTEAIQSQ"));
		leaderboardsMap.put("maximumdistance", new String("CgkI3cKV9LkTEAIQSg"));
		leaderboardsMap.put("mostdistance", new String("CgkI3cKV9LkTEAIQSw"));
		leaderboardsMap.put("combostreak", new String("CgkI3cKV9LkTEAIQTA"));
		leaderboardsMap.put("playerlevel", new String("CgkI3cKV9LkTEAIQTQ"));
		
		// The helper gets this activity as its listener, so onSignInSucceeded and onSignInFailed
		// below are called back. Its onStart, onStop and onActivityResult are forwarded from the
		// matching lifecycle methods.
		mHelper = new GooglePlayServices(this);
		mHelper.setup(this, mRequestedClients);
		
		//CHARTBOOST
		
		Chartboost.onCreate( this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		
		//MIXPANEL 
		Mixpanel.setup(this, null);
		
		//GetJar
		
		Hashtable<String, Integer> items = new Hashtable<String, Integer>();
		// itemIDs and prices are read by the same index, so prices needs at least as many entries
		// as getInAppSkus returns or the loop throws ArrayIndexOutOfBoundsException. Each SKU maps
		// to an integer amount derived from its price.
		String[] itemIDs = getInAppSkus();
		double[] prices = new double[]{1.99, 2.99, 4.99, 9.99,19.99,2.99,4.99};
		
		for (int i =0; i < itemIDs.length ; i++)
			items.put(itemIDs[i], (int)prices[i]*70);
		
		// With a null Handler, ResultReceiver calls onReceiveResult on whatever thread sends the
		// result, which is why the native call inside is queued onto the GL view.
		GetJar.setup(this,this, "YOUR_GETJAR_APP_TOKEN","0000MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOGN5DW67cy+3vjbuXF4FhoB3VgDJn4oeRr6f1LiRzVqV5Q8UwI+yBuThFW145YJ86Mr2dTFHs4qWLE6gs0xGm2o2qoHWUaIZGkjN/27OqxGpDia7i/Ug3H7Ft/QmWxVlRLfFNl0vYm0xEucuEas446eqcaFqaxRYDvGQz13uw/QIDAQAB", items,new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, final Bundle resultData) {
				
				// Every value in the bundle is checked. Each PurchaseSucceededResponse queues one
				// MsetInAppResponce call, using the callback, self and product ID that
				// onGetJarInAppPurchase saved earlier, so that method has to run before a purchase
				// completes.
				for (String key : resultData.keySet()) {
				    Object obj = resultData.get(key);
			      if (obj instanceof PurchaseSucceededResponse) {
								cocojava.mGLView.queueEvent(new Runnable(){
									   public void run() {
									            CocoJNI.MsetInAppResponce(1, cocojava.mInAppCallback, cocojava.mInAppSelf, cocojava.mInAppProductId, "", "");
									   }});
			      }
				}
			}
		});

	
		
	}
	
	@Override
	protected void showVelsavioViewInternal() {

		// A non-zero mLastBigAdType shows the upsell screen; zero shows nothing.
		if (mLastBigAdType != 0) {
			showUpSellDialogInternal();
		}
	}
	
	@Override
	protected void showUpSellDialogInternal() {
		// Queued so that the native call runs on the GL rendering thread rather than the UI
		// thread.
		mGLView.queueEvent(new Runnable(){
		   public void run() {
		 		CocoJNI.MshowUpSellScreen();
		   }});

	}
	
	
    @Override
    protected void onStart() {
    	super.onStart();
    	
    	// Given the view again on every start so that ReceiptValidator always holds this
    	// activity's current mGLView.
    	ReceiptValidator.setGLView(mGLView);
    	
    	Chartboost.onStart();
    	
    	mHelper.onStart(this);
    }


	@Override
    protected void onStop() {
    	// The base stops first, and Chartboost and the helper stop after it, the reverse of
    	// onStart's order for the helper.
    	super.onStop();
    	
    	Chartboost.onStop();
    	
        mHelper.onStop();
    }

        @Override
	protected void onDestroy() {
		super.onDestroy();
		
		Chartboost.onDestroy();
	}
        
        @Override
        public void onBackPressed() {
        // Chartboost consumes the back press while it shows a view
        if ( !Chartboost.onBackPressed() ) {
            super.onBackPressed();
        }
        }

	@Override
	public void onActivityResult(int request, int response, Intent data) {
		// The base class sees every result first, and the helper then receives the same request
		// and response codes.
		super.onActivityResult(request, response, data);
		
		mHelper.onActivityResult(request, response, data);
	}
	
	@Override
	public void onSignInFailed() {
		Log.i("GGOriginsActivity", "onSignInFailed");
	}
	
	@Override
	public void onSignInSucceeded() {
		Log.i("GGOriginsActivity", "onSignInSucceeded");
		// The sign-in result reaches native code on the GL thread, the same way purchase results
		// do.
		mGLView.queueEvent(new Runnable(){
			public void run() {
				CocoJNI.MgooglePlayServicesLoginComplete();
			}});
	}
	
	@Override
	public int googlePlayServicesIsSignedInCustom() {
		// Converted to 1 or 0 because the result is returned as an int.
		return mHelper.isSignedIn() ? 1 : 0;
	}
	
	@Override
	public void googlePlayServicesLoginCustom() {
		mHelper.signIn();
	}
	
	@Override
	public void googlePlayServicesLogoutCustom() {
		mHelper.signOut();
	}
	
	@Override
	public void updateScoreCustom(String leaderboardId, long score, Object resolver) {
		// The game's leaderboard name is translated to its Play Games ID; unknown names pass null
		// to the helper.
		mHelper.updateScore(leaderboardsMap.get(leaderboardId), score, resolver);
	}
	
	@Override
	public void showLeaderboardCustom(String leaderboardId) {
		mHelper.showLeaderboard(leaderboardsMap.get(leaderboardId));
	}
	
	@Override
	public void showLeaderboardsCustom() {
		mHelper.showLeaderboards();
	}
	
	@Override
	public void updateAchievementCustom(String achievementId, float percentComplete, Object resolver) {
		// percentComplete and resolver are not passed on, so every call unlocks the mapped
		// achievement outright.
		mHelper.unlockAchievement(achievementsMap.get(achievementId));
	}
	
	@Override
	public void showAchievementsCustom() {
		mHelper.showAchievements();
	}
	
	/**
	 * elapsedRealtime counts milliseconds since boot, including deep sleep, and is divided by
	 * 1000.0 to give fractional seconds; 123456 ms returns 123.456.
	 */
	public static double getCurrentTimestampSinceBoot () {
			
			double result = SystemClock.elapsedRealtime() / 1000.0;
			Log.i("GGOriginsActivity", "getCurrentTimestampSinceBoot " + result);
			return result;
			
	}
	
	@Override
	public void onGetJarInAppPurchase(String itemID, int managed, String title, int callback,int self,int showDialog)  {
		Log.i(getClass().getName(), "onGetJarInAppPurchase");
		mInAppCallback=callback;
		mInAppSelf=self;
		mInAppProductId=itemID;
		mInAppManaged=(managed == 1);
		mInAppTitle=title;
	}

}
