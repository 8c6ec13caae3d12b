/*
 * Response listing the points rules as personal-center table rows; getList returns null if the
 * field was never filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_my_center_record_rules;
import java.util.List;

/** 积分规则 - 返回参数 */
public class interface_app_get_record_rules_resp extends interface_head_resp {

	private List<table_my_center_record_rules> list;

	public List<table_my_center_record_rules> getList() {
		return list;
	}
}
