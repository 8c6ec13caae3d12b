/*
 * Response wrapping a single notice row; getNotice returns null if the field was never filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_interaction_notice;

/** 通知详情 - 返回参数 */
public class interface_app_get_notice_detail_resp extends interface_head_resp {

	private table_interaction_notice notice;

	public table_interaction_notice getNotice() {
		return notice;
	}
}
