// Stand-in for the GetJar SDK: no GetJar store here; a sale is unpaid unless a test sets the player's gold.
package com.getjar.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.getjar.sdk.response.PurchaseSucceededResponse;

public class GetJarStore {

	public static int gold;

	public static void sell(Context context, String appToken, String productId, String title, int price, ResultReceiver receiver) {
		if (gold >= price) {
			gold -= price;
			Bundle result = new Bundle();
			result.putSerializable("response", new PurchaseSucceededResponse());
			receiver.send(0, result);
		}
	}
}
