/*
 * Holds a title text view, a second text view named from_title and an image view. All three start
 * null. Each setter only stores its reference, and each getter hands back the last one stored, or
 * null if none was.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;
import android.widget.TextView;

public class fragment_zsabb_health_item {

	private TextView textview_health_title = null;
	private TextView textview_from_title = null;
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

	public TextView getTextview_from_title() {
		return textview_from_title;
	}

	public void setTextview_from_title(TextView textview_from_title) {
		this.textview_from_title = textview_from_title;
	}
}
