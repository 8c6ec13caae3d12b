/*
 * One health-record entry: a baby's morning-check result as a row of eleven text columns, each
 * with a getter and a setter.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

/** 健康档案：宝宝一次晨检的结果，表 t_health_doc */
public class table_health_doc implements Serializable {

	public String sql_create() {
		// The columns appear in field order; check_result is varchar(200) here against 500 in
		// t_check_result, though SQLite enforces neither length.
		return "create table if not exists t_health_doc("
				+ "id varchar(20),"
				+ "user_id varchar(20),"
				+ "baby_id varchar(20),"
				+ "baby_name varchar(50),"
				+ "check_result varchar(200),"
				+ "check_time varchar(20),"
				+ "is_normal varchar(2),"
				+ "remark varchar(500),"
				+ "temperature varchar(20),"
				+ "baby_sex varchar(2),"
				+ "temperature_code varchar(10))";
	}

	public String sql_drop() {
		return "drop table if exists t_health_doc";
	}

	/** 体检记录编号 */
	private String id;

	private String user_id;

	private String baby_id;

	private String baby_name;

	/** 晨检结果 */
	private String check_result;

	/** "yyyy-MM-dd HH:mm:ss" */
	private String check_time;

	/**
	 * Stored as varchar(2) text, not as a boolean, so callers must compare strings.
	 */
	private String is_normal;

	/**
	 * The remark is free text, declared varchar(500).
	 */
	private String remark;

	/** 体温，显示用的文字 */
	private String temperature;

	/** "2" 为女孩 */
	private String baby_sex;

	/** 体温的数值 */
	private String temperature_code;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public String getCheck_time() {
		return check_time;
	}

	/**
	 * The value is taken as given; the documented format is 19 characters, which fits varchar(20),
	 * and nothing here checks it.
	 */
	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}

	public String getIs_normal() {
		return is_normal;
	}

	public void setIs_normal(String is_normal) {
		this.is_normal = is_normal;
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
		// This and temperature_code are separate columns, so setting one does not update the
		// other.
		this.temperature = temperature;
	}

	public String getBaby_sex() {
		return baby_sex;
	}

	public void setBaby_sex(String baby_sex) {
		this.baby_sex = baby_sex;
	}

	public String getTemperature_code() {
		return temperature_code;
	}

	/**
	 * Stored as given; it is not derived from temperature.
	 */
	public void setTemperature_code(String temperature_code) {
		this.temperature_code = temperature_code;
	}
}
