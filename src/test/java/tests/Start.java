/*
 * Launches MainActivity under Robolectric, waits until both modules have reached the native game,
 * and prints every recorded call.
 */
package tests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.nativegame.NativeGame;

/**
 * Starts the program: MainActivity under Robolectric, with the native game's stand-in, then
 * prints what reached the native game. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Game.start();
		// The waits cover module handovers that arrive after setup has returned.
		Game.await("nativeSnsInitilize", 1);
		Game.await("tapjoyInitialize", 1);
		System.out.println("MainActivity started; the native game got:");
		for(NativeGame.Call call : NativeGame.calls) System.out.println("  " + call);
	}
}
