/*
 * Read-only nickname and avatar for one user, keyed by user_id; the fields are filled without
 * setters.
 */
package com.dravitix.lovebabies.databases;

/** 一位用户的昵称和头像 */
public class table_interaction_user_image {

	private String user_id;

	private String user_nike_name;

	private String user_icon;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_nike_name() {
		return user_nike_name;
	}

	public String getUser_icon() {
		return user_icon;
	}
}
