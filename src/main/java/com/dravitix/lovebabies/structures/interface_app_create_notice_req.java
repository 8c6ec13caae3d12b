/*
 * Request for publishing a notice: sender, title, text and receivers, added to interface_head_req.
 * Only the sender can be read back.
 */
package com.dravitix.lovebabies.structures;

/** 发布通知 - 请求参数：notice_receivers 是所选接收人的 JSON 数组 */
public class interface_app_create_notice_req extends interface_head_req {

	private String notice_sender;

	private String notice_title;

	private String notice_content;

	/**
	 * One string holding the whole JSON array, so the caller must serialize the chosen contacts
	 * before setting it.
	 */
	private String notice_receivers;

	public String getNotice_sender() {
		return notice_sender;
	}

	public void setNotice_sender(String notice_sender) {
		this.notice_sender = notice_sender;
	}

	public void setNotice_title(String notice_title) {
		this.notice_title = notice_title;
	}

	public void setNotice_content(String notice_content) {
		this.notice_content = notice_content;
	}

	public void setNotice_receivers(String notice_receivers) {
		this.notice_receivers = notice_receivers;
	}
}
