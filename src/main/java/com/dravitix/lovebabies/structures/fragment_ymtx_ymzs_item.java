/*
 * Holds one image view and two text views for a name and a time. Each field starts null and is
 * changed only by its setter, so a getter returns null until that setter has been called. A later
 * call replaces the earlier reference.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;
import android.widget.TextView;

public class fragment_ymtx_ymzs_item {

	private ImageView image_icon = null;
	private TextView textview_vacc_name = null;
	private TextView textview_vacc_time = null;
	
	public ImageView getImage_icon() {return image_icon;}
	public void setImage_icon(ImageView image_icon) {this.image_icon = image_icon;}
	public TextView getTextview_vacc_name() {return textview_vacc_name;}
	public void setTextview_vacc_name(TextView textview_vacc_name) {this.textview_vacc_name = textview_vacc_name;}
	public TextView getTextview_vacc_time() {return textview_vacc_time;}
	public void setTextview_vacc_time(TextView textview_vacc_time) {this.textview_vacc_time = textview_vacc_time;}
	
	
}
