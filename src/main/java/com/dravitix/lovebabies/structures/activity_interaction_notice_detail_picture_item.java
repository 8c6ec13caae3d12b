/*
 * Stores one ImageView reference, null until the setter runs, and hands it back unchanged through
 * the getter.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;

public class activity_interaction_notice_detail_picture_item {
	
	private ImageView cmd_imageview_picture = null;

	public ImageView getCmd_imageview_picture() {
		return cmd_imageview_picture;
	}

	public void setCmd_imageview_picture(ImageView cmd_imageview_picture) {
		this.cmd_imageview_picture = cmd_imageview_picture;
	}
	

}
