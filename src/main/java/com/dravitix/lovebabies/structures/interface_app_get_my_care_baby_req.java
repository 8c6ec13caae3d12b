/*
 * Request naming the user whose followed babies are wanted, with both a getter and a setter.
 */
package com.dravitix.lovebabies.structures;

/** 我关注的宝宝 - 请求参数 */
public class interface_app_get_my_care_baby_req extends interface_head_req {

	private String user_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
