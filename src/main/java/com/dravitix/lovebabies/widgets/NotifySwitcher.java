package com.dravitix.lovebabies.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

/**
 * The push settings' on/off switch: an ImageSwitcher that puts a new image on both of its
 * children before showing the next, so the child shown has it even where the host keeps the
 * shown child apart from the one ImageSwitcher fills (Robolectric does).
 */
public class NotifySwitcher extends ImageSwitcher {

	public NotifySwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageResource(int resid) {
		// Both children get the image first, so whichever one showNext() brings forward already
		// has it.
		for (int i = 0; i < getChildCount(); i++)
			((ImageView) getChildAt(i)).setImageResource(resid);
		// Every call flips which child is shown.
		showNext();
	}
}
