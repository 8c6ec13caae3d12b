/*
 * Request naming one vaccination record by id; the field is set-only.
 */
package com.dravitix.lovebabies.structures;

/** 接种记录详情 - 请求参数 */
public class interface_app_get_ymtx_jl_detail_req extends interface_head_req {

	private String id = null;

	public void setId(String id) {
		this.id = id;
	}
}
