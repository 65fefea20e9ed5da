/*
 * Declares the Facebook calls and the integer codes that their results carry.
 */
package com.daldavel.fbmanager;

import com.daldavel.sns.SnsProperty;

/**
 * The Facebook calls of the SNS module, and the codes that their results carry:
 * nativeSnsCB(type, result, data) or SnsManagerNotifier.onSnsResult(type, result, data).
 */
public interface FacebookTemplete {
	/**
	 * Each SNS_TYPE is the first argument of a result: a failed login is reported as (1, 0,
	 * message).
	 */
	public static final int SNS_TYPE_INITIALIZE = 0;
	public static final int SNS_TYPE_LOGIN = 1;
	public static final int SNS_TYPE_LOGOUT = 2;
	public static final int SNS_TYPE_UNINITIALIZE = 3;
	public static final int SNS_TYPE_POST_MESSAGE = 4;
	public static final int SNS_TYPE_POST_MESSAGE_TO_FRIEND = 5;
	public static final int SNS_TYPE_FRIEND_LIST = 6;
	public static final int SNS_TYPE_LIKE_FAN_PAGE = 7;
	public static final int SNS_TYPE_USER_INFO = 8;

	/**
	 * The second argument of every result.
	 */
	public static final int SNS_RESULT_FAIL = 0;
	public static final int SNS_RESULT_OK = 1;

	/** FBSetTextEncoding's values; the text encoding starts as EUC-KR. */
	public static final int SNS_ENCODING_UTF8 = 0;
	/**
	 * FacebookManager treats every value except 0 as EUC-KR.
	 */
	public static final int SNS_ENCODING_EUC_KR = 1;

	public void FBInitializeEx(String AppID, String APIKey, String AppSecret);
	public boolean FBIsConnected();
	public void FBLogin();
	public void FBLogout();
	public void FBUninitialize();
	public void FBSetTextEncoding(int encoding);
	public void FBSetProperty(Object[] _snsProperty);
	public void FBPostMessage();
	public void FBPostMessageToFriend(String fuid);
	public void FBPostMessageToFriend(SnsProperty snsProperty, String fuid);
	/**
	 * FacebookManager treats 1 as app users only and any other value as all friends.
	 */
	public void FBMakeFriendList(int snsFriendsGroup);
	public void FBLikeFanPage(byte[] likeTitle, String likeImgURL, String likeFanURL, String likeAppID);
	public void FBLikeFanPage(String likeTitle, String likeImgURL, String likeFanURL, String likeAppID);
	public void FBMakeUserInfo();
}
