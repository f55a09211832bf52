/*
 * Game-specific intent action strings, each prefixed with this app's package, added to the
 * constants inherited from Consts.
 */
package com.velsavio.ggorigins;

import com.velsavio.nativeJNI.Consts;

public class GameConsts extends Consts {

	public static final String ACTION_RESTORE_TRANSACTIONS = "com.velsavio.ggorigins.RESTORE_TRANSACTIONS";
	public static final String ACTION_GET_PURCHASE_INFORMATION = "com.velsavio.ggorigins.GET_PURCHASE_INFORMATION";
	public static final String ACTION_CONFIRM_NOTIFICATION = "com.velsavio.ggorigins.CONFIRM_NOTIFICATION";
}
