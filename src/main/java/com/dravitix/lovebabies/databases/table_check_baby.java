/*
 * One baby on a morning-check list, kept as text with a getter and setter per column.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

/** 晨检的宝宝：baby_py 是名字拼音的首字母（或 "#"），qr_code 是宝宝卡上的二维码，表 t_check_baby */
public class table_check_baby implements Serializable {

	public String sql_create() {
		// baby_py is varchar(2), room for one letter or "#"; SQLite would keep longer values
		// anyway, since it does not enforce lengths.
		return "create table if not exists t_check_baby(baby_id varchar(20),baby_name varchar(50),baby_py varchar(2),org_id varchar(20),org_short_name varchar(50),qr_code varchar(50))";
	}

	public String sql_drop() {
		return "drop table if exists t_check_baby";
	}

	/**
	 * All six fields are Strings named as the columns, which is the form dbs_single_table needs to
	 * map them.
	 */
	private String baby_id;

	private String baby_name;

	private String baby_py;

	private String org_id;

	private String org_short_name;

	private String qr_code;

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

	public String getBaby_py() {
		return baby_py;
	}

	public void setBaby_py(String baby_py) {
		this.baby_py = baby_py;
	}

	public String getOrg_id() {
		return org_id;
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	public String getOrg_short_name() {
		return org_short_name;
	}

	public void setOrg_short_name(String org_short_name) {
		this.org_short_name = org_short_name;
	}

	public String getQr_code() {
		return qr_code;
	}

	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}
}
