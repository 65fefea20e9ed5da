/*
 * Locates the game's data: a fixed folder name under the assets of the running activity.
 */
package com.daldavel.wrapper;

import android.content.res.AssetManager;

import com.daldavel.towerdefense.normal.freefull.google.cn.android.common.MainActivity;

/**
 * Where the game's data lies: the folder of the game's assets, under the activity's assets.
 */
public class WrapperData {
	public static final String GAME_ASSETS_PATH = "game";
	private static WrapperData wrapperData = new WrapperData();

	public static WrapperData getInstance() {
		return wrapperData;
	}

	public AssetManager getAssetManager() {
		// Read on every call, so this needs MainActivity.onCreate to have run; before that it
		// throws NullPointerException.
		return MainActivity.mainactivity.getAssets();
	}
}
