/*
 * Pairs a name text view with an icon image view. Both start null, each getter returns null until
 * its setter has been called, and a repeat call replaces the stored reference.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;
import android.widget.TextView;

public class fragment_interaction_notice_send_result_item {
	
	private TextView user_name_textview = null;
	private ImageView icon_imageview = null;
	
	public TextView getUser_name_textview() {
		return user_name_textview;
	}
	public void setUser_name_textview(TextView user_name_textview) {
		this.user_name_textview = user_name_textview;
	}
	public ImageView getIcon_imageview() {
		return icon_imageview;
	}
	public void setIcon_imageview(ImageView icon_imageview) {
		this.icon_imageview = icon_imageview;
	}

}
