/*
 * A morning-check gun's address and number as a table row, plus a selection mark.
 */
package com.dravitix.lovebabies.databases;

/** 晨检枪：mac 是它的蓝牙地址（大写，冒号分隔），code 是枪的编号，表 t_check_gun */
public class table_check_gun {

	public String sql_create() {
		// A colon-separated address such as AA:BB:CC:DD:EE:FF is 17 characters long, within mac's
		// varchar(20).
		return "create table if not exists t_check_gun(mac varchar(20),code varchar(20))";
	}

	public String sql_drop() {
		return "drop table if exists t_check_gun";
	}

	private String mac;

	private String code;

	/**
	 * It has no column in t_check_gun, so it lives only in memory.
	 */
	private transient boolean is_selected;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isIs_selected() {
		return is_selected;
	}

	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}
}
