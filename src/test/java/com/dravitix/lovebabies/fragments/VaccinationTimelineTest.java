/*
 * Drives the vaccination timeline, shown by the main activity without any menu click, against the
 * test server held by AppTestCase. It covers loading the first baby's records under month headers
 * and switching babies. It also covers ticking a month's vaccines, editing a vaccine's date on its
 * detail screen, the reminder settings, failure toasts and adding a first baby. The row and header
 * helpers find positions by content, so no test depends on where a record falls. Tests that read
 * the timeline open it through openTimeline, which fills the main and timeline fields.
 */
package com.dravitix.lovebabies.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.activitys.ActivityAlbumAddMyBaby;
import com.dravitix.lovebabies.activitys.ActivityYmzsDetails;
import com.dravitix.lovebabies.databases.table_ymtx_baby_jl_item;
import com.dravitix.lovebabies.threads.thread_album_get_my_baby_list;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The vaccination timeline as the main screen shows it, against the stub server. */
public class VaccinationTimelineTest extends AppTestCase {

	private ActivityMain_ main;
	private ListView timeline;

	/**
	 * Waiting for any row means the first baby's records have loaded.
	 */
	private void openTimeline() throws Exception {
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1001");
		main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
		timeline = main.findViewById(R.id.mytx_list);
		waitFor(() -> timeline.getCount() > 0);
	}

	@Test
	public void leavingBeforeTheBabiesComeIsQuiet() throws Exception {
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1001");
		// The baby list request is made offline and held behind its thread's lock while the menu
		// moves to row 3. Afterwards the timeline list is gone and nothing is thrown.
		offline(() -> held(thread_album_get_my_baby_list.lock, () -> {
			main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
			((ListView) main.findViewById(R.id.main_menu_listview)).performItemClick(null, 3, 3);
			shadowOf(Looper.getMainLooper()).idle();
		}));
		assertEquals(null, main.findViewById(R.id.mytx_list));
	}

	/**
	 * Position of the first row whose vaccine has that name. A missing vaccine fails the test with
	 * its name.
	 */
	private int row(String vaccine_name) {
		for (int i = 0; i < timeline.getCount(); i++) {
			if (vaccine_name.equals(((table_ymtx_baby_jl_item) timeline.getItemAtPosition(i)).getVaccine_name()))
				return i;
		}
		throw new AssertionError(vaccine_name + " is not on the timeline");
	}

	/**
	 * Position of the header row for a month age. Matching on item type 1 as well as age keeps a
	 * record of the same age from being taken.
	 */
	private int header(String vaccine_age) {
		for (int i = 0; i < timeline.getCount(); i++) {
			table_ymtx_baby_jl_item item = (table_ymtx_baby_jl_item) timeline.getItemAtPosition(i);
			if (item.getItem_type() == 1 && vaccine_age.equals(item.getVaccine_age()))
				return i;
		}
		throw new AssertionError(vaccine_age + " has no header");
	}

	@Test
	public void timelineShowsTheFirstBabyScrolledToTheNextVaccineAndSwitchesBaby() throws Exception {
		openTimeline();
		assertEquals("豆豆", ((TextView) main.findViewById(R.id.baby_name)).getText().toString());
		assertEquals("2024-03-15", ((TextView) main.findViewById(R.id.modify_time)).getText().toString());
		// 11 records under 9 month headers
		assertEquals(20, timeline.getCount());
		assertEquals(1, ((table_ymtx_baby_jl_item) timeline.getItemAtPosition(0)).getItem_type());
		// the next vaccine is the first not given: the third hepatitis B shot, behind 5 headers
		assertEquals(row("乙肝疫苗（第三针）"), timeline.getFirstVisiblePosition());

		main.findViewById(R.id.myBabaies).performClick();
		AlertDialog babies = ShadowAlertDialog.getLatestAlertDialog();
		// The babies dialog lists two. Picking the second reloads the timeline with that baby's 5
		// rows.
		assertEquals(2, babies.getListView().getCount());
		shadowOf(babies).clickOnItem(1);
		waitFor(() -> timeline.getCount() == 5);
		assertEquals("妞妞", ((TextView) main.findViewById(R.id.baby_name)).getText().toString());
		// Send times come back without zero padding in month and day.
		assertEquals("2025-2-10", ((table_ymtx_baby_jl_item) timeline.getItemAtPosition(row("乙肝疫苗（第二针）"))).getVaccine_send_time());
	}

	@Test
	public void vaccinesTickedForAMonthAreSavedAndShownTickedAgain() throws Exception {
		openTimeline();
		timeline.performItemClick(null, header("6月龄"), 0);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView choices = dialog.getListView();
		// The header's dialog lists that month's two vaccines with their current ticks. The two
		// clicks swap the ticks. Reopening after the success toast shows them swapped, so the
		// change was saved.
		assertEquals(2, choices.getCount());
		assertTrue(choices.isItemChecked(0));
		assertFalse(choices.isItemChecked(1));
		// tick the influenza vaccine, untick the third hepatitis B shot
		shadowOf(dialog).clickOnItem(1);
		shadowOf(dialog).clickOnItem(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> main.getString(R.string.operate_success).equals(ShadowToast.getTextOfLatestToast()));

		timeline.performItemClick(null, header("6月龄"), 0);
		// Waits for a new dialog, not the one already closed, to be showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
		ListView again = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertFalse(again.isItemChecked(0));
		assertTrue(again.isItemChecked(1));
	}

