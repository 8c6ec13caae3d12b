/*
 * Holds references to seven widgets for one news entry: five text views, one image view and one
 * image button. Each field starts null and changes only through its paired setter, so a getter
 * returns null until the matching setter has run. A later call replaces the stored reference. No
 * method here reads from or writes to the widgets themselves.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class fragment_interaction_news_item_c {

	private TextView cmd_textview_news_title = null;
	private TextView cmd_textview_news_content = null;
	private ImageView cmd_imageview_news_picture = null;
	private TextView cmd_textview_news_id = null;
	private TextView cmd_textview_news_date = null;
	/**
	 * This is the only field typed as ImageButton, so a plain ImageView cannot be passed to its
	 * setter.
	 */
	private ImageButton cmd_video_play_button = null;
	private TextView cmd_textview_orgname = null;
	
	public TextView getCmd_textview_news_title() {
		return cmd_textview_news_title;
	}
	public void setCmd_textview_news_title(TextView cmd_textview_news_title) {
		this.cmd_textview_news_title = cmd_textview_news_title;
	}
	public TextView getCmd_textview_news_content() {
		return cmd_textview_news_content;
	}
	public void setCmd_textview_news_content(TextView cmd_textview_news_content) {
		this.cmd_textview_news_content = cmd_textview_news_content;
	}
	public ImageView getCmd_imageview_news_picture() {
		return cmd_imageview_news_picture;
	}
	public void setCmd_imageview_news_picture(ImageView cmd_imageview_news_picture) {
		this.cmd_imageview_news_picture = cmd_imageview_news_picture;
	}
	public TextView getCmd_textview_news_id() {
		return cmd_textview_news_id;
	}
	public void setCmd_textview_news_id(TextView cmd_textview_news_id) {
		this.cmd_textview_news_id = cmd_textview_news_id;
	}
	public TextView getCmd_textview_news_date() {
		return cmd_textview_news_date;
	}
	public void setCmd_textview_news_date(TextView cmd_textview_news_date) {
		this.cmd_textview_news_date = cmd_textview_news_date;
	}
	public ImageButton getCmd_video_play_button() {
		return cmd_video_play_button;
	}
	/**
	 * Only the reference is stored, so calling this changes nothing on screen.
	 */
	public void setCmd_video_play_button(ImageButton cmd_video_play_button) {
		this.cmd_video_play_button = cmd_video_play_button;
	}
	public TextView getCmd_textview_orgname() {
		return cmd_textview_orgname;
	}
	public void setCmd_textview_orgname(TextView cmd_textview_orgname) {
		this.cmd_textview_orgname = cmd_textview_orgname;
	}

}
