/*
 * Read-only view of one news item. With no setters and no constructor arguments, its private
 * fields can only be filled by reflection, such as a JSON mapper. Every value, including the
 * publish time, is a string.
 */
package com.dravitix.lovebabies.databases;

/** 一条动态：picture_path 是图片服务器 /lovebaby/ 下的路径，有 video_path 的是视频 */
public class table_interaction_news {

	private String news_id;

	private String news_title;

	private String news_content;

	private String news_org_name;

	private String publish_time;

	private String picture_path;

	private String video_path;

	public String getNews_id() {
		return news_id;
	}

	public String getNews_title() {
		return news_title;
	}

	public String getNews_content() {
		return news_content;
	}

	public String getNews_org_name() {
		return news_org_name;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public String getPicture_path() {
		return picture_path;
	}

	public String getVideo_path() {
		return video_path;
	}
}
