/*
 * Serves both as a friend-list entry and as the user's own info; it cannot change after
 * construction.
 */
package com.daldavel.sns;

/**
 * A friend, or the user: the SNS id and the name.
 */
public class SnsFriendInfo {
	public final String fuid;
	public final String name;

	public SnsFriendInfo(String fuid, String name) {
		this.fuid = fuid;
		this.name = name;
	}
}
