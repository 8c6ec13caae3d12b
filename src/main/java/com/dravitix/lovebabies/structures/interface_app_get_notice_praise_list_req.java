/*
 * Request naming the notice whose praises are wanted and the asking user; both fields are
 * set-only.
 */
package com.dravitix.lovebabies.structures;

/** 通知的赞 - 请求参数 */
public class interface_app_get_notice_praise_list_req extends interface_head_req {

	private String notice_id;

	private String user_id;

	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
