/*
 * Drives TapjoyManager against the in-memory TapjoyConnect and checks what reaches the game. Setup
 * takes the manager that MainActivity hands to NativeGame's tapjoyInitialize shadow, connects it
 * and clears the record. By default each result reaches the native tapjoyResult on the GL thread
 * as a code, sometimes followed by a total. The last test gives a Java notifier instead and
 * expects the results on the main thread.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.daldavel.tapjoy.TapjoyManager;
import com.daldavel.tapjoy.TapjoyManagerNotifier;
import com.daldavel.towerdefense.normal.freefull.google.cn.android.common.MainActivity;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stub.nativegame.NativeGame;

@RunWith(RobolectricTestRunner.class)
public class TapjoyManagerTest {
	private ActivityController<MainActivity> controller;
	private TapjoyManager tapjoy;

	@Before
	public void start() {
		NativeGame.calls.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The tapjoyInitialize shadow records the real TapjoyManager as its only argument, which
		// is the instance the activity built.
		tapjoy = (TapjoyManager) Game.await("tapjoyInitialize", 1).get(0).args[0];
		tapjoy.setConnectInfo("app1", "secret");
		tapjoy.tapjoyConnect();
		// Cleared again so that results counts only the test's own calls.
		NativeGame.calls.clear();
	}

	/** The codes and totals that reached the native game, each checked to run on the GL thread. */
	private static String results(int count) {
		List<Object> values = new ArrayList<Object>();
		// count is the running total since setup, so a second call within a test also returns the
		// earlier values.
		for(NativeGame.Call call : Game.await("tapjoyResult", count)) {
			assertTrue(call.thread, call.thread.startsWith("GLThread"));
			values.add(call.args[0]);
		}
		return values.toString();
	}

	private static String logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages.toString();
	}

	@Test
	public void moduleAndLoggingSwitchTheSdkLog() {
		assertEquals("TapjoyManager", tapjoy.getName());
		assertEquals("2.3.3", tapjoy.getVersion());
		assertTrue(tapjoy.getPermission()[1].equals("android.permission.READ_PHONE_STATE"));

		ShadowLog.clear();
		tapjoy.setLog(true);
		tapjoy.setUserID("user7");
		tapjoy.setActionID("stage1");
		tapjoy.setLog(false);
		tapjoy.enablePaidApp();
		// setUserID writes no line in TapjoyConnect, and enablePaidApp runs after the SDK log is
		// switched off, so only the action line remains.
		assertEquals("[action stage1 of user7]", logs("TapjoyConnect"));
		assertTrue(logs("TapjoyManager").contains("module version : v2.3.3"));
	}

	@Test
	public void pointsReachTheNativeGameInOrderOnTheGlThread() {
		tapjoy.awardPoints(12);
		tapjoy.spendPoints(5);
		tapjoy.getPoints();
		tapjoy.spendPoints(100);
		tapjoy.setEarnedPointsNotifier();
		TapjoyConnect.getTapjoyConnectInstance().earnPoints(3);
		// Read these in pairs of code and total, with 100 per point: awarding 12 gives 4 and 1200,
		// and spending 5 leaves 7, giving 3 and 700. getPoints gives 1 and 700, and spending 100
		// fails with -3 alone. Earning 3 gives 1 and 1000.
		assertEquals("[4, 1200, 3, 700, 1, 700, -3, 1, 1000]", results(9));
	}

	@Test
	public void featuredAppIsShownOnlyWhileTheServiceHasOne() {
		tapjoy.getFeaturedApp();
		assertEquals("[-2]", results(1));
		TapjoyConnect.getTapjoyConnectInstance().featuredApp = new TapjoyFeaturedAppObject("castle");
		tapjoy.getFeaturedApp();
		// The earlier -2 is still counted; the second request adds 2 and 0 and shows the app.
		assertEquals("[-2, 2, 0]", results(3));
		assertEquals("featured:castle", TapjoyConnect.getTapjoyConnectInstance().shownScreen);
	}

	@Test
	public void backFromOffersGivesCodeFiveOnce() {
		tapjoy.showOffers();
		assertEquals("offers", TapjoyConnect.getTapjoyConnectInstance().shownScreen);
		controller.pause().resume();
		controller.pause().resume();
		tapjoy.showOffersWithCurrencyID("gold", false);
		controller.pause().resume();
		// One 5 comes per offers page, on the first resume after it; the extra pause and resume
		// adds none.
		assertEquals("[5, 5]", results(2));
		assertEquals("offers:gold", TapjoyConnect.getTapjoyConnectInstance().shownScreen);
	}

	@Test
	public void javaModeNotifiesOnTheUiThreadEarnedPointsIncluded() {
		final List<String> results = new ArrayList<String>();
		TapjoyManager java = new TapjoyManager(controller.get(), (GLSurfaceView) null, new TapjoyManagerNotifier() {
			public void onTapjoyResultInUi(int callbackMsg, int pointTotal) {
				assertTrue(Looper.getMainLooper().isCurrentThread());
				results.add(callbackMsg + ":" + pointTotal);
			}
		});
		java.setVideo(false);
		// Connecting again replaces the shared TapjoyConnect instance, so this manager's balance
		// starts at 0.
		java.tapjoyConnect();
		java.awardPoints(10);
		shadowOf(Looper.getMainLooper()).idle();
		java.spendPoints(50);
		shadowOf(Looper.getMainLooper()).idle();
		java.setEarnedPointsNotifier();
		TapjoyConnect.getTapjoyConnectInstance().earnPoints(5);
		shadowOf(Looper.getMainLooper()).idle();
		// These are plain points: awarding 10 gives 4:10, spending 50 fails as -3 with the total
		// still 10, and earning 5 gives 1:15.
		assertEquals("[4:10, -3:10, 1:15]", results.toString());
		// Nothing reaches the native game in this mode, not even tapjoyInitialize.
		assertTrue(NativeGame.calls.isEmpty());
	}
}
