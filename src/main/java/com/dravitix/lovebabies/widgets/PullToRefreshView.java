/*
 * Watches drags over its AdapterView child. It takes over the gesture only once the drag passes a
 * threshold while the list sits at its top or its end. On finger-up it calls the header or footer
 * listener, depending on the direction from the touch-down point. A busy flag per side blocks
 * repeat calls until the matching complete method clears it.
 */
package com.dravitix.lovebabies.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * A layout around a list or grid: dragging down from its top asks the header listener to refresh,
 * dragging up at its end asks the footer listener for more; each is asked once until its
 * ...RefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener header_listener;
	private OnFooterRefreshListener footer_listener;
	private boolean header_refreshing = false;
	private boolean footer_refreshing = false;
	private float down_y;
	/**
	 * 60dp in pixels; 120px at density 2.
	 */
	private final int pull_distance;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pull_distance = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		header_listener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footer_listener = listener;
	}

	public void onHeaderRefreshComplete() {
		header_refreshing = false;
	}

	public void onFooterRefreshComplete() {
		footer_refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The start point is recorded while the children still receive the events.
			down_y = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float pulled = event.getY() - down_y;
			// Example at density 2: a 130px drag down with the list at its top is intercepted. A
			// 100px drag is not, and stays with the list.
			return (pulled > pull_distance && f_at_top()) || (pulled < -pull_distance && f_at_end());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only the direction from down_y counts here, not the threshold. The header wins when
			// the finger ended lower than it started.
			if (event.getY() > down_y && header_listener != null && !header_refreshing) {
				header_refreshing = true;
				header_listener.onHeaderRefresh(this);
			} else if (event.getY() < down_y && footer_listener != null && !footer_refreshing) {
				footer_refreshing = true;
				footer_listener.onFooterRefresh(this);
			}
		}
		// Always consumes, so the rest of an intercepted gesture comes here.
		return true;
	}

	/**
	 * The first AdapterView among the direct children; other children are ignored.
	 */
	private AdapterView<?> f_list() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView)
				return (AdapterView<?>) getChildAt(i);
		}
		return null;
	}

	private boolean f_at_top() {
		AdapterView<?> list = f_list();
		// With no list, or an empty one, the view counts as being at its top. Otherwise the first
		// row must be fully shown, below the top padding.
		return list == null || list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean f_at_end() {
		AdapterView<?> list = f_list();
		// The last row must be the adapter's last item and end above the bottom padding.
		return list == null || list.getChildCount() == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
	}
}
