/*
 * Holds only the display name of one user who praised a notice.
 */
package com.dravitix.lovebabies.databases;

/** 给通知点赞的人 */
public class table_interaction_notice_praise {

	private String praise_user_nike_name;

	public String getPraise_user_nike_name() {
		return praise_user_nike_name;
	}
}
