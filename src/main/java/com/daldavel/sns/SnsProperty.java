/*
 * Every field stays null until it is set, and FacebookManager sends all six fields, nulls
 * included.
 */
package com.daldavel.sns;

/**
 * The fields of a post; FBSetProperty fills them in this order.
 */
public class SnsProperty {
	public String message;
	public String name;
	public String caption;
	public String description;
	public String link;
	public String picture;
}
