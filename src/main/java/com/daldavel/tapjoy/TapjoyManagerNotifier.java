/*
 * Java-mode receiver that gets the result code together with the current point total.
 */
package com.daldavel.tapjoy;

/**
 * A Java caller's receiver of the Tapjoy results, called on the UI thread.
 */
public interface TapjoyManagerNotifier {
	public void onTapjoyResultInUi(int callbackMsg, int pointTotal);
}
