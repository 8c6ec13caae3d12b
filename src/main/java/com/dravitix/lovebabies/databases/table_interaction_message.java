/*
 * Holds one chat message as plain string properties and supplies the create and drop statements
 * for the local table that stores them. Every column, including the time and the read flag, is
 * text, so comparisons on them are string comparisons. Being Serializable, a message can be passed
 * on whole.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

/** 一条聊天消息：message_type "1" 文字，"2" 图片，"3" 语音（内容是服务器上的路径），is_read "1" 已读，表 t_interaction_message */
public class table_interaction_message implements Serializable {

	/**
	 * The table has no primary key, so inserting the same message twice stores two rows; the
	 * columns are declared in the same order as the fields below.
	 */
	public String sql_create() {
		return "create table if not exists t_interaction_message(message_sender varchar(20),message_receiver varchar(20),message_content varchar(2000),message_type varchar(2),message_occurrence_time varchar(20),owner_user_id varchar(20),is_read varchar(2))";
	}

	/**
	 * Dropping and then running sql_create resets the table; dropping loses every stored message.
	 */
	public String sql_drop() {
		return "drop table if exists t_interaction_message";
	}

	private String message_sender;

	private String message_receiver;

	private String message_content;

	private String message_type;

	private String message_occurrence_time;

	/**
	 * The user the row was stored for; rows for different owners share one table, so queries must
	 * filter on this column.
	 */
	private String owner_user_id;

	/**
	 * Kept as the string "1" for read rather than a boolean, matching the varchar(2) column.
	 */
	private String is_read;

	public String getMessage_sender() {
		return message_sender;
	}

	public void setMessage_sender(String message_sender) {
		this.message_sender = message_sender;
	}

	public String getMessage_receiver() {
		return message_receiver;
	}

	public void setMessage_receiver(String message_receiver) {
		this.message_receiver = message_receiver;
	}

	public String getMessage_content() {
		return message_content;
	}

	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}

	public String getMessage_type() {
		return message_type;
	}

	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}

	public String getMessage_occurrence_time() {
		return message_occurrence_time;
	}

	public void setMessage_occurrence_time(String message_occurrence_time) {
		this.message_occurrence_time = message_occurrence_time;
	}

	public String getOwner_user_id() {
		return owner_user_id;
	}

	public void setOwner_user_id(String owner_user_id) {
		this.owner_user_id = owner_user_id;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
}
