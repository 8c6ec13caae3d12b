/*
 * Write-only request for commenting on a notice: the text, the notice id and the sender, added to
 * interface_head_req. Unlike the growth comment request, the sender field is not named user_id.
 */
package com.dravitix.lovebabies.structures;

/** 评论通知 - 请求参数 */
public class interface_app_create_notice_comment_req extends interface_head_req {

	private String comment_content;

	private String comment_notice_id;

	private String comment_sender;

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public void setComment_notice_id(String comment_notice_id) {
		this.comment_notice_id = comment_notice_id;
	}

	public void setComment_sender(String comment_sender) {
		this.comment_sender = comment_sender;
	}
}
