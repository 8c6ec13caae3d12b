/*
 * Request for one page of the notices a user sent; unlike its sibling requests, it also has a
 * getter for the page number.
 */
package com.dravitix.lovebabies.structures;

/** 我发送的通知 - 请求参数 */
public class interface_app_get_notice_history_list_req extends interface_head_req {

	private String user_id;

	private int page_number;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getPage_number() {
		return page_number;
	}

	public void setPage_number(int page_number) {
		this.page_number = page_number;
	}
}
