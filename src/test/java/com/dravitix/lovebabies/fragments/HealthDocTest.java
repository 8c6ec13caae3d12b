/*
 * Drives the health-document list through the main activity's menu row 3 with Robolectric and the
 * helpers of AppTestCase. It pages by clicking the list footer and resets by pulling to refresh.
 * It makes pages slow or failing through the request thread's lock and offline mode. Each test
 * calls open() first, because it sets the signed-in user and fills the main and list fields the
 * rest of the test reads.
 */
package com.dravitix.lovebabies.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.threads.thread_health_get_healthdoc_by_page_list;
import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Health documents as the main menu's row 3 shows them. */
public class HealthDocTest extends AppTestCase {

	private ActivityMain_ main;
	private SwipeListView list;

	/**
	 * The user id goes into preferences before the activity is built. Idling the main looper lets
	 * the menu click's fragment change finish before the list is looked up.
	 */
	private void open() {
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1001");
		main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
		((ListView) main.findViewById(R.id.main_menu_listview)).performItemClick(null, 3, 3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		list = main.findViewById(R.id.health_doc_listview);
	}

	/**
	 * Builds a fresh row view from the adapter for that position, so the row need not be on
	 * screen.
	 */
	private String row_text(int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void listLoadsNewestFirstAndPagesToItsEnd() throws Exception {
		open();
		waitFor(() -> rows(list) == 10);
		assertEquals("豆豆", row_text(0, R.id.health_doc_item_baby_name_textview));
		assertEquals("2026-11-30", row_text(0, R.id.health_doc_item_date_textview));
		// The first footer click adds two rows to the ten. The second click finds nothing more, so
		// the count stays at 12 and the footer shows the no-more text.
		footer(list).performClick();
		waitFor(() -> rows(list) == 12);
		footer(list).performClick();
		waitFor(() -> main.getString(R.string.nomore_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(list));
		assertEquals(main.getString(R.string.nomore_data), footer(list).getText().toString());
	}

	@Test
	public void aRefreshAfterTheLastPageOffersTheNextPagesAgain() throws Exception {
		open();
		waitFor(() -> rows(list) == 10);
		footer(list).performClick();
		waitFor(() -> rows(list) == 12);
		footer(list).performClick();
		waitFor(() -> main.getString(R.string.nomore_data).equals(footer(list).getText().toString()));
		// A pull starts again from the first page, so the footer that read no-more loads the
		// second page once more.
		pull(main.findViewById(R.id.main_pull_refresh_view));
		waitFor(() -> rows(list) == 10);
		footer(list).performClick();
		waitFor(() -> rows(list) == 12);
	}

	@Test
	public void leavingWhileAPageIsAskedForIsQuiet() throws Exception {
		open();
		waitFor(() -> rows(list) == 10);
		// The page request is made offline and held behind the thread's lock while the menu moves
		// to row 2. Afterwards the list view is gone and nothing is thrown.
		offline(() -> held(thread_health_get_healthdoc_by_page_list.lock, () -> {
			footer(list).performClick();
			((ListView) main.findViewById(R.id.main_menu_listview)).performItemClick(null, 2, 2);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}));
		assertEquals(null, main.findViewById(R.id.health_doc_listview));
	}

	@Test
	public void aFailedFirstLoadCanBeRetriedAndAFailedPageIsAskedAgain() throws Exception {
		offline(() -> {
			open();
			waitFor(() -> main.findViewById(R.id.fragment_health_doc_mark_imageview).getVisibility() == View.VISIBLE);
		});
		View no_data = main.findViewById(R.id.fragment_health_doc_mark_imageview);
		SwipeRefreshLayout refresh = main.findViewById(R.id.main_pull_refresh_view);
		// The refresh layout stays visible beside the no-data mark, which is what lets a pull
		// retry the failed first load.
		assertEquals(View.VISIBLE, refresh.getVisibility());
		pull(refresh);
		waitFor(() -> rows(list) == 10);
		assertEquals(View.GONE, no_data.getVisibility());

		offline(() -> {
			footer(list).performClick();
			waitFor(() -> main.getString(R.string.query_failed).equals(ShadowToast.getTextOfLatestToast()));
		});
		// Back online, the same footer click gets the page that failed, taking the rows from 10 to
		// 12.
		footer(list).performClick();
		waitFor(() -> rows(list) == 12);
	}
}
