/*
 * Holds five TextView references for one record row, each starting as null and reachable through
 * its own getter and setter. The class only stores the references it is given and reads or writes
 * no text itself, so a getter returns null until the matching view has been set.
 */
package com.dravitix.lovebabies.structures;

import android.widget.TextView;

public class fragment_health_doc_item {
	
	/**
	 * The five fields are independent; replacing one view through its setter leaves the other four
	 * as they were.
	 */
	private TextView textview_healthdoc_baby_name = null;
	private TextView textview_healthdoc_temperature = null;
	private TextView textview_healthdoc_note = null;
	private TextView textview_healthdoc_remark = null;
	private TextView textview_healthdoc_date = null;
	
	
	
	public TextView getTextview_healthdoc_baby_name() {
		return textview_healthdoc_baby_name;
	}
	public void setTextview_healthdoc_baby_name(TextView textview_healthdoc_baby_name) {
		this.textview_healthdoc_baby_name = textview_healthdoc_baby_name;
	}
	public TextView getTextview_healthdoc_temperature() {
		return textview_healthdoc_temperature;
	}
	public void setTextview_healthdoc_temperature(
			TextView textview_healthdoc_temperature) {
		this.textview_healthdoc_temperature = textview_healthdoc_temperature;
	}
	public TextView getTextview_healthdoc_note() {
		return textview_healthdoc_note;
	}
	public void setTextview_healthdoc_note(TextView textview_healthdoc_note) {
		this.textview_healthdoc_note = textview_healthdoc_note;
	}
	public TextView getTextview_healthdoc_remark() {
		return textview_healthdoc_remark;
	}
	public void setTextview_healthdoc_remark(TextView textview_healthdoc_remark) {
		this.textview_healthdoc_remark = textview_healthdoc_remark;
	}
	public TextView getTextview_healthdoc_date() {
		return textview_healthdoc_date;
	}
	public void setTextview_healthdoc_date(TextView textview_healthdoc_date) {
		this.textview_healthdoc_date = textview_healthdoc_date;
	}
	
	

}
