/*
 * Response wrapping a single growth-record row; getBaby_growth returns null if the field was never
 * filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_album_baby_growth;

/** 一条成长记录 - 返回参数 */
public class interface_app_get_single_baby_growth_resp extends interface_head_resp {

	private table_album_baby_growth baby_growth;

	public table_album_baby_growth getBaby_growth() {
		return baby_growth;
	}
}