	@Test
	public void aVaccineRowOpensItsDetailWhereADateBeforeTheBirthdayIsRefusedAndALaterOneSaved() throws Exception {
		openTimeline();
		// This vaccine's detail screen refuses any change on save with its own toast.
		timeline.performItemClick(null, row("卡介苗"), 0);
		ActivityYmzsDetails locked = Robolectric.buildActivity(ActivityYmzsDetails.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		locked.findViewById(R.id.head_right_imageview).performClick();
		assertEquals(locked.getString(R.string.kjm_cannot_modify), ShadowToast.getTextOfLatestToast());

		timeline.performItemClick(null, row("麻风疫苗"), 0);
		Intent to_detail = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ActivityYmzsDetails.class.getName(), to_detail.getComponent().getClassName());
		ActivityYmzsDetails detail = Robolectric.buildActivity(ActivityYmzsDetails.class, to_detail).setup().get();
		TextView date = detail.findViewById(R.id.vaccine_send_time);
		// The detail screen fills in the vaccine's current send date before any picking.
		waitFor(() -> "2024-11-15".equals(date.getText().toString()));

		// A date before the birthday is refused with a toast, and the screen stays open.
		pickDate(detail, 2024, 0, 1);
		detail.findViewById(R.id.head_right_imageview).performClick();
		assertEquals(detail.getString(R.string.save_vacc_date_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());

		// The picker's month is zero-based, so month 11 is stored as month 12, again without
		// padding.
		pickDate(detail, 2024, 11, 2);
		detail.findViewById(R.id.is_vaccinated).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		detail.findViewById(R.id.head_right_imageview).performClick();
		waitFor(detail::isFinishing);
		// Result code 1 goes back to the main screen. After that, the timeline row shows the new
		// date and the vaccinated flag.
		assertEquals(1, shadowOf(detail).getResultCode());
		assertEquals("2024-12-2", server.find("vaccine_records", "jl_id", "3007").get("vaccine_send_time").getAsString());
		assertEquals("1", server.find("vaccine_records", "jl_id", "3007").get("is_vaccinated").getAsString());

		shadowOf(main).receiveResult(to_detail, 1, null);
		waitFor(() -> "2024-12-2".equals(((table_ymtx_baby_jl_item) timeline.getItemAtPosition(row("麻风疫苗"))).getVaccine_send_time())
				&& "1".equals(((table_ymtx_baby_jl_item) timeline.getItemAtPosition(row("麻风疫苗"))).getIs_vaccinated()));
	}

	/**
	 * Opens the picker from the date field, sets the date, confirms, and idles so the picker's
	 * callback runs.
	 */
	private static void pickDate(ActivityYmzsDetails detail, int year, int month, int day) {
		detail.findViewById(R.id.vaccine_send_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void failuresAreToldNotLeftWaiting() throws Exception {
		// An empty vacc_settings section on the server makes the settings request end in the
		// query-failed toast. A new main activity built offline gives the network-error toast
		// instead.
		server.store.add("vacc_settings", new JsonArray());
		openTimeline();
		ActivityMain_.main_action_bar.getCmd_imagebutton_more().performClick();
		waitFor(() -> main.getString(R.string.query_failed).equals(ShadowToast.getTextOfLatestToast()));

		offline(() -> {
			Robolectric.buildActivity(ActivityMain_.class).setup();
			waitFor(() -> main.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		});
	}

	@Test
	public void reminderPushSettingsAreSavedFromTheSettingsButton() throws Exception {
		openTimeline();
		ActivityMain_.main_action_bar.getCmd_imagebutton_more().performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Receiving starts ticked. After tapping dialogContent01 and submitting, the server holds
		// is_receive as N and a morning time.
		assertTrue(((android.widget.CheckBox) dialog.findViewById(R.id.ymtx_setting_received_checkbox)).isChecked());
		dialog.findViewById(R.id.dialogContent01).performClick();
		dialog.findViewById(R.id.ymtx_setting_sumbit_btn).performClick();
		waitFor(() -> main.getString(R.string.operate_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("N", server.find("vacc_settings", "user_id", "1001").get("is_receive").getAsString());
		assertEquals("09:00:00", server.find("vacc_settings", "user_id", "1001").get("morning").getAsString());
	}

	@Test
	public void withNoBabyTheScreenOffersToAddOneAndThenShowsIt() throws Exception {
		// With the server's babies section empty, the main screen asks to add a baby as soon as it
		// starts.
		server.store.add("babies", new JsonArray());
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1001");
		main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent to_add = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ActivityAlbumAddMyBaby.class.getName(), to_add.getComponent().getClassName());

		ActivityAlbumAddMyBaby add = Robolectric.buildActivity(ActivityAlbumAddMyBaby.class, to_add).setup().get();
		add.findViewById(R.id.head_right_imageview).performClick();
		// Saving with nothing entered is refused with a toast.
		assertEquals(add.getString(R.string.add_baby_input_empty), ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.baby_name_edittext)).setText("乐乐");
		((TextView) add.findViewById(R.id.baby_birthday_textview)).setText("2025-06-01");
		add.findViewById(R.id.head_right_imageview).performClick();
		waitFor(add::isFinishing);
		assertEquals(10001, shadowOf(add).getResultCode());

		// Handing result 10001 back reloads the main screen with the new baby. The record looked
		// up last has the birthday, without padding, as its send time.
		shadowOf(main).receiveResult(to_add, 10001, null);
		timeline = main.findViewById(R.id.mytx_list);
		waitFor(() -> "乐乐".equals(((TextView) main.findViewById(R.id.baby_name)).getText().toString()) && timeline.getCount() > 0);
		assertEquals("2025-6-1", ((table_ymtx_baby_jl_item) timeline.getItemAtPosition(row("卡介苗"))).getVaccine_send_time());
	}
}
