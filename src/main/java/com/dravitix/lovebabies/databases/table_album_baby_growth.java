/*
 * Holds one growth record as strings, which dbs_single_table fills by reflection since there are
 * no setters, plus a photo list that has no column.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;
import java.util.Vector;

/** 一条成长记录：文字、年龄、地点、身高体重，缩略图与原图的文件名（逗号分隔），表 t_album_baby_growth */
public class table_album_baby_growth implements Serializable {

	public String sql_create() {
		// The columns follow the order that dbs_album_baby_growth lists; SQLite does not enforce
		// the varchar lengths.
		return "create table if not exists t_album_baby_growth(record_id varchar(20),baby_id varchar(20),record_time varchar(20),"
				+ "age_true varchar(50),word_record varchar(2000),locations varchar(200),height varchar(10),weight varchar(10),"
				+ "s_pic_name varchar(2000),pic_name varchar(2000),create_user_id varchar(20))";
	}

	public String sql_drop() {
		return "drop table if exists t_album_baby_growth";
	}

	private String record_id;

	private String baby_id;

	private String record_time;

	private String age_true;

	private String word_record;

	private String locations;

	private String height;

	private String weight;

	/**
	 * Two photos give text such as a.jpg,b.jpg, while a single name has no comma.
	 */
	private String s_pic_name;

	private String pic_name;

	private String create_user_id;

	/**
	 * It has no column and is not in dbs_album_baby_growth's list, so a row read back has it null;
	 * its elements are Serializable too, so the list travels with the row.
	 */
	private Vector<table_album_gridview_photo_path> pic_list;

	public String getRecord_id() {
		return record_id;
	}

	public String getBaby_id() {
		return baby_id;
	}

	public String getRecord_time() {
		return record_time;
	}

	public String getAge_true() {
		return age_true;
	}

	public String getWord_record() {
		return word_record;
	}

	public String getLocations() {
		return locations;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public String getS_pic_name() {
		return s_pic_name;
	}

	public String getPic_name() {
		return pic_name;
	}

	public String getCreate_user_id() {
		return create_user_id;
	}

	public Vector<table_album_gridview_photo_path> getPic_list() {
		return pic_list;
	}
}
