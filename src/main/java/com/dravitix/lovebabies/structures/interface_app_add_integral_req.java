/*
 * Write-only request to add points for the user, naming the shared record and the reason, added to
 * interface_head_req.
 */
package com.dravitix.lovebabies.structures;

/** 加积分 - 请求参数：id 是所分享的记录，reason 是原因 */
public class interface_app_add_integral_req extends interface_head_req {

	private String id;

	private String user_id;

	private String reason;

	public void setId(String id) {
		this.id = id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
