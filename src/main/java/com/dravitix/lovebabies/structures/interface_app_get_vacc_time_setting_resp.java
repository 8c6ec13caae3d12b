/*
 * Response wrapping one vaccine reminder-settings row, read through getSettting_item; it is null
 * if never filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_ymtx_vacc_setting_item;

/** 疫苗提醒设置 - 返回参数 */
public class interface_app_get_vacc_time_setting_resp extends interface_head_resp {

	private table_ymtx_vacc_setting_item settting_item = null;

	public table_ymtx_vacc_setting_item getSettting_item() {
		return settting_item;
	}
}
