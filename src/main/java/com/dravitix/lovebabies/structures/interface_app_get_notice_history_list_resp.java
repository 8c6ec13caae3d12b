/*
 * Wraps a list of table_interaction_notice_history rows and does not extend interface_head_resp.
 * setNotices stores the caller's list itself, so later changes to that list show through
 * getNotices.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_interaction_notice_history;

import java.util.List;

/**
 * 
 * 获取已发说一说列表接口-返回参数
 * 
 */
public class interface_app_get_notice_history_list_resp {

	private List<table_interaction_notice_history> notices = null;

	public List<table_interaction_notice_history> getNotices() {
		return notices;
	}

	public void setNotices(List<table_interaction_notice_history> notices) {
		this.notices = notices;
	}

}
