/*
 * Request for one page of a user's health documents.
 */
package com.dravitix.lovebabies.structures;

/** 健康档案分页 - 请求参数：index 从 1 开始 */
public class interface_app_get_healthdoc_byuser_req extends interface_head_req {

	/**
	 * Defaults to 0, which is below the documented first page of 1, so callers must set it.
	 */
	private int index;

	private String user_id = null;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
