/*
 * Request naming one growth record and the asking user; only record_id can be read back.
 */
package com.dravitix.lovebabies.structures;

/** 一条成长记录 - 请求参数 */
public class interface_app_get_single_baby_growth_req extends interface_head_req {

	private String record_id;

	private String user_id;

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
