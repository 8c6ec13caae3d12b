/*
 * Request updating a user's profile with a real name, nickname, phone, email and verification
 * code.
 */
package com.dravitix.lovebabies.structures;

/** 修改个人资料 - 请求参数：换手机号时带上发到新号码的验证码 */
public class interface_app_update_user_detail_req extends interface_head_req {

	private String user_id;

	private String real_name;

	private String user_nick_name;

	/**
	 * Stored exactly as given as a string; no format check happens here.
	 */
	private String user_phone;

	private String user_email;

	private String verify_code;

	/**
	 * This is the only getter; every other field in this request is set-only.
	 */
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}
}
