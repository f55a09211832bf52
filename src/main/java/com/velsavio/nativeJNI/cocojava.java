/*
 * Base activity that puts one GLSurfaceView with the engine's renderer on screen and offers string
 * preferences and the app version to callers. The GL view and the current purchase's callback,
 * self, product ID, title and managed flag are static, so all instances share one set. Other
 * classes, such as ReceiptValidator, read them.
 */
package com.velsavio.nativeJNI;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public class cocojava extends Activity {

	/**
	 * Each onCreate replaces it, so it refers to the most recent activity's view.
	 */
	public static GLSurfaceView mGLView;
	public static int mInAppCallback;
	public static int mInAppSelf;
	public static String mInAppProductId;
	public static String mInAppTitle;
	public static boolean mInAppManaged;

	protected boolean mHAS_RETINA;
	protected boolean mMinimumResolutionSD;
	protected boolean mRestoreOriginalAspectRatio;
	protected boolean mSHOW_KEYBOARD_INPUT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLView = new GLSurfaceView(this);
		mGLView.setRenderer(new CocoJNI.Renderer());
		setContentView(mGLView);
	}

	public String SharedPreferences_getString(String key) {
		// All keys share the private preferences file "cocojava". A missing key gives the empty
		// string.
		return getSharedPreferences("cocojava", MODE_PRIVATE).getString(key, "");
	}

	public void SharedPreferences_setString(String key, String value) {
		// commit writes synchronously and blocks until the value is saved.
		getSharedPreferences("cocojava", MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public String getAppVersionNumber() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns the empty string when the package manager cannot find this package.
			return "";
		}
	}
}
