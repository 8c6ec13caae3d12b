/*
 * Request fields for commenting on a growth record, added to interface_head_req. All are strings
 * and only user_id has a getter. The setters return nothing, so each field is set by a separate
 * call before the request is built into a call.
 */
package com.dravitix.lovebabies.structures;

/** 评论成长记录 - 请求参数 */
public class interface_app_add_baby_growth_comment_req extends interface_head_req {

	private String user_id;

	private String record_id;

	private String comm_content;

	private String comm_place;

	private String parent_comm_id;

	private String comm_machion;

	private String remark;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public void setComm_content(String comm_content) {
		this.comm_content = comm_content;
	}

	public void setComm_place(String comm_place) {
		this.comm_place = comm_place;
	}

	public void setParent_comm_id(String parent_comm_id) {
		this.parent_comm_id = parent_comm_id;
	}

	public void setComm_machion(String comm_machion) {
		this.comm_machion = comm_machion;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
