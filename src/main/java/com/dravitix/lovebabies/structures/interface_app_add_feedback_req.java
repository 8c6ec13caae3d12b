/*
 * Write-only request for sending feedback: the user id and the text, added to interface_head_req.
 */
package com.dravitix.lovebabies.structures;

/** 意见反馈 - 请求参数 */
public class interface_app_add_feedback_req extends interface_head_req {

	private String user_id;

	private String content;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
