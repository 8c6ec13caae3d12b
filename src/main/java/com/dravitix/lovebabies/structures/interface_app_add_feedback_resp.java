/*
 * Response to feedback; success is the exact string "[1]", brackets included, so compare with
 * equals.
 */
package com.dravitix.lovebabies.structures;

/** 意见反馈 - 返回参数：return_code 为 "[1]" 表示成功 */
public class interface_app_add_feedback_resp extends interface_head_resp {

	private String return_code;

	public String getReturn_code() {
		return return_code;
	}
}
