/*
 * Response listing the morning-check babies as table rows; getList returns null if the field was
 * never filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_check_baby;
import java.util.List;

/** 晨检的宝宝 - 返回参数 */
public class interface_app_get_check_baby_list_byuser_resp extends interface_head_resp {

	private List<table_check_baby> list;

	public List<table_check_baby> getList() {
		return list;
	}
}
