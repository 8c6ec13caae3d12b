/*
 * Holds three TextView references for one list entry and exposes each through its own getter and
 * setter. The fields have no initial value, so each getter returns null until its setter is
 * called.
 */
package com.dravitix.lovebabies.structures;

import android.widget.TextView;

public class activity_kq_list_item {
	
	/**
	 * Each field is a plain reference; setting one replaces the earlier view without touching the
	 * others.
	 */
	private TextView kq_rq_textview;
	private TextView kq_ry_time_textview;
	private TextView kq_ly_time_textview;

	public TextView getKq_rq_textview() {
		return kq_rq_textview;
	}

	public void setKq_rq_textview(TextView kq_rq_textview) {
		this.kq_rq_textview = kq_rq_textview;
	}

	public TextView getKq_ry_time_textview() {
		return kq_ry_time_textview;
	}

	public void setKq_ry_time_textview(TextView kq_ry_time_textview) {
		this.kq_ry_time_textview = kq_ry_time_textview;
	}

	public TextView getKq_ly_time_textview() {
		return kq_ly_time_textview;
	}

	public void setKq_ly_time_textview(TextView kq_ly_time_textview) {
		this.kq_ly_time_textview = kq_ly_time_textview;
	}	
	
}
