/*
 * One contact as a row: ids, names, icon path, index letter and the last session's content and
 * time, all as text with a getter and setter each, mapped column by column by
 * dbs_interaction_contacts.
 */
package com.dravitix.lovebabies.databases;

/** 联系人：first_letter 是昵称拼音的首字母（或 "#"），表 t_interaction_contacts */
public class table_interaction_contacts {

	public String sql_create() {
		// The column order matches the name list in dbs_interaction_contacts;
		// user_last_session_content is varchar(2000), though SQLite enforces no length.
		return "create table if not exists t_interaction_contacts(user_id varchar(20),owner_user_id varchar(20),user_real_name varchar(50),user_nike_name varchar(50),user_icon_path varchar(200),first_letter varchar(2),user_last_session_content varchar(2000),user_last_session_time varchar(20))";
	}

	public String sql_drop() {
		return "drop table if exists t_interaction_contacts";
	}

	private String user_id;

	private String owner_user_id;

	private String user_real_name;

	/**
	 * Spelled nike, as in the column and in the name list of dbs_interaction_contacts; changing
	 * the spelling in only one place breaks the mapping.
	 */
	private String user_nike_name;

	private String user_icon_path;

	private String first_letter;

	private String user_last_session_content;

	private String user_last_session_time;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getOwner_user_id() {
		return owner_user_id;
	}

	public void setOwner_user_id(String owner_user_id) {
		this.owner_user_id = owner_user_id;
	}

	public String getUser_real_name() {
		return user_real_name;
	}

	public void setUser_real_name(String user_real_name) {
		this.user_real_name = user_real_name;
	}

	public String getUser_nike_name() {
		return user_nike_name;
	}

	public void setUser_nike_name(String user_nike_name) {
		this.user_nike_name = user_nike_name;
	}

	public String getUser_icon_path() {
		return user_icon_path;
	}

	public void setUser_icon_path(String user_icon_path) {
		this.user_icon_path = user_icon_path;
	}

	public String getFirst_letter() {
		return first_letter;
	}

	/**
	 * Takes any string; nothing here checks that it is one letter or "#", though the column is
	 * varchar(2).
	 */
	public void setFirst_letter(String first_letter) {
		this.first_letter = first_letter;
	}

	public String getUser_last_session_content() {
		return user_last_session_content;
	}

	public void setUser_last_session_content(String user_last_session_content) {
		this.user_last_session_content = user_last_session_content;
	}

	public String getUser_last_session_time() {
		return user_last_session_time;
	}

	public void setUser_last_session_time(String user_last_session_time) {
		this.user_last_session_time = user_last_session_time;
	}
}
