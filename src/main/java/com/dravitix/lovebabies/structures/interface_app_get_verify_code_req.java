/*
 * Request carrying the phone number that a verification code should be sent to.
 */
package com.dravitix.lovebabies.structures;

/** 手机验证码 - 请求参数 */
public class interface_app_get_verify_code_req extends interface_head_req {

	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
