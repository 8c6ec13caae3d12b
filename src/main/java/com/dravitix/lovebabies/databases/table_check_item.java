/*
 * One check item as a table row: its name, the result text and picture path for the normal and for
 * the abnormal outcome, and a selection mark that has no column.
 */
package com.dravitix.lovebabies.databases;

/** 晨检项目：type 为 "2" 的项目在晨检时勾选，图片是图片服务器 /lovebaby/ 下的路径，表 t_check_item */
public class table_check_item {

	public String sql_create() {
		// Seven text columns in the same order as the fields; type is varchar(2), though SQLite
		// does not enforce that length.
		return "create table if not exists t_check_item(id varchar(20),type varchar(2),name varchar(50),normal_result varchar(100),normal_pic_path varchar(200),abnormal_result varchar(100),abnormal_pic_path varchar(200))";
	}

	public String sql_drop() {
		return "drop table if exists t_check_item";
	}

	private String id;

	private String type;

	private String name;

	private String normal_result;

	private String normal_pic_path;

	private String abnormal_result;

	private String abnormal_pic_path;

	/**
	 * It is not in the create statement, so an item built from the table starts unselected (false)
	 * until a setter changes it.
	 */
	private transient boolean is_selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNormal_result() {
		return normal_result;
	}

	public void setNormal_result(String normal_result) {
		this.normal_result = normal_result;
	}

	public String getNormal_pic_path() {
		return normal_pic_path;
	}

	public void setNormal_pic_path(String normal_pic_path) {
		this.normal_pic_path = normal_pic_path;
	}

	public String getAbnormal_result() {
		return abnormal_result;
	}

	public void setAbnormal_result(String abnormal_result) {
		this.abnormal_result = abnormal_result;
	}

	public String getAbnormal_pic_path() {
		return abnormal_pic_path;
	}

	public void setAbnormal_pic_path(String abnormal_pic_path) {
		this.abnormal_pic_path = abnormal_pic_path;
	}

	public boolean isIs_selected() {
		return is_selected;
	}

	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}
}
