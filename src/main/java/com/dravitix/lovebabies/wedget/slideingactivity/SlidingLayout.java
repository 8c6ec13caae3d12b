package com.dravitix.lovebabies.wedget.slideingactivity;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Swipe-back container: the screen (second child) slides right over the preview of the screen
 * below (first child). It can be held still, as when there is no preview to show.
 */
public class SlidingLayout extends SlidingPaneLayout {

	/** Listener that overrides only what it needs; slideOffset runs from 0 (covering) to 1 (slid away). */
	public static class SimpleSlideListener extends SlidingPaneLayout.SimplePanelSlideListener {
	}

	private boolean slideable = true;

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This takes effect from the next touch event.
	 */
	public void setSlideable(boolean slideable) {
		this.slideable = slideable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While held still, touches are neither intercepted nor handled, so the children get them
		// and the pane stays put.
		return slideable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return slideable && super.onTouchEvent(ev);
	}
}
