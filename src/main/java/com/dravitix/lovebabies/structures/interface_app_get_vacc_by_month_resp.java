/*
 * Response listing the vaccines for one month of age as table rows; getList returns null if the
 * field was never filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_ymtx_vacc_bymonth;
import java.util.List;

/** 宝宝指定月龄的疫苗 - 返回参数 */
public class interface_app_get_vacc_by_month_resp extends interface_head_resp {

	private List<table_ymtx_vacc_bymonth> list = null;

	public List<table_ymtx_vacc_bymonth> getList() {
		return list;
	}
}
