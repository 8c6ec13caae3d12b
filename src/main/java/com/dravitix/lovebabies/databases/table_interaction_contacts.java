package com.dravitix.lovebabies.databases;

/** 联系人 */
public class table_interaction_contacts {

	private String user_id;

	private String user_real_name;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_real_name() {
		return user_real_name;
	}

	public void setUser_real_name(String user_real_name) {
		this.user_real_name = user_real_name;
	}
}
