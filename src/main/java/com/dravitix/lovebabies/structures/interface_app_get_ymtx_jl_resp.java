/*
 * Response listing a baby's vaccination records as table rows; getList returns null if the field
 * was never filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_ymtx_baby_jl;
import java.util.List;

/** 宝宝疫苗接种记录 - 返回参数 */
public class interface_app_get_ymtx_jl_resp extends interface_head_resp {

	private List<table_ymtx_baby_jl> list = null;

	public List<table_ymtx_baby_jl> getList() {
		return list;
	}
}
