/*
 * Holds three widget references for one row: a LinearLayout, a TextView and an ImageView. Each
 * starts as null, has its own getter and setter, and is stored exactly as passed, so null can also
 * be set again.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class activity_interaction_notice_audit_user_item {
	
	private LinearLayout item_layout = null;
	private TextView username_textview = null;;
	private ImageView state_imagecview = null;

	public TextView getUsername_textview() {
		return username_textview;
	}

	public void setUsername_textview(TextView username_textview) {
		this.username_textview = username_textview;
	}

	public ImageView getState_imagecview() {
		return state_imagecview;
	}

	public void setState_imagecview(ImageView state_imagecview) {
		this.state_imagecview = state_imagecview;
	}

	public LinearLayout getItem_layout() {
		return item_layout;
	}

	public void setItem_layout(LinearLayout item_layout) {
		this.item_layout = item_layout;
	}

}
