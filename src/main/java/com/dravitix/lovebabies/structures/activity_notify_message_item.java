/*
 * Holds one ImageView and three TextView references for a single message entry, each with a getter
 * and setter that store and return the reference unchanged. All four start as null, and the
 * setters can be called in any order since no field depends on another.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;
import android.widget.TextView;

public class activity_notify_message_item {

	/**
	 * Initialising to null matches the default for fields, so it does not change behaviour.
	 */
	private ImageView notify_message_icon = null;
	private TextView notify_message_title = null;
    private TextView notify_message_time = null;
	private TextView notify_message_content = null;
	
	public ImageView getNotify_message_icon() {
		return notify_message_icon;
	}
	public void setNotify_message_icon(ImageView notify_message_icon) {
		this.notify_message_icon = notify_message_icon;
	}
	public TextView getNotify_message_title() {
		return notify_message_title;
	}
	public void setNotify_message_title(TextView notify_message_title) {
		this.notify_message_title = notify_message_title;
	}
	public TextView getNotify_message_time() {
		return notify_message_time;
	}
	public void setNotify_message_time(TextView notify_message_time) {
		this.notify_message_time = notify_message_time;
	}
	public TextView getNotify_message_content() {
		return notify_message_content;
	}
	public void setNotify_message_content(TextView notify_message_content) {
		this.notify_message_content = notify_message_content;
	}
}
