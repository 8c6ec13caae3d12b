/*
 * Response listing the available check items as table rows; getList returns null when the field
 * was never filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_check_item;
import java.util.List;

/** 晨检项目 - 返回参数 */
public class interface_app_get_check_items_resp extends interface_head_resp {

	private List<table_check_item> list;

	public List<table_check_item> getList() {
		return list;
	}
}
