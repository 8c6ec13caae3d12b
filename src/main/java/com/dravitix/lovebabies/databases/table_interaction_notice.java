/*
 * Read-only holder for one notice as shown in a list: who sent it, from which organisation and
 * when, its type, title and text, two picture path lists and two counters. With only getters, the
 * values arrive by reflection. Even the praise and comment counts stay strings.
 */
package com.dravitix.lovebabies.databases;

/** 一条通知：发送人、机构、类型、标题、内容，缩略图与原图（逗号分隔的路径），赞数与评论数 */
public class table_interaction_notice {

	private String notice_sender_id;

	private String notice_sender_name;

	private String notice_sender_icon;

	private String notice_publish_time;

	private String notice_org_name;

	private String notice_type_name;

	private String notice_title;

	private String notice_content;

	private String notice_picture_breviary;

	private String notice_picture_detailed;

	/**
	 * A string; Integer.parseInt throws on an empty or null value, so check before doing
	 * arithmetic on it.
	 */
	private String notice_praise_count;

	/**
	 * Same rule as the praise count: parse it, and check for empty or null first.
	 */
	private String notice_comment_count;

	public String getNotice_sender_id() {
		return notice_sender_id;
	}

	public String getNotice_sender_name() {
		return notice_sender_name;
	}

	public String getNotice_sender_icon() {
		return notice_sender_icon;
	}

	public String getNotice_publish_time() {
		return notice_publish_time;
	}

	public String getNotice_org_name() {
		return notice_org_name;
	}

	public String getNotice_type_name() {
		return notice_type_name;
	}

	public String getNotice_title() {
		return notice_title;
	}

	public String getNotice_content() {
		return notice_content;
	}

	public String getNotice_picture_breviary() {
		return notice_picture_breviary;
	}

	public String getNotice_picture_detailed() {
		return notice_picture_detailed;
	}

	public String getNotice_praise_count() {
		return notice_praise_count;
	}

	public String getNotice_comment_count() {
		return notice_comment_count;
	}
}
