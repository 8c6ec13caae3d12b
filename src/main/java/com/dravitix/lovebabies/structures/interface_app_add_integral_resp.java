/*
 * Response to adding points; return_code is a bracketed string such as "[2]", not an integer.
 */
package com.dravitix.lovebabies.structures;

/** 加积分 - 返回参数：return_code 为 "[2]" 表示加了积分 */
public class interface_app_add_integral_resp extends interface_head_resp {

	private String return_code;

	public String getReturn_code() {
		return return_code;
	}
}
