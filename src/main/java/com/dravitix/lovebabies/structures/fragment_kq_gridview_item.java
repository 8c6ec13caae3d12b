/*
 * Holds two text views. The fields have no initializer, so Java defaults them to null, and each
 * getter returns null until its setter has run.
 */
package com.dravitix.lovebabies.structures;

import android.widget.TextView;

public class fragment_kq_gridview_item {
	private TextView kq_rq_textview;
	private TextView kq_xq_textview;
	public TextView getKq_rq_textview() {
		return kq_rq_textview;
	}
	public void setKq_rq_textview(TextView kq_rq_textview) {
		this.kq_rq_textview = kq_rq_textview;
	}
	public TextView getKq_xq_textview() {
		return kq_xq_textview;
	}
	public void setKq_xq_textview(TextView kq_xq_textview) {
		this.kq_xq_textview = kq_xq_textview;
	}
}
