/*
 * Holds references to the widgets of one entry. These are a RelativeLayout, six text views (a left
 * and a right name/time pair, an age label and an is_vacced label) and a plain View. All eight
 * fields start null and change only through their one-line setters, so any getter returns null
 * until its setter has run.
 */
package com.dravitix.lovebabies.structures;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class fragment_ymtx_jl_item {

	private TextView textview_vacc_age = null;
	/**
	 * Typed RelativeLayout rather than View, so only that layout class or one of its subclasses
	 * can be stored.
	 */
	private RelativeLayout layout_vacc_info = null;
	private TextView textview_vacc_name_left = null;
	private TextView textview_vacc_time_left = null;
	private TextView textview_vacc_name_right = null;
	private TextView textview_vacc_time_right = null;
	private TextView textview_is_vacced = null;
	/**
	 * Typed as the base View class, so any widget can be stored here; no other field in this class
	 * is this general.
	 */
	private View blank_view = null;
	
	public TextView getTextview_vacc_age() {return textview_vacc_age;}
	public void setTextview_vacc_age(TextView textview_vacc_age) {this.textview_vacc_age = textview_vacc_age;}

	public RelativeLayout getLayout_vacc_info() {return layout_vacc_info;}
	public void setLayout_vacc_info(RelativeLayout layout_vacc_info) {this.layout_vacc_info = layout_vacc_info;}

	public TextView getTextview_vacc_name_left() {return textview_vacc_name_left;}
	public void setTextview_vacc_name_left(TextView textview_vacc_name_left) {this.textview_vacc_name_left = textview_vacc_name_left;}

	public TextView getTextview_vacc_time_left() {return textview_vacc_time_left;}
	public void setTextview_vacc_time_left(TextView textview_vacc_time_left) {this.textview_vacc_time_left = textview_vacc_time_left;}

	public TextView getTextview_vacc_name_right() {return textview_vacc_name_right;}
	public void setTextview_vacc_name_right(TextView textview_vacc_name_right) {this.textview_vacc_name_right = textview_vacc_name_right;}

	public TextView getTextview_vacc_time_right() {return textview_vacc_time_right;}
	public void setTextview_vacc_time_right(TextView textview_vacc_time_right) {this.textview_vacc_time_right = textview_vacc_time_right;}

	public TextView getTextview_is_vacced() {return textview_is_vacced;}
	public void setTextview_is_vacced(TextView textview_is_vacced) {this.textview_is_vacced = textview_is_vacced;}

	public View getBlank_view() {return blank_view;}
	public void setBlank_view(View blank_view) {this.blank_view = blank_view;}
	
	
	
}
