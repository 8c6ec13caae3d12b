/*
 * Response for a morning-check upload; the status is bracketed text, so compare it as a string,
 * not as a number.
 */
package com.dravitix.lovebabies.structures;

/** 上传晨检结果 - 返回参数：return_code 为 "[1]" 表示成功 */
public class interface_app_submit_check_result_resp extends interface_head_resp {

	private String return_code;

	public String getReturn_code() {
		return return_code;
	}
}
