/*
 * Request for one page of news for a user; page_number is an int that defaults to 0.
 */
package com.dravitix.lovebabies.structures;

/** 动态分页 - 请求参数 */
public class interface_app_get_news_req extends interface_head_req {

	private String user_id;

	private int page_number;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setPage_number(int page_number) {
		this.page_number = page_number;
	}
}
