package com.dravitix.lovebabies.structures;

/** 添加或修改宝宝 - 请求参数 */
public class interface_app_add_and_set_my_baby_req extends interface_head_req {

	private String user_id = null;

	private String baby_name = null;

	private String birthday = null;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
