/*
 * Holds the views of one row in the check-result upload list, one image view for state and text
 * views for baby name, state and baby code, so a row's views can be stored once and reached
 * through getters.
 */
package com.dravitix.lovebabies.structures;

import android.widget.ImageView;
import android.widget.TextView;

/**
 *  上传检测结果listview的item模型
 *  */
public class view_check_result_upload_item {
	/**
	 * Views are held as given, since this class never creates or inflates them, so each stays null
	 * until its setter is called.
	 */
	private ImageView state_imageview; 
	private TextView baby_name_textview;
	private TextView state_textview;
	private TextView baby_code_textview;
	
	public ImageView getState_imageview() {
		return state_imageview;
	}
	public void setState_imageview(ImageView stateImageview) {
		state_imageview = stateImageview;
	}
	public TextView getBaby_name_textview() {
		return baby_name_textview;
	}
	public void setBaby_name_textview(TextView babyNameTextview) {
		baby_name_textview = babyNameTextview;
	}
	public TextView getState_textview() {
		return state_textview;
	}
	public void setState_textview(TextView stateTextview) {
		state_textview = stateTextview;
	}
	public TextView getBaby_code_textview() {
		return baby_code_textview;
	}
	public void setBaby_code_textview(TextView babyCodeTextview) {
		baby_code_textview = babyCodeTextview;
	}
	
	
}
