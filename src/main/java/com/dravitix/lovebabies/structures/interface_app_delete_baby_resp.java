/*
 * Response carrying a single baby id that callers can set but cannot read back.
 */
package com.dravitix.lovebabies.structures;

/** 删除我的宝宝 - 返回参数：所删宝宝的编号 */
public class interface_app_delete_baby_resp extends interface_head_resp {

	private String baby_id;

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}
}
