/*
 * Holds a single image view reference that stays null until setCmd_notice_pictrue supplies one;
 * the getter returns whatever was last set.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;

public class fragment_interaction_notice_gridview_item {
	
	private ImageView cmd_notice_pictrue = null;

	public ImageView getCmd_notice_pictrue() {
		return cmd_notice_pictrue;
	}

	public void setCmd_notice_pictrue(ImageView cmd_notice_pictrue) {
		this.cmd_notice_pictrue = cmd_notice_pictrue;
	}
	
}
