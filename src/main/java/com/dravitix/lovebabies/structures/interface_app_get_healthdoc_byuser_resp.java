/*
 * Response holding one page of health documents as table rows; getList returns null if the field
 * was never filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_health_doc;
import java.util.List;

/** 健康档案分页 - 返回参数 */
public class interface_app_get_healthdoc_byuser_resp extends interface_head_resp {

	private List<table_health_doc> list = null;

	public List<table_health_doc> getList() {
		return list;
	}
}
