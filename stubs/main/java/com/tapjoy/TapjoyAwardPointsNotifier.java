// Stand-in for the Tapjoy SDK (an ad service): see TapjoyConnect.
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
	public void getAwardPointsResponse(String currencyName, int pointTotal);
	public void getAwardPointsResponseFailed(String error);
}
