/*
 * Checks a store receipt against its signature with an RSA public key and reports the verdict to
 * the native engine. verify decodes the Base64 X.509 key and the Base64 signature and checks
 * SHA1withRSA over the receipt's UTF-8 bytes. validate then queues the verdict, along with the
 * purchase details from cocojava's static fields, onto the GL thread. setGLView must be called
 * before validate, which queues on that view.
 */
package com.velsavio.utils;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.velsavio.nativeJNI.CocoJNI;
import com.velsavio.nativeJNI.cocojava;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class ReceiptValidator {

	private static GLSurfaceView mGLView;

	public static void setGLView(GLSurfaceView view) {
		mGLView = view;
	}

	/**
	 * Any failure, such as null or malformed Base64, a key that is not RSA or a signature of the
	 * wrong length, is logged and counted as invalid, so this returns false instead of throwing.
	 */
	public static boolean verify(String publicKey, String receipt, String signature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
			sig.update(receipt.getBytes("UTF-8"));
			return sig.verify(Base64.getDecoder().decode(signature));
		} catch (Exception e) {
			Log.i("ReceiptValidator", "invalid receipt: " + e);
			return false;
		}
	}

	public static void validate(String publicKey, final String receipt, final String signature) {
		// The signature check runs on the calling thread; only the report runs on the GL thread.
		final int valid = verify(publicKey, receipt, signature) ? 1 : 0;
		mGLView.queueEvent(new Runnable() {
			public void run() {
				// The static purchase fields are read when the event runs, not when it is queued.
				CocoJNI.MsetInAppResponce(valid, cocojava.mInAppCallback, cocojava.mInAppSelf, cocojava.mInAppProductId, receipt, signature);
			}});
	}
}
