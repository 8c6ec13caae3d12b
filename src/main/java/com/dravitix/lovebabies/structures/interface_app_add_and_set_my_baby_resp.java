/*
 * Response to adding or changing a baby; it adds one return_code string to the shared head
 * response fields.
 */
package com.dravitix.lovebabies.structures;

/** 添加或修改宝宝 - 返回参数 */
public class interface_app_add_and_set_my_baby_resp extends interface_head_resp {

	private String return_code = null;

	public String getReturn_code() {
		return return_code;
	}
}
