/*
 * Request fields for posting a growth record, added to interface_head_req; the photos travel apart
 * from these fields. Height and weight are strings, so the value as typed is sent without parsing.
 */
package com.dravitix.lovebabies.structures;

/** 发布成长记录 - 请求参数（照片随上传文件一起） */
public class interface_app_add_baby_growth_req extends interface_head_req {

	private String user_id;

	private String baby_id;

	private String word_record;

	private String height;

	private String weight;

	private String locations;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public void setWord_record(String word_record) {
		this.word_record = word_record;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setLocations(String locations) {
		this.locations = locations;
	}
}
