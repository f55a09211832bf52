// Stand-in for Tapjoy's featured app offer.
package com.tapjoy;

public class TapjoyFeaturedAppObject {

	public String name;
	public String description;
	public String cost;
	public String iconURL;
	public int amount;
}
