/*
 * Request naming the user whose vaccine reminder settings are wanted; the field is set-only.
 */
package com.dravitix.lovebabies.structures;

/** 疫苗提醒设置 - 请求参数 */
public class interface_app_get_vacc_time_setting_req extends interface_head_req {

	private String user_id = null;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
