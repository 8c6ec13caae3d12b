/*
 * One receiver of a notice with a read flag; it is Serializable because
 * table_interaction_notice_audit carries a list of these.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

/** 通知的一位接收人，is_read 为 "1" 表示已读 */
public class table_interaction_notice_history_receiver_user implements Serializable {

	private String real_name;

	private String is_read;

	public String getReal_name() {
		return real_name;
	}

	public String getIs_read() {
		return is_read;
	}
}
