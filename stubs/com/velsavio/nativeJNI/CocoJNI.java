// Stand-in for the native game engine: in the game these are native methods; here each logs its name and arguments.
package com.velsavio.nativeJNI;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CocoJNI {

	public static void MsetInAppResponce(int success, int callback, int self, String productId, String receipt, String signature) {
		Log.i("CocoJNI", "MsetInAppResponce " + success + " " + callback + " " + self + " " + productId + " " + receipt + " " + signature);
	}

	public static void MshowUpSellScreen() {
		Log.i("CocoJNI", "MshowUpSellScreen");
	}

	public static void MgooglePlayServicesLoginComplete() {
		Log.i("CocoJNI", "MgooglePlayServicesLoginComplete");
	}

	// The engine's renderer; the stand-in draws nothing.
	public static class Renderer implements GLSurfaceView.Renderer {
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
		}

		public void onDrawFrame(GL10 gl) {
		}
	}
}
