/*
 * The native game's receivers of the SNS results, with text passed as encoded bytes.
 */
package com.daldavel.sns;

/**
 * The native game's side of the SNS module: how FacebookManager hands it the results when no
 * SnsManagerNotifier is given. SnsManager implements it with its native methods.
 */
public interface SnsManagerCallback {
	public void nativeSnsCB(int type, int result, byte[] data);
	/**
	 * The array and its length; FacebookManager passes a SnsFriendInfo[].
	 */
	public void nativeFBsetFriendList(Object friendList_obj, int friendList_obj_size);
	/**
	 * FacebookManager passes the user's name here, encoded in its current charset.
	 */
	public void nativeFBsetUserName(byte[] fuid);
}
