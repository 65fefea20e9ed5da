// Stand-in for the Tapjoy SDK (an ad service): see TapjoyConnect.
package com.tapjoy;

/**
 * An app that the ad service features.
 */
public class TapjoyFeaturedAppObject {
	public final String name;

	public TapjoyFeaturedAppObject(String name) {
		this.name = name;
	}
}
