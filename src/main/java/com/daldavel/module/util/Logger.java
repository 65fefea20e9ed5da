/*
 * One on/off switch gates both the debug and the info writes; LoggerGroup shares one instance per
 * tag.
 */
package com.daldavel.module.util;

import android.util.Log;

/**
 * A module's log: it writes to android.util.Log only while logging is on, and it starts off.
 */
public class Logger {
	private boolean logged = false;

	public void setLogged(boolean logged) {
		this.logged = logged;
	}

	public void d(String tag, String msg) {
		// Messages written while the switch is off are dropped, not kept for later.
		if(logged) Log.d(tag, msg);
	}

	public void i(String tag, String msg) {
		if(logged) Log.i(tag, msg);
	}
}
