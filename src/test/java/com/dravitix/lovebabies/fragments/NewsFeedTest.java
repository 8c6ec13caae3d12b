package com.dravitix.lovebabies.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.activitys.ActivityInteractionNewsDetail;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The news feed as the main menu shows it: cards two to a row. */
public class NewsFeedTest extends AppTestCase {

	private ActivityMain_ main;
	private ListView feed;

	/**
	 * The feed wraps its card adapter to add a footer, so feed positions run one past the card
	 * rows. This unwraps it and counts rows, each holding two cards.
	 */
	private ListAdapter cards() {
		return ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter();
	}

	private void open() throws Exception {
		// The screens read the signed-in user from this preference, so it must be set before the
		// activity is built.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1001");
		// as a finger uses it: out of touch mode a list selects its first enabled row, here the footer at the end
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
		((ListView) main.findViewById(R.id.main_menu_listview)).performItemClick(null, 7, 7);
		// The news fragment comes up after the menu click, so its grid is looked up only once it
		// exists.
		waitFor(() -> main.findViewById(R.id.fragment_interaction_news_gridview) != null);
		feed = main.findViewById(R.id.fragment_interaction_news_gridview);
		// Five rows: the first page's ten cards, two to a row.
		waitFor(() -> cards().getCount() == 5);
	}

	/** Shows the feed's last row, as scrolling down to it does. */
	private void show_last_row() {
		// Only the call to getView matters: building the last row starts loading the next page.
		// The view itself is thrown away.
		cards().getView(cards().getCount() - 1, null, feed);
	}

	/**
	 * The row counts card rows, not feed positions. The card is 0 or 1 within that row.
	 */
	private String card_title(int row, int card) {
		ViewGroup cards_row = (ViewGroup) cards().getView(row, null, feed);
		return ((TextView) cards_row.getChildAt(card).findViewById(R.id.fragment_news_title_textview)).getText().toString();
	}

	@Test
	public void theFeedPagesToItsEndAndRefreshesFromTheFirstPage() throws Exception {
		open();
		// ten cards, newest first, two to a row; the last row asks for the next page, and that for the third, empty
		assertEquals("毕业典礼", card_title(0, 0));
		show_last_row();
		// The second page adds one row, and card (5, 1) shows it is full.
		waitFor(() -> cards().getCount() == 6);
		assertEquals("秋季运动会", card_title(5, 1));
		show_last_row();
		waitFor(() -> main.getString(R.string.nomore_data).equals(ShadowToast.getTextOfLatestToast()));

		server.section("news").remove(11);
		pull((SwipeRefreshLayout) main.findViewById(R.id.main_pull_refresh_view));
		waitFor(() -> "科学小实验".equals(card_title(0, 0)));
		// A refresh replaces the pages loaded so far rather than adding to them, so this is back
		// to five rows.
		assertEquals(5, cards().getCount());
		show_last_row();
		waitFor(() -> cards().getCount() == 6);
		// After the removal there are 11 cards, so the sixth row holds one. Its empty slot is
		// INVISIBLE, not GONE, so it keeps its width.
		assertEquals(android.view.View.INVISIBLE, ((ViewGroup) cards().getView(5, null, feed)).getChildAt(1).getVisibility());
	}

	@Test
	public void aCardOpensItsNews() throws Exception {
		open();
		// the footer row after the cards opens nothing
		feed.performItemClick(null, feed.getCount() - 1, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		((ViewGroup) cards().getView(0, null, feed)).getChildAt(1).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityInteractionNewsDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals("6011", intent.getStringExtra("news_id"));
		ActivityInteractionNewsDetail detail = Robolectric.buildActivity(ActivityInteractionNewsDetail.class, intent).setup().get();
		waitFor(() -> "科学小实验".equals(((TextView) detail.findViewById(R.id.news_detail_title_textview)).getText().toString()));
		assertEquals(android.view.View.GONE, detail.findViewById(R.id.news_detail_video_button).getVisibility());
	}
}
