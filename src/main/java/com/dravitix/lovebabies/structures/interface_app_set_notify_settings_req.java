/*
 * Request type that adds user_id, ptype_id and push_set to interface_head_req. All three are plain
 * strings that start null, and the setters store values as given, with no checking or conversion.
 */
package com.dravitix.lovebabies.structures;

/**
 * 
 * 消息提醒设置接口-请求参数
 * 
 */
public class interface_app_set_notify_settings_req extends interface_head_req {

	private String user_id = null;
	private String ptype_id = null;
	private String push_set = null;
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getPtype_id() {
		return ptype_id;
	}
	public void setPtype_id(String ptype_id) {
		this.ptype_id = ptype_id;
	}
	public String getPush_set() {
		return push_set;
	}
	public void setPush_set(String push_set) {
		this.push_set = push_set;
	}
	
}
