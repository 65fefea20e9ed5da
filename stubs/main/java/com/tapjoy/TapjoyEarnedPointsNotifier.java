// Stand-in for the Tapjoy SDK (an ad service): see TapjoyConnect.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	public void earnedTapPoints(int amount);
}
