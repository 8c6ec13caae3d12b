/*
 * Response listing the babies the user follows as personal-center table rows; getList returns null
 * if the field was never filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_my_center_my_care_baby;
import java.util.List;

/** 我关注的宝宝 - 返回参数 */
public class interface_app_get_my_care_baby_resp extends interface_head_resp {

	private List<table_my_center_my_care_baby> list;

	public List<table_my_center_my_care_baby> getList() {
		return list;
	}
}
