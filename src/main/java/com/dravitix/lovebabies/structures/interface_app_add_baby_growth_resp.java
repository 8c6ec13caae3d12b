/*
 * Adds the new record's id, as a string, to the shared head response fields.
 */
package com.dravitix.lovebabies.structures;

/** 发布成长记录 - 返回参数：新记录的编号 */
public class interface_app_add_baby_growth_resp extends interface_head_resp {

	private String record_id;

	public String getRecord_id() {
		return record_id;
	}
}
