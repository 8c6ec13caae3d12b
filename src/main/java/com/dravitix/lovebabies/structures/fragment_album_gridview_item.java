/*
 * Holds two ImageView references for one grid cell, a picture view and a delete view, each set and
 * read through its own accessor pair and null until set.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;

public class fragment_album_gridview_item {

	private ImageView album_pictrue;
	private ImageView del_picture;
	
	public ImageView getAlbum_pictrue() {
		return album_pictrue;
	}
	public void setAlbum_pictrue(ImageView album_pictrue) {
		this.album_pictrue = album_pictrue;
	}
	public ImageView getDel_picture() {
		return del_picture;
	}
	public void setDel_picture(ImageView del_picture) {
		this.del_picture = del_picture;
	}

	
	
}
