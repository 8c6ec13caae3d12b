/*
 * Request body for a user's vaccine notification preference: a user id, a notification time and a
 * receive flag, all strings that default to null.
 */
package com.dravitix.lovebabies.structures;

/**  设置疫苗接收时间请求类 */
public class interface_app_set_vacc_time_setting_req extends interface_head_req{
	private String user_id=null;   //用户唯一标识
	private String morning=null;     //定时通知时间
	/**
	 * The flag is a plain string, so its format is not checked here and depends on whoever fills
	 * it.
	 */
	private String is_receive=null;   //是否接收
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String userId) {
		user_id = userId;
	}
	public String getMorning() {
		return morning;
	}
	public void setMorning(String morning) {
		this.morning = morning;
	}
	public String getIs_receive() {
		return is_receive;
	}
	public void setIs_receive(String isReceive) {
		is_receive = isReceive;
	}
	
}
