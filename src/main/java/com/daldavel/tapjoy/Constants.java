/*
 * Constants for the Tapjoy module: TapjoyManager returns TAG from getName, Version from getVersion
 * and these permissions from getPermission.
 */
package com.daldavel.tapjoy;

import com.daldavel.module.util.Version;

public interface Constants {
	/**
	 * TapjoyManager also passes this tag when it creates its logger.
	 */
	public static final String TAG = "TapjoyManager";
	public static final int VERSION_MAJOR = 2;
	public static final int VERSION_MINOR = 3;
	public static final int VERSION_BUILD = 3;
	public static final String Version = new Version(VERSION_MAJOR, VERSION_MINOR, VERSION_BUILD).toString();	
	public static final String[] PERMISSION = {
		"android.permission.INTERNET",
		"android.permission.READ_PHONE_STATE",
		"android.permission.ACCESS_NETWORK_STATE" };
}
