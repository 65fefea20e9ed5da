package com.daldavel.module.util;

import android.content.Context;

import java.util.HashMap;

/**
 * Hands out one Logger per tag, so every module instance with that tag logs through the same
 * switch. The context may be null.
 */
public class LoggerGroup {
	private static final HashMap<String, Logger> loggers = new HashMap<String, Logger>();

	/**
	 * The first call for a tag creates its Logger and later calls return that same one, so
	 * setLogged on any holder switches all of them; synchronized so that two first calls cannot
	 * create two.
	 */
	public static synchronized Logger createLogger(String tag, Context context) {
		Logger logger = loggers.get(tag);
		if(logger == null) {
			logger = new Logger();
			loggers.put(tag, logger);
		}
		return logger;
	}
}
