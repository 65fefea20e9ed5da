/*
 * Gets text as Strings; with a notifier set, FacebookManager calls it and never the native
 * callback.
 */
package com.daldavel.sns;

/**
 * A Java caller's receiver of the SNS results: the type and result codes are FacebookTemplete's.
 */
public interface SnsManagerNotifier {
	public void onSnsResult(int type, int result, String data);
	public void onFriendList(SnsFriendInfo[] friendList);
	public void onUserInfo(SnsFriendInfo userInfo);
}
