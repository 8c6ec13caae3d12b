/*
 * Serializable bean that holds the same ten vaccination values as table_ymtx_baby_jl, plus
 * item_type and show_left, which have no table column. It has no SQL methods of its own. Neither
 * class converts to the other, so values move between them only through the getters and setters.
 * The two extra fields describe how a record is drawn within a group of records of the same month
 * age, as their notes say.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

public class table_ymtx_baby_jl_item implements Serializable{
	
	private String jl_id;
	private String baby_id;
	private String vaccine_id;
	private String vaccine_name;
	private String vaccine_send_time;
	private String vaccine_month_start;
	private String is_vaccinated;
	private String is_updated;
	private String is_next_vaccine;
	private String vaccine_age; //接种疫苗年龄，例如1年，2年，特殊处理，单独处理
	/**
	 * Defaults to 0 until setItem_type is called, and 0 is outside the four listed codes.
	 */
	private int                      item_type; //1：同一月龄（第一个item）,2：（普通item）,3:（最后一个item）,4:（一个item）
	/**
	 * Defaults to false, so the left line stays hidden unless setShow_left(true) is called.
	 */
	private boolean                  show_left;//左边的线是否显示
	
	public String getJl_id() {
		return jl_id;
	}
	public void setJl_id(String jl_id) {
		this.jl_id = jl_id;
	}
	public String getVaccine_name() {
		return vaccine_name;
	}
	public void setVaccine_name(String vaccine_name) {
		this.vaccine_name = vaccine_name;
	}
	public String getBaby_id() {
		return baby_id;
	}
	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}
	public String getVaccine_id() {
		return vaccine_id;
	}
	public void setVaccine_id(String vaccine_id) {
		this.vaccine_id = vaccine_id;
	}
	public String getVaccine_send_time() {
		return vaccine_send_time;
	}
	public void setVaccine_send_time(String vaccine_send_time) {
		this.vaccine_send_time = vaccine_send_time;
	}
	public String getVaccine_month_start() {
		return vaccine_month_start;
	}
	public void setVaccine_month_start(String vaccine_month_start) {
		this.vaccine_month_start = vaccine_month_start;
	}
	public String getIs_vaccinated() {
		return is_vaccinated;
	}
	public void setIs_vaccinated(String is_vaccinated) {
		this.is_vaccinated = is_vaccinated;
	}
	public String getIs_updated() {
		return is_updated;
	}
	public void setIs_updated(String is_updated) {
		this.is_updated = is_updated;
	}
	public String getIs_next_vaccine() {
		return is_next_vaccine;
	}
	public void setIs_next_vaccine(String is_next_vaccine) {
		this.is_next_vaccine = is_next_vaccine;
	}
	public String getVaccine_age() {
		return vaccine_age;
	}
	public void setVaccine_age(String vaccine_age) {
		this.vaccine_age = vaccine_age;
	}
	
	public int getItem_type() {
		return item_type;
	}
	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}
	public boolean isShow_left() {
		return show_left;
	}
	public void setShow_left(boolean show_left) {
		this.show_left = show_left;
	}
	
}
