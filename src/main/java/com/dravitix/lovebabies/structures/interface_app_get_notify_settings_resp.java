/*
 * Response listing the user's push-setting rows; getList returns null if the field was never
 * filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_notify_settings;
import java.util.List;

/** 推送设置 - 返回参数 */
public class interface_app_get_notify_settings_resp extends interface_head_resp {

	private List<table_notify_settings> list = null;

	public List<table_notify_settings> getList() {
		return list;
	}
}
