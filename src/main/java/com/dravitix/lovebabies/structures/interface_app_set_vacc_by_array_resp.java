/*
 * Response whose only extra field is a status string, which stays null until filled.
 */
package com.dravitix.lovebabies.structures;

/** 设置宝宝的疫苗 - 返回参数 */
public class interface_app_set_vacc_by_array_resp extends interface_head_resp {

	private String return_code = null;

	public String getReturn_code() {
		return return_code;
	}
}
