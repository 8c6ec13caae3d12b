/*
 * Serializable bean for one vaccination record of a child in t_ymtx_baby_jl; its fields match the
 * ten columns in sql_create one to one. sql_create and sql_drop only return statement strings, and
 * the create does nothing on an existing table. Flags and dates are text, so they hold strings
 * such as "0" and "1" rather than numbers or booleans. table_ymtx_baby_jl_item carries the same
 * ten values plus two display fields.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

public class table_ymtx_baby_jl  implements Serializable{
	
	public String sql_create(){
		String sql=null;
		try{
			sql="create table if not exists t_ymtx_baby_jl(";
			sql+="jl_id varchar(20),";
			sql+="baby_id varchar(20),";
			sql+="vaccine_id varchar(20),";
			sql+="vaccine_name varchar(200),";
			sql+="vaccine_send_time varchar(20),";
			// This column and the three flag columns below are two characters wide, enough for the
			// single-digit codes described in the field notes.
			sql+="vaccine_month_start varchar(2),";
			sql+="is_vaccinated varchar(2),";
			sql+="is_updated varchar(2),";
			sql+="is_next_vaccine varchar(2),";
			// Three characters wide. This is the last clause, so it has no comma before the
			// closing parenthesis.
			sql+="vaccine_age varchar(3)";
			sql+=")";		
		}catch(Exception e){}
		return sql;
	}	
	
	public String sql_drop(){
		String sql=null;
		try{
			// Without "if exists", this fails when the table is absent.
			sql="drop table t_ymtx_baby_jl";
		}catch(Exception e){}
		return sql;
	}

	private String jl_id;
	private String baby_id;
	/**
	 * Has the same name and varchar(20) width as the vaccine_id column of t_ymtx_ymzs, built in
	 * table_ymtx_ymzs_item.
	 */
	private String vaccine_id;
	private String vaccine_name;
	private String vaccine_send_time;  //接种日期，1990-01-01格式
	private String vaccine_month_start;//接种月龄，等于0代表0m，等于1代表1m...等于8代表8m，如果有两种可以接种等于6,7代表在6-7m里面接种
	private String is_vaccinated;      //是否已经接种，0-没有接种，1-已接种
	private String is_updated;         //接种信息是否更新，0-更新过，1-没有更新
	private String is_next_vaccine;    //是否是下次应接种的
	private String vaccine_age;        //接种疫苗年龄，例如1年，2年，特殊处理，单独处理
	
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
	
}
