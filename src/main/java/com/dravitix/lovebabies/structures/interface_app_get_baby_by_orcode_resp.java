/*
 * Response giving the id and name of the baby that was found; both fields have getters only.
 */
package com.dravitix.lovebabies.structures;

/** 按二维码找宝宝 - 返回参数 */
public class interface_app_get_baby_by_orcode_resp extends interface_head_resp {

	private String baby_id;

	private String baby_name;

	public String getBaby_id() {
		return baby_id;
	}

	public String getBaby_name() {
		return baby_name;
	}
}
