/*
 * Holds the icon, title and unread-count widgets of one menu entry. Each starts null and its
 * getter returns the reference last set. The unread count is kept as a TextView, so the number
 * itself is not stored here.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;
import android.widget.TextView;

public class fragment_menu_item {
	private ImageView menu_icon = null;
	private TextView menu_title = null;
	private TextView unread_count = null;
	
	public ImageView getMenu_icon() {
		return menu_icon;
	}
	public void setMenu_icon(ImageView menu_icon) {
		this.menu_icon = menu_icon;
	}
	public TextView getMenu_title() {
		return menu_title;
	}
	public void setMenu_title(TextView menu_title) {
		this.menu_title = menu_title;
	}
	public TextView getUnread_count() {
		return unread_count;
	}
	public void setUnread_count(TextView unread_count) {
		this.unread_count = unread_count;
	}
}
