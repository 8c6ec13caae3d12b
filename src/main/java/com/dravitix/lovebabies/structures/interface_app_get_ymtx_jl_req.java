/*
 * Request naming the baby whose vaccination records are wanted, with both a getter and a setter.
 */
package com.dravitix.lovebabies.structures;

/** 宝宝疫苗接种记录 - 请求参数 */
public class interface_app_get_ymtx_jl_req extends interface_head_req {

	private String baby_id = null;

	public String getBaby_id() {
		return baby_id;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}
}
