/*
 * Response wrapping a single news row; the news-detail thread hands it to its Handler.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_interaction_news;

/** 动态详情 - 返回参数 */
public class interface_app_get_news_detail_resp extends interface_head_resp {

	private table_interaction_news news;

	public table_interaction_news getNews() {
		return news;
	}
}
