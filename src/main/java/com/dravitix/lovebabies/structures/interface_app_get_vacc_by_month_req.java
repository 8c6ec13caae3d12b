/*
 * Request type that adds baby_id and month strings to interface_head_req. Both start null and are
 * kept as plain strings, so no format is checked here.
 */
package com.dravitix.lovebabies.structures;

/**
 * 
 * 指定某月疫苗接口-请求参数
 *
 */
public class interface_app_get_vacc_by_month_req extends interface_head_req {

	private String baby_id = null;
	private String month = null;
	
	public String getBaby_id() {
		return baby_id;
	}
	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
}
