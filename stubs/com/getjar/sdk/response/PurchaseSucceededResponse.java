// Stand-in for the GetJar SDK's answer to a paid purchase.
package com.getjar.sdk.response;

import java.io.Serializable;

public class PurchaseSucceededResponse implements Serializable {
}
