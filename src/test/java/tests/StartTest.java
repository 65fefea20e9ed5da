/*
 * Checks that a start registers the activity and hands exactly the two modules to the native game.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daldavel.sns.SnsManager;
import com.daldavel.tapjoy.TapjoyManager;
import com.daldavel.towerdefense.normal.freefull.google.cn.android.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.nativegame.NativeGame;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startHandsTheModulesToTheNativeGame() {
		MainActivity activity = Game.start();
		// onCreate sets the static field to the new activity.
		assertSame(activity, MainActivity.mainactivity);
		assertTrue(Game.await("nativeSnsInitilize", 1).get(0).args[0] instanceof SnsManager);
		assertTrue(Game.await("tapjoyInitialize", 1).get(0).args[0] instanceof TapjoyManager);
		// Exactly two calls, so a start makes no other native calls.
		assertEquals(2, NativeGame.calls.size());
	}
}
