// Stand-in for Google Play billing: no store here; a product is unpaid unless a test sets its purchase.
package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

public class PlayBilling {

	public interface Listener {
		public void onPurchase(String receipt, String signature);
	}

	private static final Map<String, String[]> purchases = new HashMap<String, String[]>();

	public static void setPurchase(String productId, String receipt, String signature) {
		purchases.put(productId, new String[] { receipt, signature });
	}

	public static void buy(String productId, Listener listener) {
		String[] purchase = purchases.remove(productId);
		listener.onPurchase(purchase == null ? null : purchase[0], purchase == null ? null : purchase[1]);
	}
}
