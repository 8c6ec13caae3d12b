/*
 * Inflates the fragment_check_code_new layout and returns it, with no other logic.
 */
package com.dravitix.lovebabies.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.example.loveBaby.R;

public class FragmentCheckCodeView {
	private View cmd_view_container=null;
	private Activity context=null;
	private LayoutInflater inflater;
	
	public FragmentCheckCodeView(Activity context){
		this.context=context;
		inflater=LayoutInflater.from(this.context);
	}
	
	/**
	 * Any inflation failure is ignored and null is returned.
	 */
	public View getView(){
		try{			 
			cmd_view_container=inflater.inflate(R.layout.fragment_check_code_new, null);		
		}catch(Exception e){
			
		}
		return cmd_view_container;
	}
}
