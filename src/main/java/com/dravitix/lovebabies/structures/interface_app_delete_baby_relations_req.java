/*
 * Request to stop following one baby, naming the user and the baby. Both fields have getters and
 * setters, and it adds to interface_head_req.
 */
package com.dravitix.lovebabies.structures;

/** 取消关注宝宝 - 请求参数 */
public class interface_app_delete_baby_relations_req extends interface_head_req {

	private String user_id;

	private String baby_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getBaby_id() {
		return baby_id;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}
}
