/*
 * Request naming the user whose morning-check babies are wanted; the field is set-only.
 */
package com.dravitix.lovebabies.structures;

/** 晨检的宝宝 - 请求参数 */
public class interface_app_get_check_baby_list_byuser_req extends interface_head_req {

	private String user_id;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
