package com.dravitix.lovebabies.databases;

import java.io.Serializable;

/** 我的宝贝：baby_pic 是图片服务器 /lovebaby/ 下的路径 */
public class table_album_my_baby implements Serializable {

	/**
	 * checked is transient, so a serialized copy comes back with it false. birthday and baby_pic
	 * have no setters.
	 */
	private String baby_id;

	private String baby_name;

	private String birthday;

	private String baby_pic;

	/** Whether the baby is the one chosen in a list; not stored or sent. */
	private transient boolean checked;

	public String getBaby_id() {
		return baby_id;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public String getBaby_name() {
		return baby_name;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getBaby_pic() {
		return baby_pic;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
