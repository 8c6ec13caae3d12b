/*
 * Describes a notice that waits for review, with its creator, pictures, review state, SMS choice
 * and the list of receivers with their read flags. It is Serializable so it can travel whole. That
 * is also why table_interaction_notice_history_receiver_user is Serializable: serializing the list
 * throws if its elements are not.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;
import java.util.List;

/** 待审核的通知：audit_result "0" 待审核，"1" 通过，"2" 默认通过，"3" 退回 */
public class table_interaction_notice_audit implements Serializable {

	private String notice_id;

	private String creater;

	private String create_time;

	private String create_org;

	private String create_pic;

	private String notice_type;

	private String notice_title;

	private String notice_content;

	private String notice_spics;

	private String notice_pics;

	/**
	 * Compare as a string, for example "3".equals(getAudit_result()) for a returned notice, since
	 * the field is not an int.
	 */
	private String audit_result;

	private String send_sms;

	/**
	 * Null until filled, so check it before iterating.
	 */
	private List<table_interaction_notice_history_receiver_user> user_list;

	public String getNotice_id() {
		return notice_id;
	}

	public String getCreater() {
		return creater;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getCreate_org() {
		return create_org;
	}

	public String getCreate_pic() {
		return create_pic;
	}

	public String getNotice_type() {
		return notice_type;
	}

	public String getNotice_title() {
		return notice_title;
	}

	public String getNotice_content() {
		return notice_content;
	}

	public String getNotice_spics() {
		return notice_spics;
	}

	public String getNotice_pics() {
		return notice_pics;
	}

	public String getAudit_result() {
		return audit_result;
	}

	public String getSend_sms() {
		return send_sms;
	}

	public List<table_interaction_notice_history_receiver_user> getUser_list() {
		return user_list;
	}
}
