/*
 * Response to deleting a growth record, carrying resultCode and growth_id. Only growth_id has a
 * setter, so code outside can fill it after the response arrives.
 */
package com.dravitix.lovebabies.structures;

/** 删除成长记录 - 返回参数：resultCode 为 "[1]" 表示成功 */
public class interface_app_delete_baby_growth_resp extends interface_head_resp {

	private String resultCode;

	private String growth_id;

	public String getResultCode() {
		return resultCode;
	}

	public String getGrowth_id() {
		return growth_id;
	}

	public void setGrowth_id(String growth_id) {
		this.growth_id = growth_id;
	}
}
