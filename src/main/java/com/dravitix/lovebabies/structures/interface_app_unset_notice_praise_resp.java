/*
 * Response to cancelling a notice praise, holding only a result code string that is null until
 * set.
 */
package com.dravitix.lovebabies.structures;

/**
 * 取消通知点赞(响应)
 * */
public class interface_app_unset_notice_praise_resp extends interface_head_resp {
	private String result_code=null;   //返回编码

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String resultCode) {
		result_code = resultCode;
	}
	
	
}
