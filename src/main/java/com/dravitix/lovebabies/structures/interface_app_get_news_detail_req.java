/*
 * Request naming one news item and the asking user; the news-detail thread passes it to the
 * network helper.
 */
package com.dravitix.lovebabies.structures;

/** 动态详情 - 请求参数 */
public class interface_app_get_news_detail_req extends interface_head_req {

	private String news_id;

	private String user_id;

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
