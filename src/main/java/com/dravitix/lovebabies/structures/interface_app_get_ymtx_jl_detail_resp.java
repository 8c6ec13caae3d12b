/*
 * Response wrapping one vaccination record row; getItem returns null if the field was never
 * filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_ymtx_ymjl_item;

/** 接种记录详情 - 返回参数 */
public class interface_app_get_ymtx_jl_detail_resp extends interface_head_resp {

	private table_ymtx_ymjl_item item = null;

	public table_ymtx_ymjl_item getItem() {
		return item;
	}
}
