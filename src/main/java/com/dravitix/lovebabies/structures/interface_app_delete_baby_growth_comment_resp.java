/*
 * Response to deleting a comment; its field is named resultCode, not return_code as in the
 * feedback response.
 */
package com.dravitix.lovebabies.structures;

/** 删除评论 - 返回参数：resultCode 为 "[1]" 表示成功 */
public class interface_app_delete_baby_growth_comment_resp extends interface_head_resp {

	private String resultCode;

	public String getResultCode() {
		return resultCode;
	}
}
