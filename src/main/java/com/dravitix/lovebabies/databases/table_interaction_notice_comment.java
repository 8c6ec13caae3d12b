/*
 * Read-only holder for one comment on a notice: its id, the sender's id and display name, the text
 * and the time, all strings filled without setters.
 */
package com.dravitix.lovebabies.databases;

/** 通知的一条评论 */
public class table_interaction_notice_comment {

	private String comment_id;

	private String comment_sender_id;

	private String comment_sender_name;

	private String comment_content;

	private String comment_time;

	public String getComment_id() {
		return comment_id;
	}

	public String getComment_sender_id() {
		return comment_sender_id;
	}

	public String getComment_sender_name() {
		return comment_sender_name;
	}

	public String getComment_content() {
		return comment_content;
	}

	public String getComment_time() {
		return comment_time;
	}
}
