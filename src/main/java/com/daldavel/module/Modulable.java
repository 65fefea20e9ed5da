/*
 * What every loadable module exposes: its name and version, a log switch, the app id it serves,
 * teardown, and the permissions it needs.
 */
package com.daldavel.module;

/**
 * A module that the game loads beside its native core (SnsManager, TapjoyManager).
 */
public interface Modulable {
	public String getName();
	public String getVersion();
	public void setLogged(boolean logged);
	public void setAppIdForIdentity(String appid);
	public void destroy();
	/**
	 * The Android permissions that the module needs in the manifest.
	 */
	public String[] getPermission();
}
