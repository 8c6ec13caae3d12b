/*
 * Request for one page of comments on a notice, naming the notice, the page and the asking user.
 */
package com.dravitix.lovebabies.structures;

/** 通知的评论分页 - 请求参数 */
public class interface_app_get_notice_comment_list_req extends interface_head_req {

	private String notice_id;

	/**
	 * Defaults to 0 when not set.
	 */
	private int page_number;

	private String user_id;

	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}

	public void setPage_number(int page_number) {
		this.page_number = page_number;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
