/*
 * Serializable bean for one row of t_notify_settings. sql_create and sql_drop return the statement
 * text for the caller to run against the database.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

public class table_notify_settings  implements Serializable{
	
	/**
	 * All five columns are varchar, so ids and settings are held as strings both in the table and
	 * in the fields below. The create does nothing when the table already exists.
	 */
	public String sql_create(){
		String sql=null;
		try{
			sql="create table if not exists t_notify_settings(";
			sql+="user_id varchar(20),";
			sql+="push_set varchar(20),";
			sql+="ptype_id varchar(20),";
			sql+="push_title varchar(200),";
			sql+="push_condition varchar(2000)";
			sql+=")";		
		}catch(Exception e){}
		return sql;
	}	
	
	public String sql_drop(){
		String sql=null;
		try{
			// There is no "if exists" clause, so this fails when the table is absent.
			sql="drop table t_notify_settings";
		}catch(Exception e){}
		return sql;
	}
	
	private String user_id;
	private String push_set;
	private String ptype_id;
	private String push_title;
	private String push_condition;
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getPush_set() {
		return push_set;
	}
	public void setPush_set(String push_set) {
		this.push_set = push_set;
	}
	public String getPtype_id() {
		return ptype_id;
	}
	public void setPtype_id(String ptype_id) {
		this.ptype_id = ptype_id;
	}
	public String getPush_title() {
		return push_title;
	}
	public void setPush_title(String push_title) {
		this.push_title = push_title;
	}
	public String getPush_condition() {
		return push_condition;
	}
	public void setPush_condition(String push_condition) {
		this.push_condition = push_condition;
	}
	
}
