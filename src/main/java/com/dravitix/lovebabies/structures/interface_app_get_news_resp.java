/*
 * Response pairing a page of news rows with its page number; the news-list thread hands it to its
 * Handler.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_interaction_news;
import java.util.List;

/** 动态分页 - 返回参数：page_number 是所请求的页 */
public class interface_app_get_news_resp extends interface_head_resp {

	private int page_number;

	private List<table_interaction_news> news;

	public int getPage_number() {
		return page_number;
	}

	public List<table_interaction_news> getNews() {
		return news;
	}
}
