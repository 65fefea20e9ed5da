/*
 * The native game's two Tapjoy entry points: one when the module starts and one per result.
 */
package com.daldavel.tapjoy;

/**
 * The native game's side of the Tapjoy module: tapjoyInitialize hands it the module, and
 * tapjoyResult gets each result code and the point total.
 */
public interface TapjoyManagerCallback {
	public void tapjoyInitialize();
	/**
	 * Receives only an int code.
	 */
	public void tapjoyResult(int callbackType);
}
