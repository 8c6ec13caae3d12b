/*
 * Request for one page of comments on a growth record, for a given user.
 */
package com.dravitix.lovebabies.structures;

/** 成长记录的评论分页 - 请求参数 */
public class interface_app_get_baby_growth_comment_req extends interface_head_req {

	private String user_id;

	private String record_id;

	/**
	 * Primitive int, so a page number that was never set is sent as 0 rather than null.
	 */
	private int page_number;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public void setPage_number(int page_number) {
		this.page_number = page_number;
	}
}
