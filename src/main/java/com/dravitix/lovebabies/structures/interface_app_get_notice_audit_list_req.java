/*
 * Request type that adds three string fields and an int page_number to interface_head_req. The
 * strings start null, but page_number is a primitive, so getPage_number returns 0 if
 * setPage_number was never called.
 */
package com.dravitix.lovebabies.structures;

/**
 * 
 * 获取待审核说一说列表接口-请求参数
 * 
 */
public class interface_app_get_notice_audit_list_req extends interface_head_req {

	private String auditer = null;
	private String audit_type = null;
	private String audit_state = null;
	private int page_number;
	
	public int getPage_number() {
		return page_number;
	}
	public void setPage_number(int page_number) {
		this.page_number = page_number;
	}
	public String getAuditer() {
		return auditer;
	}
	public void setAuditer(String auditer) {
		this.auditer = auditer;
	}
	public String getAudit_type() {
		return audit_type;
	}
	public void setAudit_type(String audit_type) {
		this.audit_type = audit_type;
	}
	public String getAudit_state() {
		return audit_state;
	}
	public void setAudit_state(String audit_state) {
		this.audit_state = audit_state;
	}
}
