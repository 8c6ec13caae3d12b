package com.dravitix.lovebaobei.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.activitys.ActivityKqList_;
import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.dravitix.lovebaobei.constants.Constants;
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

	/** What the month line shows for a baby this month: the seeded days from the 1st to today. */
	private static String month_line(String baby_id) {
		int count = 0;
		for (JsonElement row : server.section("attendance")) {
			JsonObject record = row.getAsJsonObject();
			if (baby_id.equals(record.get("baby_id").getAsString())
					&& record.get("days_ago").getAsInt() < Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
				count++;
		}
		return new SimpleDateFormat("MM").format(new Date()) + "月  考勤" + count + "次";
	}

	private static String text(ActivityMain_ main, int id) {
		TextView view = main.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	@Test
	public void monthShowsEachBabysRecordsAfterSwitchingBaby() throws Exception {
		ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
		((ListView) main.findViewById(R.id.main_menu_listview)).performItemClick(null, 2, 2);
		waitFor(() -> month_line("2001").equals(text(main, R.id.kq_baby_yf_textview)));
		assertEquals("豆豆", text(main, R.id.kq_baby_name_textview));
		assertEquals("大一班", text(main, R.id.kq_baby_class_textview));
		assertEquals("入园：08:05", text(main, R.id.kq_ry_textview));
		assertEquals("离园：17:10", text(main, R.id.kq_ly_textview));

		main.findViewById(R.id.kq_baby_name_textview).performClick();
		PopupWindow babies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = babies.getContentView().findViewById(R.id.fragment_album_pop_window_listview);
		assertEquals(2, list.getCount());
		list.performItemClick(null, 1, 1);
		waitFor(() -> "入园：08:30".equals(text(main, R.id.kq_ry_textview)));
		assertEquals("妞妞", text(main, R.id.kq_baby_name_textview));
		assertEquals(month_line("2002"), text(main, R.id.kq_baby_yf_textview));

		ActivityMain_.main_action_bar.getCmd_textview_more().performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityKqList_.class.getName(), next.getComponent().getClassName());
		assertEquals("2002", next.getStringExtra("baby_id"));
	}

	@Test
	public void listPagesToItsEndAndAsksAgainForAFailedPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityKqList_.class).putExtra("baby_id", "2001");
		ActivityKqList_ screen = Robolectric.buildActivity(ActivityKqList_.class, intent).setup().get();
		SwipeListView list = screen.findViewById(R.id.kq_listview);
		waitFor(() -> rows(list) == 10);

		String gateway = Constants.new_interface_url;
		Constants.new_interface_url = "http://127.0.0.1:9/lovebaby/jsoninterface/dealprocess.htm";
		try {
			footer(list).performClick();
			waitFor(() -> footer(list).getText().toString().equals(screen.getString(R.string.load_more)));
		} finally {
			Constants.new_interface_url = gateway;
		}
		assertEquals(10, rows(list));
		footer(list).performClick();
		waitFor(() -> rows(list) == 20);
		footer(list).performClick();
		waitFor(() -> rows(list) == 24);
		assertEquals(screen.getString(R.string.nomore_data), footer(list).getText().toString());
	}
}
