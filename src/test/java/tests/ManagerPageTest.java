/*
 * Tests ManagerPage against the manager server: sending the player data, storing the confirm keys,
 * the reward and notice popups with their native reports, and the Base64 helper.
 */
package tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.daldavel.Base64;
import com.daldavel.ManagerPage;
import com.daldavel.towerdefense.normal.freefull.google.cn.android.common.MainActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.managerserver.ManagerServer;
import stub.nativegame.NativeGame;

@RunWith(RobolectricTestRunner.class)
public class ManagerPageTest {
	private MainActivity activity;
	private ManagerServer server;

	@Before
	public void start() throws Exception {
		activity = Game.start();
		server = ManagerServer.get();
		// The server's presents, notice and request count start empty for each test.
		server.reset();
		// A new run of the game: ManagerPage has sent nothing yet.
		for(String flag : new String[] { "managerFlag", "noticeFlag", "rewardFlag" }) set(flag, false);
		set("diamondAmount", 0);
	}

	/**
	 * The fields are static, so the target object is null.
	 */
	private static void set(String name, Object value) throws Exception {
		Field field = ManagerPage.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private static byte[] utf8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Returns the same array so that a test can pass it back as the next run's keys.
	 */
	private static int[] send(int[] confirmKey) {
		ManagerPage.InformationSendForManagerPage(utf8("hub1"), utf8("ko"), utf8("google"), utf8("a@b.c"), 7, 3, 100, 50, 20, confirmKey);
		return confirmKey;
	}

	@Test
	public void sendStoresTheConfirmKeysAndTheRewardGivesTheDiamondTotal() throws Exception {
		// Only the hub1 presents match what send uses, so the total is 10 + 20 = 30 and the
		// comment shown is the last one's.
		server.addPresent("hub1", 10, "first");
		server.addPresent("hub1", 20, "second");
		server.addPresent("hub2", 40, "not yours");
		int[] keys = send(new int[10]);
		// The keys that the native game stored have the same contents as the array that was sent.
		int[] stored = (int[]) Game.await("nativeConfirmKeyStore", 1).get(0).args[0];
		assertArrayEquals(keys, stored);
		assertEquals(0, stored[2]);

		// 0 means a popup was posted, and 1 means there was nothing to show.
		assertEquals(0, ManagerPage.ShowManagerReward());
		AlertDialog dialog = Game.click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("second", shadowOf(dialog).getMessage().toString());
		// The second native report is OK (3) with the total of 30.
		assertEquals("[3, , , 30]", Arrays.toString(Game.await("nativeManagerPageCB", 2).get(1).args));
		// The first native report is the popup (1) with the comment and the total.
		assertEquals("[1, second, , 30]", Arrays.toString(Game.await("nativeManagerPageCB", 2).get(0).args));
		// Once OK has been pressed there is nothing left to show.
		assertEquals(1, ManagerPage.ShowManagerReward());

		// Once a run: a second call posts nothing.
		send(new int[10]);
		// managerFlag stays set, so the server has still seen only one request.
		assertEquals(1, server.requests);
	}

	@Test
	public void nothingToShowGivesOne() throws Exception {
		// Before any send there is nothing to show.
		assertEquals(1, ManagerPage.ShowManagerNotice());
		assertEquals(1, ManagerPage.ShowManagerReward());
		server.addPresent("hub1", 10, "delivered before");
		int[] keys = send(new int[10]);

		// The next run sends the confirm keys back: the present was delivered, no popup is left.
		set("managerFlag", false);
		set("rewardFlag", false);
		// Clearing both flags lets a second request go out, carrying the keys from the first.
		send(keys);
		assertEquals(2, server.requests);
		assertEquals(1, ManagerPage.ShowManagerNotice());
		assertEquals(1, ManagerPage.ShowManagerReward());
	}

	@Test
	public void noticeOpensItsUrlOrCloses() throws Exception {
		// A notice with a URL that has no scheme.
		server.notice = "event";
		server.url = "example.com/event";
		send(new int[10]);
		// A reply with no present_list still stores the confirm keys.
		Game.await("nativeConfirmKeyStore", 1);
		assertEquals(0, ManagerPage.ShowManagerNotice());
		AlertDialog dialog = Game.click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("event", shadowOf(dialog).getMessage().toString());
		assertEquals("http://example.com/event", shadowOf(activity).getNextStartedActivity().getDataString());
		// The popup report (2) carries the notice and its URL as stored.
		assertEquals("[2, event, example.com/event, 0]", Arrays.toString(Game.await("nativeManagerPageCB", 2).get(0).args));
		// Pressing the URL button reports 4.
		assertEquals("[4, , , 0]", Arrays.toString(Game.await("nativeManagerPageCB", 2).get(1).args));

		set("noticeUrl", "https://example.com/sale");
		set("noticeFlag", true);
		assertEquals(0, ManagerPage.ShowManagerNotice());
		Game.click(AlertDialog.BUTTON_POSITIVE);
		// A URL that already has a scheme is opened unchanged.
		assertEquals("https://example.com/sale", shadowOf(activity).getNextStartedActivity().getDataString());

		set("noticeFlag", true);
		ManagerPage.ShowManagerNotice();
		Game.click(AlertDialog.BUTTON_NEGATIVE);
		// Two URL rounds give four reports and the popup gives the fifth, so index 5 is Close (5).
		assertEquals("[5, , , 0]", Arrays.toString(Game.await("nativeManagerPageCB", 6).get(5).args));
		// Once Close has been pressed there is nothing left to show.
		assertEquals(1, ManagerPage.ShowManagerNotice());
	}

	@Test
	public void base64EncodesWithLineBreaksAndDecodesThem() {
		assertEquals("aGVsbG8=", Base64.encode("hello"));
		char[] a = new char[100];
		Arrays.fill(a, 'a');
		String standard = java.util.Base64.getEncoder().encodeToString(new String(a).getBytes());
		// 100 bytes encode to 136 characters, which break after the 96th.
		assertEquals(standard.substring(0, 96) + "\n" + standard.substring(96), Base64.encode(new String(a)));
		assertArrayEquals(new String(a).getBytes(), Base64.decode(Base64.encode(new String(a))));
		// Decoding also reads a string that was not made by encode.
		assertArrayEquals(utf8("hello world"), Base64.decode("aGVsbG8gd29ybGQ="));
	}
}
