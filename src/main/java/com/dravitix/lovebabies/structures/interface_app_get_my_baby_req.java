/*
 * Request naming the user whose babies are listed; the field is set-only and null until set.
 */
package com.dravitix.lovebabies.structures;

/** 我的宝贝列表 - 请求参数 */
public class interface_app_get_my_baby_req extends interface_head_req {

	private String user_id = null;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
