/*
 * Response type that adds a single result_code string to the fields inherited from
 * interface_head_resp; the string stays null until setResult_code is called.
 */
package com.dravitix.lovebabies.structures;

/**
 * 
 * 创建说一个评论接口-返回参数
 *
 */
public class interface_app_create_notice_comment_resp extends interface_head_resp{

	private String result_code = null;

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}
	
}
