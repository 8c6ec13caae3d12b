/*
 * Request fields for adding or changing a baby, added to the shared head fields of
 * interface_head_req. Every field starts null, so an unset value stays null. Only user_id can be
 * read back; the others have only setters.
 */
package com.dravitix.lovebabies.structures;

/** 添加或修改宝宝 - 请求参数 */
public class interface_app_add_and_set_my_baby_req extends interface_head_req {

	/** The baby changed; none when one is added. */
	private String baby_id = null;

	private String user_id = null;

	private String baby_name = null;

	private String birthday = null;

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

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
