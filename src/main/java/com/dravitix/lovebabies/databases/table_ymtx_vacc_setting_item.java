/*
 * Serializable bean for one followed user's vaccine reminder settings, holding the notice time and
 * the receive flag as strings; it has no table methods, so other code stores it.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

public class table_ymtx_vacc_setting_item  implements Serializable{
	private String user_id; //关注用户ID
	private String morning; //提前通知时间点，每天通知时间点是上午7:00,9:00,11:00
    private String is_receive;//是否接收，0-不接受，1-接受
    public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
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
	public void setIs_receive(String is_receive) {
		this.is_receive = is_receive;
	}
    
}
