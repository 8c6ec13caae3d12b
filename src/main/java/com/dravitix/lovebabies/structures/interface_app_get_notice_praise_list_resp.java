/*
 * Response listing a notice's praises, plus a flag for the asking user.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_interaction_notice_praise;
import java.util.List;

/** 通知的赞 - 返回参数：if_praised 为 "1" 表示本人已赞 */
public class interface_app_get_notice_praise_list_resp extends interface_head_resp {

	private List<table_interaction_notice_praise> praises;

	/**
	 * Spelled if_praised, unlike is_praised in the growth-praise response.
	 */
	private String if_praised;

	public List<table_interaction_notice_praise> getPraises() {
		return praises;
	}

	public String getIf_praised() {
		return if_praised;
	}
}
