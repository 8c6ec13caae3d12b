package com.dravitix.lovebabies.wedget.swiptlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.loveBaby.R;

/**
 * A list with a "load more" row at its end: scrolling to that row, or tapping it, calls the bottom
 * listener once, until onBottomComplete(); after setHasMore(false) it only says there is no more.
 */
public class SwipeListView extends ListView implements AbsListView.OnScrollListener {

	private final TextView footer;
	private View.OnClickListener bottom_listener = null;
	private boolean has_more = true;
	private boolean loading = false;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		// This is 12dp in pixels. At density 2 it gives 24px.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(padding, padding, padding, padding);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				f_load_more();
			}
		});
		// The footer is not selectable. It counts in getCount(), so the last position is always
		// this row.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
		f_show_footer();
	}

	public void setOnBottomListener(View.OnClickListener listener) {
		bottom_listener = listener;
		f_show_footer();
	}

	/** The page asked for has come (or failed): the row offers more again. */
	public void onBottomComplete() {
		loading = false;
		f_show_footer();
	}

	public void setHasMore(boolean has_more) {
		this.has_more = has_more;
		f_show_footer();
	}

	private void f_load_more() {
		// Nothing happens while the list holds only headers and this row. For example, 1 header
		// plus the footer gives a count of 2, and 2 <= 2.
		if (bottom_listener == null || !has_more || loading || getCount() <= getHeaderViewsCount() + 1)
			return;
		// loading is set before the listener runs, so further scrolls or taps are ignored until
		// onBottomComplete().
		loading = true;
		f_show_footer();
		bottom_listener.onClick(this);
	}

	private void f_show_footer() {
		footer.setVisibility(bottom_listener == null ? View.GONE : View.VISIBLE);
		// "No more" wins over "loading".
		footer.setText(!has_more ? R.string.nomore_data : loading ? R.string.loading : R.string.load_more);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This fires only when scrolling stops with the footer row in view.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1)
			f_load_more();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
