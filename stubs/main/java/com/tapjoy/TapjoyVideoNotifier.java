// Stand-in for the Tapjoy SDK (an ad service): see TapjoyConnect.
package com.tapjoy;

public interface TapjoyVideoNotifier {
	public void videoReady();
	public void videoError(int statusCode);
	public void videoComplete();
}
