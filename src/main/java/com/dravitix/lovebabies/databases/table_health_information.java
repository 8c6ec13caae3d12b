/*
 * One health-news item with a title, source, time and picture path, read-only and without a table.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

/** 健康资讯：标题、来源、发布时间，pic_name 是图片服务器 /lovebaby/ 下的路径 */
public class table_health_information implements Serializable {

	private String title;

	private String source;

	private String publish_time;

	private String pic_name;

	public String getTitle() {
		return title;
	}

	public String getSource() {
		return source;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public String getPic_name() {
		return pic_name;
	}
}
