/*
 * Holds four TextView references for one list entry, each with its own getter and setter. Nothing
 * links the fields, so they can be set in any order, and a field that was never set reads back as
 * null.
 */
package com.dravitix.lovebabies.structures;

import android.widget.TextView;

public class activity_my_center_my_points_item {
	
	private TextView event_textview;
	private TextView points_textview;
	private TextView time_textview;
	private TextView remark_textview;

	public TextView getEvent_textview() {
		return event_textview;
	}

	public void setEvent_textview(TextView event_textview) {
		this.event_textview = event_textview;
	}

	public TextView getPoints_textview() {
		return points_textview;
	}

	public void setPoints_textview(TextView points_textview) {
		this.points_textview = points_textview;
	}

	public TextView getTime_textview() {
		return time_textview;
	}

	public void setTime_textview(TextView time_textview) {
		this.time_textview = time_textview;
	}

	public TextView getRemark_textview() {
		return remark_textview;
	}

	public void setRemark_textview(TextView remark_textview) {
		this.remark_textview = remark_textview;
	}

	

}
