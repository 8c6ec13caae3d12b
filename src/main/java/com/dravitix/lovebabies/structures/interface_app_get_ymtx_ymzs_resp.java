/*
 * Response listing vaccine-helper entries as table rows; getList returns null if the field was
 * never filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_ymtx_ymzs_item;
import java.util.List;

/** 疫苗助手 - 返回参数 */
public class interface_app_get_ymtx_ymzs_resp extends interface_head_resp {

	private List<table_ymtx_ymzs_item> list = null;

	public List<table_ymtx_ymzs_item> getList() {
		return list;
	}
}
