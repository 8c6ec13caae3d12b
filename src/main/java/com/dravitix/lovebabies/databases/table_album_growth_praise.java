/*
 * Holds only the praising user's nickname, with no setter or table.
 */
package com.dravitix.lovebabies.databases;

/** 给成长记录点赞的人 */
public class table_album_growth_praise {

	private String user_nick_name;

	public String getUser_nick_name() {
		return user_nick_name;
	}
}
