/*
 * Pairs a title TextView with a picture ImageView for one item; both begin as null, and each
 * setter simply replaces the stored reference that its getter returns.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;
import android.widget.TextView;

public class fragment_health_item {
	
	private TextView textview_health_title = null;
	private ImageView imageview_health_pic = null;
	
	
	public TextView getTextview_health_title() {
		return textview_health_title;
	}
	public void setTextview_health_title(TextView textview_health_title) {
		this.textview_health_title = textview_health_title;
	}
	public ImageView getImageview_health_pic() {
		return imageview_health_pic;
	}
	public void setImageview_health_pic(ImageView imageview_health_pic) {
		this.imageview_health_pic = imageview_health_pic;
	}
	
	
}
