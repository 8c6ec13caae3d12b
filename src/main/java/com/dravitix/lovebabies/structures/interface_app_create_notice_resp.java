/*
 * Response type that adds one result_code string to interface_head_resp.
 */
package com.dravitix.lovebabies.structures;

/**
 * 
 * 创建说一说 - 返回参数
 * 
 */
public class interface_app_create_notice_resp extends interface_head_resp{

	private String result_code = null;

	public String getResult_code() {
		return result_code;
	}

	/**
	 * Prints the incoming value to standard output before storing it; a null argument prints as
	 * setResult_code(null).
	 */
	public void setResult_code(String result_code) {
		System.out.println("setResult_code("+result_code+")");
		this.result_code = result_code;
	}
}
