/*
 * One chosen receiver of a notice. Unlike the read-only holders beside it, it has setters, so it
 * can be built in code, and it is Serializable so a list of them can be passed on whole.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

/** 通知已选的接收人：type "1" 教职工，"2" 宝宝 */
public class table_interaction_notice_selected_contacts implements Serializable {

	/**
	 * A string code, not an int; compare with "1".equals(getType()).
	 */
	private String type;

	private String contact_id;

	private String contact_name;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContact_id() {
		return contact_id;
	}

	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}
}
