/*
 * Keeps one MediaPlayer per sound id. Play replaces the id's player with a new one loaded from the
 * assets, Stop releases it, and GetCurrentState checks it; all three lock on the singleton.
 */
package com.daldavel.wrapper;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.SparseArray;

/**
 * Plays the game's sounds, each under the id that the native game gives it. The sound files
 * are assets under WrapperData.GAME_ASSETS_PATH.
 */
public class SoundManager {
	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static SoundManager soundManager = new SoundManager();
	private final SparseArray<MediaPlayer> players = new SparseArray<MediaPlayer>();

	public static SoundManager getInstance() {
		return soundManager;
	}

	// Plays the asset _fileName as sound id from its start, replacing what id played before.
	public synchronized void Play(int id, byte[] _fileName, boolean loop) {
		// The old player is released first, so a load that fails leaves the id silent rather than
		// still playing.
		Stop(id);
		try {
			// The name is always read as UTF-8, whatever encoding the SNS module uses.
			String fileName = new String(_fileName, "UTF-8");
			// A name of "bgm.ogg" opens "game/bgm.ogg" under the activity's assets.
			AssetFileDescriptor afd = WrapperData.getInstance().getAssetManager().openFd(WrapperData.GAME_ASSETS_PATH + "/" + fileName);
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// MediaPlayer has taken the data source by now, so the descriptor can be closed.
			afd.close();
			player.setLooping(loop);
			// prepare runs synchronously, so start below can follow at once.
			player.prepare();
			player.start();
			// Stored only after start, so a load that fails leaves no entry for the id.
			players.put(id, player);
		} catch(Exception e) { e.printStackTrace(); }
	}

	public synchronized void Stop(int id) {
		MediaPlayer player = players.get(id);
		if(player != null) {
			player.release();
			players.remove(id);
		}
	}

	// 0 while sound id plays; 1 when it is stopped, has ended or was never played.
	public synchronized int GetCurrentState(int id) {
		MediaPlayer player = players.get(id);
		// A finished sound that does not loop stays stored but is not playing, so it also gives 1.
		return (player != null && player.isPlaying()) ? 0 : 1;
	}
}
