/*
 * Request to praise a growth record, carrying the user and the record plus free-text operation,
 * location and remark fields.
 */
package com.dravitix.lovebabies.structures;

/** 赞成长记录 - 请求参数 */
public class interface_app_praise_baby_growth_req extends interface_head_req {

	private String user_id;

	private String record_id;

	/**
	 * Like location and remark, it is stored exactly as given with no checking; only user_id has a
	 * getter.
	 */
	private String oper_mation;

	private String location;

	private String remark;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public void setOper_mation(String oper_mation) {
		this.oper_mation = oper_mation;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
