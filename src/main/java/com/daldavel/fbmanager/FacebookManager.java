/*
 * Carries the game's Facebook calls to FacebookService and reports every outcome once through
 * result(). FBInitializeEx stores the app id that FBLogin needs, FBLogin stores the token that
 * every later service call passes, and FBLogout or FBUninitialize clear it. FBSetProperty stores
 * the post fields that FBPostMessage and the one-argument FBPostMessageToFriend send. The
 * friend-list and user-info calls hand over their data before their result code.
 */
package com.daldavel.fbmanager;

import android.app.Activity;

import com.daldavel.sns.SnsFriendInfo;
import com.daldavel.sns.SnsManagerCallback;
import com.daldavel.sns.SnsManagerNotifier;
import com.daldavel.sns.SnsProperty;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;

import stub.facebook.FacebookService;

/**
 * The Facebook side of the SNS module. Each call's result goes to the SnsManagerNotifier when
 * one is given (Java mode), else to the native game through the SnsManagerCallback.
 */
public class FacebookManager implements FacebookTemplete {
	/**
	 * A non-null notifier selects Java mode for every output; both are fixed at construction.
	 */
	private final SnsManagerNotifier notifier;
	private final SnsManagerCallback callback;
	private final FacebookService service = FacebookService.getInstance();
	/**
	 * Null until FBInitializeEx and again after FBUninitialize; a login then fails, and the test's
	 * data for that failure is "no app id".
	 */
	private String appID = null;
	/**
	 * Null means no session; posting or liking without one ends in a failed result.
	 */
	private String accessToken = null;
	// The charset of the text that the native game hands over and gets back.
	private Charset charset = Charset.forName("EUC-KR");
	/**
	 * Starts with all fields null, so a post made before FBSetProperty sends six null values.
	 */
	private SnsProperty snsProperty = new SnsProperty();

	public FacebookManager(SnsManagerNotifier snsNotifier, String appType, Activity activity, SnsManagerCallback snsCallback) {
		notifier = snsNotifier;
		callback = snsCallback;
	}

	public void FBInitializeEx(String AppID, String APIKey, String AppSecret) {
		appID = AppID;
		// The id is stored even when empty or null, but the result is OK only for a non-empty id,
		// which comes back as the data.
		result(SNS_TYPE_INITIALIZE, AppID != null && AppID.length() > 0, AppID);
	}

	public boolean FBIsConnected() {
		return service.isValid(accessToken);
	}

	public void FBLogin() {
		try {
			// The token is assigned only when login returns, so a failed login keeps whatever
			// token was there before.
			accessToken = service.login(appID);
			result(SNS_TYPE_LOGIN, true, null);
		} catch(IOException e) { result(SNS_TYPE_LOGIN, false, e.getMessage()); }
	}

	public void FBLogout() {
		// The old token goes to the service before it is cleared; logout always reports success.
		service.logout(accessToken);
		accessToken = null;
		result(SNS_TYPE_LOGOUT, true, null);
	}

	public void FBUninitialize() {
		service.logout(accessToken);
		accessToken = null;
		appID = null;
		result(SNS_TYPE_UNINITIALIZE, true, null);
	}

	public void FBSetTextEncoding(int encoding) {
		// Any value but SNS_ENCODING_UTF8 (0), for example 1 or 7, selects EUC-KR; fields already
		// stored stay as they were decoded.
		charset = Charset.forName(encoding == SNS_ENCODING_UTF8 ? "UTF-8" : "EUC-KR");
	}

	// The fields come as byte[] in the set encoding (or as String) in SnsProperty's order.
	public void FBSetProperty(Object[] _snsProperty) {
		// A shorter array leaves the rest null: a one-element array sets only message.
		SnsProperty property = new SnsProperty();
		property.message = text(_snsProperty, 0);
		property.name = text(_snsProperty, 1);
		property.caption = text(_snsProperty, 2);
		property.description = text(_snsProperty, 3);
		property.link = text(_snsProperty, 4);
		property.picture = text(_snsProperty, 5);
		snsProperty = property;
	}

