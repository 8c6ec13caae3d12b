/*
 * Holds one row of the t_interaction_notice_history table as a serializable bean and supplies the
 * statements to create or drop that table. sql_create and sql_drop only build statement strings
 * for the caller to run. The create uses "if not exists", so running it again on an existing table
 * does nothing. The getters and setters carry the column values, plus a list of receiver-user
 * objects that has no column of its own.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class table_interaction_notice_history  implements Serializable{
	
	/**
	 * Builds the CREATE statement by appending one column clause at a time; every column is a
	 * varchar, so times, flags and audit results are stored and read as text.
	 */
	public String sql_create(){
		String sql=null;
		try{
			sql="create table if not exists t_interaction_notice_history(";
			sql+="notice_id varchar(50),";
			sql+="create_time varchar(50),";
			sql+="notice_title varchar(500),";
			sql+="notice_pics varchar(2000),";
			sql+="notice_content varchar(3900),";
			sql+="audit_result varchar(2),";
			sql+="auditer varchar(20),";
			sql+="send_sms varchar(2),";
			// This is the last column clause, so it has no comma before the closing parenthesis; a
			// column added after it needs a comma here.
			sql+="notice_receivers varchar(3900)";
			sql+=")";		
		}catch(Exception e){}
		return sql;
	}	
	
	public String sql_drop(){
		String sql=null;
		try{
			// There is no "if exists" clause, so the database reports an error when the table is
			// absent.
			sql="drop table t_interaction_notice_history";
		}catch(Exception e){}
		return sql;
	}
	private String notice_id=null;
	private String notice_content=null;
	private String notice_title=null;
	private String notice_pics=null;
	private String create_time=null;
	/**
	 * In the create statement this field's column is named notice_receivers.
	 */
	private String notice_receiver_users=null;
	private String audit_result=null;
	private String auditer=null;
	private String send_sms=null;
	/**
	 * Starts as an empty list rather than null, so getUser_list can be iterated on a new object;
	 * setUser_list replaces the reference and accepts null.
	 */
	private List<table_interaction_notice_history_receiver_user> user_list=new ArrayList<table_interaction_notice_history_receiver_user>();
	public table_interaction_notice_history() {
		super();
	}
	public String getNotice_id() {
		return notice_id;
	}
	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}
	public String getNotice_content() {
		return notice_content;
	}
	public void setNotice_content(String notice_content) {
		this.notice_content = notice_content;
	}	
	public String getNotice_title() {
		return notice_title;
	}
	public void setNotice_title(String notice_title) {
		this.notice_title = notice_title;
	}
	public String getNotice_pics() {
		return notice_pics;
	}
	public void setNotice_pics(String notice_pics) {
		this.notice_pics = notice_pics;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public List<table_interaction_notice_history_receiver_user> getUser_list() {
		return user_list;
	}
	public void setUser_list(
			List<table_interaction_notice_history_receiver_user> user_list) {
		this.user_list = user_list;
	}
	public String getNotice_receiver_users() {
		return notice_receiver_users;
	}
	public void setNotice_receiver_users(String notice_receiver_users) {
		this.notice_receiver_users = notice_receiver_users;
	}
	public String getAudit_result() {
		return audit_result;
	}
	public void setAudit_result(String audit_result) {
		this.audit_result = audit_result;
	}
	public String getAuditer() {
		return auditer;
	}
	public void setAuditer(String auditer) {
		this.auditer = auditer;
	}
	public String getSend_sms() {
		return send_sms;
	}
	public void setSend_sms(String send_sms) {
		this.send_sms = send_sms;
	}
}
