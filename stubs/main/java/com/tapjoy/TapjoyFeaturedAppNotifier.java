// Stand-in for the Tapjoy SDK (an ad service): see TapjoyConnect.
package com.tapjoy;

public interface TapjoyFeaturedAppNotifier {
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApObject);
	public void getFeaturedAppResponseFailed(String error);
}
