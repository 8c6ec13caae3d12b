/*
 * One cell of a photo grid, held in memory and Serializable so it can travel inside a growth
 * record's photo list.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

/** 照片格子里的一张图：本机路径或文件名，或者（添加按钮）一个图片资源；是否显示删除标记 */
public class table_album_gridview_photo_path implements Serializable {

	private String image_path;

	/**
	 * An int, so it is 0 when never set.
	 */
	private int resource_id;

	/**
	 * False when never set, so a new cell shows no delete mark.
	 */
	private boolean bl_show_del_image;

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public int getResource_id() {
		return resource_id;
	}

	public void setResource_id(int resource_id) {
		this.resource_id = resource_id;
	}

	public boolean isBl_show_del_image() {
		return bl_show_del_image;
	}

	public void setBl_show_del_image(boolean bl_show_del_image) {
		this.bl_show_del_image = bl_show_del_image;
	}
}
