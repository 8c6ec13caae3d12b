/*
 * Carries one comment on a growth record; it has no setters and no table, so nothing in this class
 * writes its fields.
 */
package com.dravitix.lovebabies.databases;

/** 成长记录的一条评论 */
public class table_album_growth_comment {

	private String comm_id;

	private String comm_user_id;

	private String comm_user_name;

	private String comm_content;

	private String comm_time;

	public String getComm_id() {
		return comm_id;
	}

	public String getComm_user_id() {
		return comm_user_id;
	}

	public String getComm_user_name() {
		return comm_user_name;
	}

	public String getComm_content() {
		return comm_content;
	}

	public String getComm_time() {
		return comm_time;
	}
}
