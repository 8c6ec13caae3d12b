/*
 * One vaccine a baby can get at a given age in months. The only setter is for is_checked, so the
 * user's choice can be toggled in place.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

/** 宝宝某月龄可接种的疫苗；is_checked 为 1 表示已在宝宝的接种计划中 */
public class table_ymtx_vacc_bymonth implements Serializable {

	private String baby_id;

	private String vaccine_id;

	private String vaccine_name;

	/**
	 * Held as a string, so test it against "1", not the number 1.
	 */
	private String is_checked;

	public String getBaby_id() {
		return baby_id;
	}

	public String getVaccine_id() {
		return vaccine_id;
	}

	public String getVaccine_name() {
		return vaccine_name;
	}

	public String getIs_checked() {
		return is_checked;
	}

	public void setIs_checked(String is_checked) {
		this.is_checked = is_checked;
	}
}
