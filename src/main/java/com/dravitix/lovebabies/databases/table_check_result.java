/*
 * One morning-check result as a row, with a temperature, a remark and an upload state.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

/** 一次晨检的结果：check_result 是 "项目id:1(异常)/0" 用逗号连起来，upload_result 0 待上传、1 已上传、-1 上传失败，表 t_check_result */
public class table_check_result implements Serializable {

	public String sql_create() {
		// upload_result is the only integer column; all the others are text, and SQLite ignores
		// the varchar lengths.
		return "create table if not exists t_check_result(id varchar(20),baby_id varchar(20),baby_name varchar(50),check_result varchar(500),gr_code varchar(50),remark varchar(500),temperature varchar(10),user_id varchar(20),upload_result integer,check_time varchar(20))";
	}

	public String sql_drop() {
		return "drop table if exists t_check_result";
	}

	private String id;

	private String baby_id;

	private String baby_name;

	/**
	 * Item 12 found abnormal and item 15 normal give "12:1,15:0".
	 */
	private String check_result;

	/**
	 * Named gr_code, unlike table_check_baby's qr_code; anything that maps by name must use this
	 * spelling.
	 */
	private String gr_code;

	private String remark;

	private String temperature;

	private String user_id;

	/**
	 * An int, so a result that was never given a state reads 0, the same as waiting for upload.
	 */
	private int upload_result;

	private String check_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBaby_id() {
		return baby_id;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public String getBaby_name() {
		return baby_name;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

	public String getCheck_result() {
		return check_result;
	}

	public void setCheck_result(String check_result) {
		this.check_result = check_result;
	}

	public String getGr_code() {
		return gr_code;
	}

	public void setGr_code(String gr_code) {
		this.gr_code = gr_code;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getUpload_result() {
		return upload_result;
	}

	/**
	 * Any int is accepted; nothing here limits it to 0, 1 and -1.
	 */
	public void setUpload_result(int upload_result) {
		this.upload_result = upload_result;
	}

	public String getCheck_time() {
		return check_time;
	}

	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}
}
