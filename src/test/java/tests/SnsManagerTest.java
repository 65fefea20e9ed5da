/*
 * Tests the SNS module through the running activity: login state, posting in each text encoding,
 * friend lists, likes and user info in native mode, and delivery to a notifier in Java mode.
 */
package tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldavel.sns.SnsFriendInfo;
import com.daldavel.sns.SnsManager;
import com.daldavel.sns.SnsManagerNotifier;
import com.daldavel.sns.SnsProperty;
import com.daldavel.towerdefense.normal.freefull.google.cn.android.common.MainActivity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.facebook.FacebookService;
import stub.nativegame.NativeGame;

@RunWith(RobolectricTestRunner.class)
public class SnsManagerTest {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset EUC_KR = Charset.forName("EUC-KR");
	/**
	 * Non-ASCII text whose bytes differ between UTF-8 and EUC-KR, so decoding with the wrong
	 * charset shows up.
	 */
	private static final String HELLO = "\uc548\ub155";
	private final FacebookService facebook = FacebookService.getInstance();
	private MainActivity activity;
	private SnsManager sns;

	@Before
	public void start() {
		activity = Game.start();
		// The manager is the first argument of the native init call; the recorded calls are
		// cleared after init so each test sees only its own.
		sns = (SnsManager) Game.await("nativeSnsInitilize", 1).get(0).args[0];
		sns.FBInitializeEx("app1", "key", "secret");
		NativeGame.calls.clear();
	}

	/** The last nativeSnsCB as type, result and data read in the given charset. */
	private static String lastResult(Charset charset) {
		List<NativeGame.Call> calls = Game.await("nativeSnsCB", 1);
		Object[] args = calls.get(calls.size() - 1).args;
		// For example, "4 0 no session": type, result code, then the data.
		return args[0] + " " + args[1] + " " + (args[2] == null ? null : new String((byte[]) args[2], charset));
	}

	private Map<String, String> lastPost(String wallID) {
		// The service keeps each wall's posts in order under its wall id.
		List<Map<String, String>> wall = facebook.walls.get(wallID);
		return wall.get(wall.size() - 1);
	}

	@Test
	public void moduleLogsInAndOut() {
		assertEquals("SnsModule", sns.getName());
		assertEquals("3.2.1", sns.getVersion());
		assertEquals(4, sns.getPermission().length);
		ShadowLog.clear();
		// Logging is on only around FBLogin, so its entry is the first under the tag.
		sns.setLog(true);
		sns.FBLogin();
		sns.setLog(false);
		assertEquals("FBLogin()", ShadowLog.getLogsForTag("SnsModule").get(0).msg);
		// Login (1) succeeded (1) with no data.
		assertEquals("1 1 null", lastResult(UTF8));
		assertTrue(sns.FBIsConnected());

		sns.FBLogout();
		assertEquals("2 1 null", lastResult(UTF8));
		assertFalse(sns.FBIsConnected());

		sns.FBUninitialize();
		sns.FBLogin();
		// After uninitializing there is no app id left, so the login fails.
		assertEquals("1 0 no app id", lastResult(UTF8));
		assertFalse(sns.FBIsConnected());
	}

	@Test
	public void postNeedsASessionAndLandsInTheSetEncoding() {
		// 0 selects UTF-8; the null entries leave caption and description null.
		sns.FBSetTextEncoding(0);
		sns.FBSetProperty(new Object[] { HELLO.getBytes(UTF8), "tower".getBytes(UTF8), null, null, "http://x.y", "http://x.y/a.png" });
		sns.FBPostMessage();
		// Posting before login fails.
		assertEquals("4 0 no session", lastResult(UTF8));

		sns.FBLogin();
		sns.FBPostMessage();
		// In the service, a post to "me" lands on wall "1000".
		Map<String, String> post = lastPost("1000");
		assertEquals(HELLO, post.get("message"));
		assertEquals("tower", post.get("name"));
		assertEquals("http://x.y/a.png", post.get("picture"));
		// The data is the new post's id, made of the wall id and the post count.
		assertEquals("4 1 1000_" + facebook.walls.get("1000").size(), lastResult(UTF8));

		sns.FBSetTextEncoding(1);
		// After switching to EUC-KR, a one-element array sets only the message.
		sns.FBSetProperty(new Object[] { HELLO.getBytes(EUC_KR) });
		sns.FBPostMessageToFriend("1002");
		assertEquals(HELLO, lastPost("1002").get("message"));
	}

