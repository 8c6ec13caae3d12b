/*
 * Item view with two TextViews, for place and school, which AndroidAnnotations binds from its
 * layout so the caller can fill them through the getters.
 */
package com.dravitix.lovebaobei.views;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.loveBaby.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fragment_spjk_item)
public class spjk_item_view extends RelativeLayout {

	@ViewById(R.id.spjk_place_textview)
	protected TextView placeTextView;
	
	@ViewById(R.id.spjk_school_textview)
	protected TextView schoolTextView;
	
	/**
	 * Create instances through the AndroidAnnotations-generated subclass; that subclass binds both
	 * views after inflation, and the getters return null before then.
	 */
	public spjk_item_view(Context context) {
		super(context);
	}

	public TextView getPlaceTextView() {
		return placeTextView;
	}

	public TextView getSchoolTextView() {
		return schoolTextView;
	}

}
