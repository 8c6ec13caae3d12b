/*
 * Pop-up list item view holding one name TextView, which AndroidAnnotations binds from its layout.
 */
package com.dravitix.lovebaobei.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.loveBaby.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fragment_album_pop_window_item)
public class kq_popwindow_view extends LinearLayout{
	
	@ViewById(R.id.fragment_album_pop_window_item_baby_name)
	TextView babyName;
	
	public kq_popwindow_view(Context context) {
		super(context);
	}

	/**
	 * AndroidAnnotations injects this field after inflation in the generated subclass, so it is
	 * null before then.
	 */
	public TextView getBabyName() {
		return babyName;
	}
	
	

}
