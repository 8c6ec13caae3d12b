/*
 * Read-only id and name of one baby the user follows, filled without setters.
 */
package com.dravitix.lovebabies.databases;

/** 我关注的宝宝 */
public class table_my_center_my_care_baby {

	private String baby_id;

	private String baby_name;

	public String getBaby_id() {
		return baby_id;
	}

	public String getBaby_name() {
		return baby_name;
	}
}
