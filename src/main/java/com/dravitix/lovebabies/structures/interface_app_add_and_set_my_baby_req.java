package com.dravitix.lovebabies.structures;

/** 添加或修改宝宝 - 请求参数：baby_id 为空时添加 */
public class interface_app_add_and_set_my_baby_req extends interface_head_req {

	private String user_id = null;

	private String baby_id = null;

	private String baby_name = null;

	private String birthday = null;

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

	public String getBaby_name() {
		return baby_name;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
