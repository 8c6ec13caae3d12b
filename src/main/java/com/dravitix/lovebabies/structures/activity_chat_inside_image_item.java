/*
 * Holds a single ImageView reference for one item through a getter and setter; the getter returns
 * null until the setter has been called.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;

public class activity_chat_inside_image_item {
	
	private ImageView cmd_imageview_inside_image = null;

	public ImageView getCmd_imageview_inside_image() {
		return cmd_imageview_inside_image;
	}

	public void setCmd_imageview_inside_image(ImageView cmd_imageview_inside_image) {
		this.cmd_imageview_inside_image = cmd_imageview_inside_image;
	}	
	
	
}
