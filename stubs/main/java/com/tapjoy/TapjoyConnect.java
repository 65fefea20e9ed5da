// Stand-in for the Tapjoy SDK, an ad service that no registry serves. It keeps the user's points
// balance, the featured app and the screen last shown in memory, and answers the given notifiers
// at once on the calling thread.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	private static final String TAG = "TapjoyConnect";
	private static TapjoyConnect tapjoyConnect = null;

	private final String appID;
	private String userID = null;
	private int points = 0;
	private TapjoyEarnedPointsNotifier earnedPointsNotifier = null;
	/** The app that the service features now, or null when it has none. */
	public TapjoyFeaturedAppObject featuredApp = null;
	/** The full-screen page that the service showed last (offers or a featured app), or null. */
	public String shownScreen = null;

	private TapjoyConnect(String appID) {
		this.appID = appID;
	}

	public static void requestTapjoyConnect(Context context, String appID, String secretKey) {
		TapjoyLog.i(TAG, "connect " + appID);
		// The context and secret key are ignored in this stub, and connecting needs no network;
		// the Tapjoy SDK sends them to its servers.
		tapjoyConnect = new TapjoyConnect(appID);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return tapjoyConnect;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void actionComplete(String actionID) {
		TapjoyLog.i(TAG, "action " + actionID + " of " + userID);
	}

	public void enablePaidAppWithActionID(String actionID) {
		TapjoyLog.i(TAG, "paid app " + appID + ", action " + actionID);
	}

	public void initVideoAd(TapjoyVideoNotifier notifier) {
		notifier.videoReady();
	}

	public void showOffers() {
		// This stub only records the page, while the Tapjoy SDK opens its offer wall as an
		// activity.
		shownScreen = "offers";
	}

	public void showOffersWithCurrencyID(String currencyID, boolean enableCurrencySelector) {
		shownScreen = "offers:" + currencyID;
	}

	public void getFeaturedApp(TapjoyFeaturedAppNotifier notifier) {
		if(featuredApp == null) notifier.getFeaturedAppResponseFailed("no featured app");
		else notifier.getFeaturedAppResponse(featuredApp);
	}

	public void showFeaturedAppFullScreenAd() {
		shownScreen = "featured:" + featuredApp.name;
	}

	public synchronized void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints("points", points);
	}

	public synchronized void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if(amount > points) {
			notifier.getSpendPointsResponseFailed("balance too low");
			return;
		}
		points -= amount;
		notifier.getSpendPointsResponse("points", points);
	}

	public synchronized void awardTapPoints(int amount, TapjoyAwardPointsNotifier notifier) {
		points += amount;
		notifier.getAwardPointsResponse("points", points);
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedPointsNotifier = notifier;
	}

	/** The user completed an offer in the ad service and earned amount points. */
	public synchronized void earnPoints(int amount) {
		points += amount;
		if(earnedPointsNotifier != null) earnedPointsNotifier.earnedTapPoints(amount);
	}
}
