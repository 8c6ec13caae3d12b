/*
 * Serializable record of one image file: its path, a modification time and a selected flag. The
 * grid adapter reads the flag to draw each cell's checkbox, and the picking activity flips it on
 * taps.
 */
package com.dravitix.lovebabies.pictures.select;

import java.io.Serializable;

public class FileProperties implements Serializable{
	private String file_path;
	private long last_modify_time;
	/**
	 * Starts false, so every item built from a folder's path list shows unticked until tapped.
	 */
	private boolean bl_if_checked=false;
	
	public String getFile_path() {
		return file_path;
	}
	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
	public boolean isBl_if_checked() {
		return bl_if_checked;
	}
	public void setBl_if_checked(boolean bl_if_checked) {
		this.bl_if_checked = bl_if_checked;
	}
	public long getLast_modify_time() {
		return last_modify_time;
	}
	public void setLast_modify_time(long last_modify_time) {
		this.last_modify_time = last_modify_time;
	}
	
}
