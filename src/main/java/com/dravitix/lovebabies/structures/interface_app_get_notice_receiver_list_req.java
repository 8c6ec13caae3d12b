/*
 * Request naming the user whose possible notice receivers are wanted; the field is set-only.
 */
package com.dravitix.lovebabies.structures;

/** 通知接收人（组织树） - 请求参数 */
public class interface_app_get_notice_receiver_list_req extends interface_head_req {

	private String user_id;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
