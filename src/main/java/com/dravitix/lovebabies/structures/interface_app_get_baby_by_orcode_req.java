/*
 * Request type that adds one gr_code string to interface_head_req; the field has no initializer,
 * so it defaults to null.
 */
package com.dravitix.lovebabies.structures;

/**
 * 
 * 根据手机ID和二维码获取宝宝信息接口-请求参数
 *
 */
public class interface_app_get_baby_by_orcode_req extends interface_head_req{

	private String gr_code;

	public String getGr_code() {
		return gr_code;
	}

	public void setGr_code(String gr_code) {
		this.gr_code = gr_code;
	}
}
