/*
 * Drives the attendance screen of the main activity against the stub server's store. Each test may
 * first add card swipes to the store's attendance section, then checks what the screen shows
 * against what the helpers compute from that same store. Three of the four tests open the screen
 * through main-menu row 2; the last opens the list activity directly and pages it. month_line and
 * swipe share one day measure, whole days before now, so a record added by swipe is counted by
 * month_line in the month the screen is showing.
 */
package com.dravitix.lovebaobei.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.activitys.ActivityKqList_;
import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Attendance: the month screen as the main menu's row 2 shows it, and the list it opens. */
public class AttendanceTest extends AppTestCase {

	@Before
	public void signIn() {
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1001");
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "loginCode", "LC1001");
	}

	/** What the month line shows for a baby in the given day's month: the store's days in that month. */
	private static String month_line(String baby_id, Calendar month) {
		// Counts this baby's records whose day, found by going back days_ago days from now, falls
		// in month's year and month. Example: on 10 May a record with days_ago 12 falls on 28
		// April, so it counts for April and not May, and a single such record gives "04月  考勤1次".
		int count = 0;
		for (JsonElement row : server.section("attendance")) {
			JsonObject record = row.getAsJsonObject();
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, -record.get("days_ago").getAsInt());
			// Both year and month must match, so the same month of another year is not counted.
			if (baby_id.equals(record.get("baby_id").getAsString()) && day.get(Calendar.YEAR) == month.get(Calendar.YEAR)
					&& day.get(Calendar.MONTH) == month.get(Calendar.MONTH))
				count++;
		}
		return new SimpleDateFormat("MM").format(month.getTime()) + "月  考勤" + count + "次";
	}

	private static String month_line(String baby_id) {
		return month_line(baby_id, Calendar.getInstance());
	}

	/** A card swipe pair in the store for the baby on the given day. */
	private static void swipe(String baby_id, Calendar day, String indate, String outdate) {
		JsonObject record = new JsonObject();
		record.addProperty("baby_id", baby_id);
		// days_ago is rounded rather than truncated: across a one-hour clock change a day 36
		// calendar days back is 35.96 days of milliseconds away, which still gives 36.
		record.addProperty("days_ago", Math.round((System.currentTimeMillis() - day.getTimeInMillis()) / 86400000.0));
		record.addProperty("indate", indate);
		record.addProperty("outdate", outdate);
		server.section("attendance").add(record);
	}

	/**
	 * Keeps the current time of day. Calendar clamps the month step, so 31 March goes to 28 or 29
	 * February, and setting day 1 then gives 1 February.
	 */
	private static Calendar first_of_last_month() {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.MONTH, -1);
		day.set(Calendar.DAY_OF_MONTH, 1);
		return day;
	}

	/** The Monday of the week before (-7) or after (+7) the week of the first of last month. */
	private static Calendar monday_beside_last_month(int days) {
		Calendar day = first_of_last_month();
		// (DAY_OF_WEEK + 5) % 7 is the number of days since Monday, as Calendar numbers Sunday 1
		// to Saturday 7: Monday gives 0, Wednesday 2, Sunday 6. If the first is a Wednesday this
		// goes back 2 days to the Monday, then 7 more for -7. That Monday lies 0 to 6 days before
		// the first, so -7 always lands in the month before last month, and +7 lands on day 2 to 8
		// of last month.
		day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7) + days);
		return day;
	}

	/** Taps a Monday in the date strip's pages beside the shown one. */
	private static void tap_monday(ActivityMain_ main, Calendar monday) {
		// Only the pages the ViewPager currently holds as children are searched. Each page whose
		// first cell reads the Monday's day number has that cell tapped.
		ViewPager strip = main.findViewById(R.id.kq_rl_viewpager);
		for (int i = 0; i < strip.getChildCount(); i++) {
			View page = strip.getChildAt(i);
			if (((TextView) page.findViewById(R.id.kq_rq_textview_1)).getText().toString()
					.equals(String.valueOf(monday.get(Calendar.DAY_OF_MONTH))))
				page.findViewById(R.id.kq_child_layout_1).performClick();
		}
	}

	private static void switch_baby(ActivityMain_ main, int position) {
		main.findViewById(R.id.kq_baby_name_textview).performClick();
		// The popup opened by tapping the baby's name is taken as the newest one the application
		// shadow has seen. The check that it lists two rows guards the positions 0 and 1 that the
		// tests pass.
		PopupWindow babies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = babies.getContentView().findViewById(R.id.fragment_album_pop_window_listview);
		assertEquals(2, list.getCount());
		list.performItemClick(null, position, position);
	}

	/** The attendance screen, opened at this month of the first baby, and then at the first of last month. */
	private static ActivityMain_ open_last_month() throws Exception {
		// The first wait ends once baby 2001's current month count is shown. Tapping the his image
		// view moves the screen back a month, and the second wait ends once last month's count is
		// shown.
		ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
		((ListView) main.findViewById(R.id.main_menu_listview)).performItemClick(null, 2, 2);
		waitFor(() -> month_line("2001").equals(text(main, R.id.kq_baby_yf_textview)));
		main.findViewById(R.id.kq_baby_yf_his_imageview).performClick();
		waitFor(() -> month_line("2001", first_of_last_month()).equals(text(main, R.id.kq_baby_yf_textview)));
		return main;
	}

	private static String text(ActivityMain_ main, int id) {
		TextView view = main.findViewById(id);
		// Returns null while the view is not yet in the layout, so waitFor conditions built on
		// equals stay false instead of throwing.
		return view == null ? null : view.getText().toString();
	}

	/**
	 * Picking the second baby is confirmed by waiting for its check-in time, and only then is the
	 * month line compared with that baby's count. The action bar's more button must open the list
	 * for baby 2002, the baby picked, and not the first one.
	 */
	@Test
	public void monthShowsEachBabysRecordsAfterSwitchingBaby() throws Exception {
		ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
		((ListView) main.findViewById(R.id.main_menu_listview)).performItemClick(null, 2, 2);
		waitFor(() -> month_line("2001").equals(text(main, R.id.kq_baby_yf_textview)));
		assertEquals("豆豆", text(main, R.id.kq_baby_name_textview));
		assertEquals("大一班", text(main, R.id.kq_baby_class_textview));
		assertEquals("入园：08:05", text(main, R.id.kq_ry_textview));
		assertEquals("离园：17:10", text(main, R.id.kq_ly_textview));

		switch_baby(main, 1);
		waitFor(() -> "入园：08:30".equals(text(main, R.id.kq_ry_textview)));
		assertEquals("妞妞", text(main, R.id.kq_baby_name_textview));
		assertEquals(month_line("2002"), text(main, R.id.kq_baby_yf_textview));

		ActivityMain_.main_action_bar.getCmd_textview_more().performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityKqList_.class.getName(), next.getComponent().getClassName());
		assertEquals("2002", next.getStringExtra("baby_id"));
	}

	/**
	 * Baby 2002 has one swipe on the first of last month. The date line read before the switch
	 * must be unchanged after it, with that baby's 09:00 check-in time and last month's count
	 * showing.
	 */
	@Test
	public void switchingBabyShowsTheSelectedDayOfTheNextBaby() throws Exception {
		swipe("2002", first_of_last_month(), "09:00", "16:00");
		ActivityMain_ main = open_last_month();
		String day = text(main, R.id.kq_rq_xq_textview);
		switch_baby(main, 1);
		waitFor(() -> "入园：09:00".equals(text(main, R.id.kq_ry_textview)));
		assertEquals(day, text(main, R.id.kq_rq_xq_textview));
		assertEquals(month_line("2002", first_of_last_month()), text(main, R.id.kq_baby_yf_textview));
	}

	/**
	 * Baby 2001 gets a swipe only on the later Monday and baby 2002 only on the earlier one. After
	 * switching to baby 2002 on the earlier Monday, tapping the later one must show baby 2002's
	 * count for last month and an empty check-in time, so the first baby's 07:33 must not carry
	 * over.
	 */
	@Test
	public void eachMonthShowsTheNextBabysOwnDaysAfterASwitch() throws Exception {
		Calendar before = monday_beside_last_month(-7), after = monday_beside_last_month(7);
		swipe("2001", after, "07:33", "18:23");
		swipe("2002", before, "09:00", "16:00");
		ActivityMain_ main = open_last_month();
		tap_monday(main, before);
		waitFor(() -> month_line("2001", before).equals(text(main, R.id.kq_baby_yf_textview)));
		switch_baby(main, 1);
		waitFor(() -> "入园：09:00".equals(text(main, R.id.kq_ry_textview)));
		tap_monday(main, after);
		waitFor(() -> month_line("2002", after).equals(text(main, R.id.kq_baby_yf_textview)));
		assertEquals("入园：--:--", text(main, R.id.kq_ry_textview));
	}

	/**
	 * Rows arrive 10 at a time. An offline footer tap must fail, put the load_more text back and
	 * keep the 10 rows. The next two taps load rows 11 to 20 and then the last 4, after which the
	 * footer reads nomore_data.
	 */
	@Test
	public void listPagesToItsEndAndAsksAgainForAFailedPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityKqList_.class).putExtra("baby_id", "2001");
		ActivityKqList_ screen = Robolectric.buildActivity(ActivityKqList_.class, intent).setup().get();
		SwipeListView list = screen.findViewById(R.id.kq_listview);
		waitFor(() -> rows(list) == 10);

		offline(() -> {
			footer(list).performClick();
			waitFor(() -> footer(list).getText().toString().equals(screen.getString(R.string.load_more)));
		});
		assertEquals(10, rows(list));
		footer(list).performClick();
		waitFor(() -> rows(list) == 20);
		footer(list).performClick();
		waitFor(() -> rows(list) == 24);
		assertEquals(screen.getString(R.string.nomore_data), footer(list).getText().toString());
	}
}
