/*
 * Groups an ImageView and a TextView for one grid item, each kept exactly as its setter receives
 * it and handed back unchanged by its getter.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;
import android.widget.TextView;

public class activity_check_items_gridview_item {
	private ImageView item_icon;
	private TextView item_name;
	public ImageView getItem_icon() {
		return item_icon;
	}
	public void setItem_icon(ImageView item_icon) {
		this.item_icon = item_icon;
	}
	public TextView getItem_name() {
		return item_name;
	}
	public void setItem_name(TextView item_name) {
		this.item_name = item_name;
	}
	
	
}