	@Test
	public void postToAFriendTakesAGivenPropertyAndFailsForAStranger() {
		sns.FBLogin();
		SnsProperty property = new SnsProperty();
		property.message = "join me";
		sns.FBPostMessageToFriend(property, "1001");
		assertEquals("join me", lastPost("1001").get("message"));
		sns.FBPostMessageToFriend(property, "9999");
		// A wall id the service does not know fails with type 5.
		assertEquals("5 0 no such user: 9999", lastResult(UTF8));
	}

	@Test
	public void friendListHoldsAllFriendsOrTheAppUsers() {
		sns.FBLogin();
		sns.FBMakeFriendList(sns.CS_SNS_GROUP_ALL_FRIENDS);
		sns.FBMakeFriendList(sns.CS_SNS_GROUP_APP_FRIENDS);
		List<NativeGame.Call> lists = Game.await("nativeFBsetFriendList", 2);
		// All friends give three entries.
		assertEquals(3, lists.get(0).args[1]);
		SnsFriendInfo[] app = (SnsFriendInfo[]) lists.get(1).args[0];
		// App users give two entries.
		assertEquals(2, app.length);
		assertEquals("1002 Lee", app[0].fuid + " " + app[0].name);
		// The last result carries the count of the app-user list.
		assertEquals("6 1 2", lastResult(UTF8));
	}

	@Test
	public void likeAndUserInfoReachTheServiceAndTheNativeGame() {
		sns.FBLikeFanPage(HELLO.getBytes(EUC_KR), "http://x.y/a.png", "http://x.y/fan", "app1");
		// Without a session the like fails.
		assertEquals("7 0 no session", lastResult(EUC_KR));
		sns.FBLogin();
		sns.FBLikeFanPage(HELLO.getBytes(EUC_KR), "http://x.y/a.png", "http://x.y/fan", "app1");
		assertEquals("http://x.y/fan", facebook.likes.get(facebook.likes.size() - 1));
		// On success the title comes back encoded in EUC-KR.
		assertEquals("7 1 " + HELLO, lastResult(EUC_KR));

		sns.FBMakeUserInfo();
		// The native game gets the user's name in the current charset.
		assertArrayEquals(facebook.userName.getBytes(EUC_KR), (byte[]) Game.await("nativeFBsetUserName", 1).get(0).args[0]);
	}

	@Test
	public void javaModeGivesTheResultsToTheNotifier() {
		final List<String> results = new ArrayList<String>();
		// A notifier puts the manager in Java mode: the friend list and the user info arrive
		// before their result codes, and the native game gets no calls.
		SnsManager java = new SnsManager(activity, null, new SnsManagerNotifier() {
			public void onSnsResult(int type, int result, String data) { results.add(type + " " + result); }
			public void onFriendList(SnsFriendInfo[] friendList) { results.add("friends " + friendList.length); }
			public void onUserInfo(SnsFriendInfo userInfo) { results.add(userInfo.name); }
		});
		java.FBInitializeEx("app1", "key", "secret");
		java.FBLogin();
		java.FBMakeFriendList(java.CS_SNS_GROUP_ALL_FRIENDS);
		java.FBMakeUserInfo();
		assertEquals("[0 1, 1 1, friends 3, 6 1, " + facebook.userName + ", 8 1]", results.toString());
		assertTrue(NativeGame.calls.isEmpty());
	}
}
