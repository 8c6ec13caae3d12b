/*
 * Describes one pushed notice in the message box and supplies the create and drop statements for
 * its local table. Unlike the other table classes here, its key is an integer that SQLite assigns.
 */
package com.dravitix.lovebabies.databases;

/** 消息盒子里的一条推送：notify_type 推送类型，read_status '0' 未读 '1' 已读，表 t_notify_message */
public class table_notify_message {

	/**
	 * notify_id is integer primary key autoincrement, so SQLite picks it when a row is inserted
	 * without one, and ids of deleted rows are not reused.
	 */
	public String sql_create() {
		return "create table if not exists t_notify_message(notify_id integer primary key autoincrement,notify_title varchar(200),notify_content varchar(2000),notify_time varchar(20),notify_type varchar(2),read_status varchar(1))";
	}

	public String sql_drop() {
		return "drop table if exists t_notify_message";
	}

	/**
	 * Zero on a new object until the row is read back from the table; SQLite supplies the real
	 * value.
	 */
	private int notify_id;

	private String notify_title;

	private String notify_content;

	private String notify_time;

	private String notify_type;

	/**
	 * Marking a message read means updating this column to "1" for its notify_id.
	 */
	private String read_status;

	public int getNotify_id() {
		return notify_id;
	}

	public void setNotify_id(int notify_id) {
		this.notify_id = notify_id;
	}

	public String getNotify_title() {
		return notify_title;
	}

	public void setNotify_title(String notify_title) {
		this.notify_title = notify_title;
	}

	public String getNotify_content() {
		return notify_content;
	}

	public void setNotify_content(String notify_content) {
		this.notify_content = notify_content;
	}

	public String getNotify_time() {
		return notify_time;
	}

	public void setNotify_time(String notify_time) {
		this.notify_time = notify_time;
	}

	public String getNotify_type() {
		return notify_type;
	}

	public void setNotify_type(String notify_type) {
		this.notify_type = notify_type;
	}

	public String getRead_status() {
		return read_status;
	}

	public void setRead_status(String read_status) {
		this.read_status = read_status;
	}
}
