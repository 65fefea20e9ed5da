/*
 * Constants for the SNS module: SnsManager logs under TAG, returns TAG from getName, Version from
 * getVersion and the permissions listed here from getPermission.
 */
package com.daldavel.sns;

import com.daldavel.module.util.Version;

public interface Constants {

	public static final String TAG = "SnsModule";
	public static final int VERSION_MAJOR = 3;
	public static final int VERSION_MINOR = 2;
	public static final int VERSION_BUILD = 1;
	/**
	 * Built once from the three numbers above when the interface is initialized.
	 */
	public static final String Version = new Version(VERSION_MAJOR, VERSION_MINOR, VERSION_BUILD).toString();
	
	public static final String[] PERMISSION = {
		"android.permission.INTERNET",
		"android.permission.ACCESS_WIFI_STATE",
		"android.permission.CHANGE_WIFI_STATE",
		"android.permission.ACCESS_NETWORK_STATE" };
}
