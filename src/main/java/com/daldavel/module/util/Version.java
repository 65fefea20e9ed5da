/*
 * Holds a three-part version number that is fixed at construction.
 */
package com.daldavel.module.util;

public class Version {
	private final int major;
	private final int minor;
	private final int build;

	public Version(int major, int minor, int build) {
		this.major = major;
		this.minor = minor;
		this.build = build;
	}

	/**
	 * major.minor.build, such as "3.2.1".
	 */
	@Override
	public String toString() {
		// No padding: (3, 2, 10) prints "3.2.10".
		return major + "." + minor + "." + build;
	}
}