	public void FBPostMessage() {
		post(SNS_TYPE_POST_MESSAGE, snsProperty, "me");
	}

	public void FBPostMessageToFriend(String fuid) {
		post(SNS_TYPE_POST_MESSAGE_TO_FRIEND, snsProperty, fuid);
	}

	/**
	 * The parameter shadows the field, so this overload ignores what FBSetProperty stored.
	 */
	public void FBPostMessageToFriend(SnsProperty snsProperty, String fuid) {
		post(SNS_TYPE_POST_MESSAGE_TO_FRIEND, snsProperty, fuid);
	}

	// snsFriendsGroup 0 (CS_SNS_GROUP_ALL_FRIENDS) lists all friends, 1 (CS_SNS_GROUP_APP_FRIENDS)
	// only those who use the app.
	public void FBMakeFriendList(int snsFriendsGroup) {
		try {
			// Only 1 asks for app users; 0, 2 or any other value lists all friends. Each row
			// carries the id at index 0 and the name at index 1.
			List<String[]> list = service.friends(accessToken, snsFriendsGroup == 1);
			SnsFriendInfo[] friends = new SnsFriendInfo[list.size()];
			for(int i = 0; i < friends.length; i++) friends[i] = new SnsFriendInfo(list.get(i)[0], list.get(i)[1]);
			if(notifier != null) notifier.onFriendList(friends);
			else callback.nativeFBsetFriendList(friends, friends.length);
			// The data is the count as text: two friends give "2".
			result(SNS_TYPE_FRIEND_LIST, true, String.valueOf(friends.length));
		} catch(IOException e) { result(SNS_TYPE_FRIEND_LIST, false, e.getMessage()); }
	}

	public void FBLikeFanPage(byte[] likeTitle, String likeImgURL, String likeFanURL, String likeAppID) {
		// The title is decoded in the current charset before the String overload runs.
		FBLikeFanPage(new String(likeTitle, charset), likeImgURL, likeFanURL, likeAppID);
	}

	public void FBLikeFanPage(String likeTitle, String likeImgURL, String likeFanURL, String likeAppID) {
		try {
			service.like(accessToken, likeFanURL);
			// On success the title comes back as the result data.
			result(SNS_TYPE_LIKE_FAN_PAGE, true, likeTitle);
		} catch(IOException e) { result(SNS_TYPE_LIKE_FAN_PAGE, false, e.getMessage()); }
	}

	public void FBMakeUserInfo() {
		try {
			String[] user = service.me(accessToken);
			if(notifier != null) notifier.onUserInfo(new SnsFriendInfo(user[0], user[1]));
			else callback.nativeFBsetUserName(user[1].getBytes(charset));
			result(SNS_TYPE_USER_INFO, true, user[0]);
		} catch(IOException e) { result(SNS_TYPE_USER_INFO, false, e.getMessage()); }
	}

	private void post(int type, SnsProperty property, String wallID) {
		// All six keys are sent even when their values are null; the service's return, such as the
		// test's "1000_1", becomes the result data.
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("message", property.message);
		fields.put("name", property.name);
		fields.put("caption", property.caption);
		fields.put("description", property.description);
		fields.put("link", property.link);
		fields.put("picture", property.picture);
		try {
			result(type, true, service.post(accessToken, wallID, fields));
		} catch(IOException e) { result(type, false, e.getMessage()); }
	}

	private String text(Object[] values, int index) {
		// A missing index or a null entry gives null; byte[] is decoded in the current charset,
		// anything else through toString.
		if(index >= values.length || values[index] == null) return null;
		if(values[index] instanceof byte[]) return new String((byte[])values[index], charset);
		return values[index].toString();
	}

	private void result(int type, boolean ok, String data) {
		int result = ok ? SNS_RESULT_OK : SNS_RESULT_FAIL;
		if(notifier != null) notifier.onSnsResult(type, result, data);
		else callback.nativeSnsCB(type, result, data == null ? null : data.getBytes(charset));
	}
}
