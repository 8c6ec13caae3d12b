/*
 * Holds references to six widgets that together show one entry: four text views and two image
 * views. Every field starts null and is written only by its setter, so each getter returns null
 * until that setter runs, and a later set replaces the earlier reference. Nothing here reads from
 * or changes the widgets.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;
import android.widget.TextView;

public class fragment_interaction_notice_send_history_item {
	
	private TextView user_name_textview = null;
	private ImageView user_icon_imageview = null;
	private TextView notice_content_textview = null;
	private TextView create_time_textview = null;
	private TextView state_textview = null;
	/**
	 * Both this field and user_icon_imageview are typed ImageView, so mixing up
	 * setUser_icon_imageview and setSend_message_imageview would still compile.
	 */
	private ImageView send_message_imageview = null;
	
	public TextView getUser_name_textview() {
		return user_name_textview;
	}
	public void setUser_name_textview(TextView user_name_textview) {
		this.user_name_textview = user_name_textview;
	}
	public ImageView getUser_icon_imageview() {
		return user_icon_imageview;
	}
	public void setUser_icon_imageview(ImageView user_icon_imageview) {
		this.user_icon_imageview = user_icon_imageview;
	}
	public TextView getNotice_content_textview() {
		return notice_content_textview;
	}
	public void setNotice_content_textview(TextView notice_content_textview) {
		this.notice_content_textview = notice_content_textview;
	}
	public TextView getCreate_time_textview() {
		return create_time_textview;
	}
	public void setCreate_time_textview(TextView create_time_textview) {
		this.create_time_textview = create_time_textview;
	}
	public TextView getState_textview() {
		return state_textview;
	}
	public void setState_textview(TextView state_textview) {
		this.state_textview = state_textview;
	}
	public ImageView getSend_message_imageview() {
		return send_message_imageview;
	}
	public void setSend_message_imageview(ImageView send_message_imageview) {
		this.send_message_imageview = send_message_imageview;
	}

}
