/*
 * Response carrying a status string; getReturn_code returns null until the field is filled.
 */
package com.dravitix.lovebabies.structures;

/** 修改接种时间 - 返回参数 */
public class interface_app_set_ymtx_vacc_time_resp extends interface_head_resp {

	private String return_code = null;

	public String getReturn_code() {
		return return_code;
	}
}
