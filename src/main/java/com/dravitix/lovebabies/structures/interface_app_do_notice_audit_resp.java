/*
 * Response whose only extra field is a status string that can be read but has no setter.
 */
package com.dravitix.lovebabies.structures;

/** 审核通知 - 返回参数：returnCode 为 "[1]" 表示成功 */
public class interface_app_do_notice_audit_resp extends interface_head_resp {

	private String returnCode;

	public String getReturnCode() {
		return returnCode;
	}
}
