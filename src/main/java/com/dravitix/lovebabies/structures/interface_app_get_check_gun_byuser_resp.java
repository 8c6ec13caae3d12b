/*
 * Response listing the user's check guns as table rows; getList returns null if the field was
 * never filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_check_gun;
import java.util.List;

/** 晨检枪 - 返回参数 */
public class interface_app_get_check_gun_byuser_resp extends interface_head_resp {

	private List<table_check_gun> list;

	public List<table_check_gun> getList() {
		return list;
	}
}
