/*
 * Write-only request to delete one comment on a growth record on behalf of user_id, added to
 * interface_head_req.
 */
package com.dravitix.lovebabies.structures;

/** 删除成长记录的评论 - 请求参数 */
public class interface_app_delete_baby_growth_comment_req extends interface_head_req {

	private String user_id;

	private String comment_id;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
}
