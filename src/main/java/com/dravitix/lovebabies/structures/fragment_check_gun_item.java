/*
 * Pairs a TextView with an ImageView for one item; both start as null and are stored and returned
 * unchanged by their setters and getters, which can be called in any order.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;
import android.widget.TextView;

public class fragment_check_gun_item {

	private TextView gun_code_textview = null;
	private ImageView gun_icon_imageview = null;
	
	
	public TextView getGun_code_textview() {
		return gun_code_textview;
	}
	public void setGun_code_textview(TextView gun_code_textview) {
		this.gun_code_textview = gun_code_textview;
	}
	public ImageView getGun_icon_imageview() {
		return gun_icon_imageview;
	}
	public void setGun_icon_imageview(ImageView gun_icon_imageview) {
		this.gun_icon_imageview = gun_icon_imageview;
	}	
}
