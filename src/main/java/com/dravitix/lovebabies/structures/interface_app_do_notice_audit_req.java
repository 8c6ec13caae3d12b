/*
 * Request for auditing a notice, with set-only fields: the auditor, the decision, the audit type
 * and the target message.
 */
package com.dravitix.lovebabies.structures;

/** 审核通知 - 请求参数：audit_state "1" 通过，"0" 退回 */
public class interface_app_do_notice_audit_req extends interface_head_req {

	private String user_id;

	/**
	 * Stored as text without any check, so values other than "1" and "0" pass through.
	 */
	private String audit_state;

	private String audit_type;

	private String message_id;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setAudit_state(String audit_state) {
		this.audit_state = audit_state;
	}

	public void setAudit_type(String audit_type) {
		this.audit_type = audit_type;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
}
