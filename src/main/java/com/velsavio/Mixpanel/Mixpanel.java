/*
 * Routes analytics calls either to a registered listener or straight to a MixpanelAPI instance,
 * with all state held in static fields. setup stores the activity and listener first.
 * initializeWithAPIToken then builds the instance from that activity. Every later method checks
 * the listener first and otherwise forwards to the instance if one exists. Property arguments
 * arrive as JSON text and are parsed into a JSONObject before either path sees them.
 */
package com.velsavio.Mixpanel;

import android.app.Activity;
import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

public class Mixpanel {
	private static String MIXPANEL_TAG = "Mixpanel";
   	/**
   	 * Public and mutable, so host code can silence every debugLog message at run time.
   	 */
   	public static boolean DEBUG = true;
   	
	/**
	 * Stays null whenever a listener is set, because only the no-listener branch of
	 * initializeWithAPIToken creates it; while it is null every forwarding method below does
	 * nothing.
	 */
	private static MixpanelAPI mMixpanelAPI = null;
	private static MixpanelListener mListener = null;
	private static Activity mActivity = null;
	
	/**
	 * Implementing this takes over every call, so with a listener set this class never touches the
	 * Mixpanel library itself.
	 */
	public interface MixpanelListener {

		public void onMixpanelInitializeWithAPIToken(String apiToken);
		public void onMixpanelIdentify(String userID);
		public void onMixpanelTrack(String eventName, JSONObject props);
		public void onMixpanelFlush();
		public void onMixpanelClearSuperProperties();
		public void onMixpanelRegisterSuperProperties(JSONObject props);
		public void onMixpanelPeopleIdentify(String userID);
		public void onMixpanelPeopleSet(JSONObject props);
		public void onMixpanelPeopleTrackCharge(double amount, JSONObject props);
	}
	
	
	/**
	 * Must run before initializeWithAPIToken, which reads mActivity; with a null activity no
	 * instance is created. Passing a null listener selects the direct library path.
	 */
	public static void setup(Activity activity, MixpanelListener listener) {
		mActivity = activity;
		mListener = listener;
	}
	
	public static void initializeWithAPIToken (String apitoken) {
		debugLog("initializeWithAPIToken");
		if (mListener != null) {
			mListener.onMixpanelInitializeWithAPIToken(apitoken);
		}
		else {
			if (mActivity != null) {
				mMixpanelAPI = MixpanelAPI.getInstance(mActivity, apitoken);
			}
		}
	}
	
	public static void identify(String userID) {
		Log.i(MIXPANEL_TAG,"identify");
		if (mListener != null) {
			mListener.onMixpanelIdentify(userID);
		}
		else {
			if (mMixpanelAPI != null) {
				mMixpanelAPI.identify(userID);
			}
		}
	}
	
	/**
	 * The text is parsed before the branch so the listener and the library receive the same
	 * object; text that fails to parse reaches them as a null JSONObject.
	 */
	public static void track(String eventName, String props) {
		debugLog("track");
		JSONObject jobj = convertToJSON(props);
		
		if (mListener != null) {
			mListener.onMixpanelTrack(eventName, jobj);
		}
		else {
			if (mMixpanelAPI != null) {
				mMixpanelAPI.track(eventName, jobj);
			}
		}
	}
	
	public static void flush() {
		debugLog("flush");
		if (mListener != null) {
			mListener.onMixpanelFlush();
		}
		else {
			if (mMixpanelAPI != null) {
				mMixpanelAPI.flush();
			}
		}
	}
	
	public static void clearSuperProperties() {
		debugLog("clearSuperProperties");
		if (mListener != null) {
			mListener.onMixpanelClearSuperProperties();
		}
		else {
			if (mMixpanelAPI != null) {
				mMixpanelAPI.clearSuperProperties();
			}
		}
	}
	
	public static void registerSuperProperties(String props) {
		debugLog("registerSuperProperties");
		JSONObject jobj = convertToJSON(props);
		if (mListener != null) {
			mListener.onMixpanelRegisterSuperProperties(jobj);
		}
		else {
			if (mMixpanelAPI != null) {
				mMixpanelAPI.registerSuperProperties(jobj);
			}
		}
	}
	
	public static void peopleIdentify(String userID) {
		debugLog("peopleIdentify");
		if (mListener != null) {
			mListener.onMixpanelPeopleIdentify(userID);
		}
		else {
			if (mMixpanelAPI != null) {
				mMixpanelAPI.getPeople().identify(userID);
			}
		}
	}
	
	public static void peopleSet(String props) {
		debugLog("peopleSet");
		JSONObject jobj = convertToJSON(props);
		if (mListener != null) {
			mListener.onMixpanelPeopleSet(jobj);
		}
		else {
			if (mMixpanelAPI != null) {
				mMixpanelAPI.getPeople().set(jobj);
			}
		}
	}
	
	public static void peopleTrackCharge(double amount, String props) {
		debugLog("peopleTrackCharge");
		JSONObject jobj = convertToJSON(props);
		if (mListener != null) {
			mListener.onMixpanelPeopleTrackCharge(amount, jobj);
		}
		else {
			if (mMixpanelAPI != null) {
				mMixpanelAPI.getPeople().trackCharge(amount, jobj);
			}
		}
	}
	
    /**
     * Any exception from parsing is printed and swallowed, so callers get null instead of an error
     * and go on to forward that null.
     */
    private static JSONObject convertToJSON(String json) {
    	JSONObject jsn = null;
    	try {
    		jsn = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return jsn;
    }
	
    static void debugLog(String message)
    {
      if (DEBUG) Log.d(MIXPANEL_TAG, message);
    } 

}
