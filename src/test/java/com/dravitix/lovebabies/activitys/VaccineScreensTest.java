/*
 * Drives the vaccine screens and push settings against the stub server. The tests check both the
 * views and the server's vaccine_records and notify_settings sections. Lists and details fill in
 * from background requests, so each check waits for its data. The wait-dialog test holds
 * thread_ymtx_get_ymzs_list.lock so the assistant's request cannot finish while the activity is
 * torn down.
 */
package com.dravitix.lovebabies.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.threads.thread_ymtx_get_ymzs_list;
import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The vaccine assistant, the detail opened from a reminder, and the push settings, against the stub server. */
public class VaccineScreensTest extends AppTestCase {

	/** On a low screen, where the list scrolls far enough to bring any row to the top. */
	@Test
	public void leavingTheAssistantWhileItLoadsClosesItsWaitDialog() throws Exception {
		// With the lock held, the request stays pending through pause, stop and destroy, and the
		// wait dialog must be closed afterwards.
		held(thread_ymtx_get_ymzs_list.lock, () -> {
			Robolectric.buildActivity(ActivityYmtxYmzs.class).setup().pause().stop().destroy();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		});
	}

	/**
	 * The w320dp-h180dp qualifier gives a screen low enough that the list can scroll row 9 to the
	 * top.
	 */
	@Test
	@Config(qualifiers = "w320dp-h180dp")
	public void assistantListsTheVaccinesAndItsAgeTabsScrollToThem() throws Exception {
		ActivityYmtxYmzs assistant = Robolectric.buildActivity(ActivityYmtxYmzs.class).setup().get();
		ListView list = assistant.findViewById(R.id.ymzs_body);
		// All twelve vaccines are loaded before any tab is clicked.
		waitFor(() -> list.getCount() == 12);
		assistant.findViewById(R.id.title_textview_3).performClick();
		// Idling lets the posted scroll run before the first visible position is read.
		shadowOf(Looper.getMainLooper()).idle();
		// the first vaccine from 12 months on is the chickenpox vaccine
		assertEquals(9, list.getFirstVisiblePosition());
		// An age tab only scrolls and starts no screen, while tab 0 opens the tips screen.
		assertEquals(null, shadowOf(assistant).getNextStartedActivity());

		assistant.findViewById(R.id.title_textview_0).performClick();
		assertEquals(ActivityYmtxYmzsTips.class.getName(), shadowOf(assistant).getNextStartedActivity().getComponent().getClassName());

		// Row 9 opens its detail, and when it is reached from the assistant the right header
		// button and the bottom bar are hidden.
		list.performItemClick(null, 9, 0);
		Intent to_detail = shadowOf(assistant).getNextStartedActivity();
		ActivityYmzsDetails detail = Robolectric.buildActivity(ActivityYmzsDetails.class, to_detail).setup().get();
		TextView knowledge = detail.findViewById(R.id.vaccine_knowledge);
		waitFor(() -> knowledge.getText().toString().startsWith("水痘疫苗"));
		assertEquals(View.GONE, detail.findViewById(R.id.head_right_imageview).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.bottom).getVisibility());
	}

	@Test
	public void recordOpenedFromAReminderIsShownAndItsDoneStateSaved() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNotifiedYmzsDetails.class).putExtra("jl_id", "3007");
		ActivityNotifiedYmzsDetails detail = Robolectric.buildActivity(ActivityNotifiedYmzsDetails.class, intent).setup().get();
		TextView state = detail.findViewById(R.id.is_vaccinated);
		// The state starts as the dis_vacc_text string. Clicking it and then the header button
		// saves is_vaccinated 1 and finishes with result 1.
		waitFor(() -> detail.getString(R.string.dis_vacc_text).equals(state.getText().toString()));
		assertEquals("2024-11-15", ((TextView) detail.findViewById(R.id.vaccine_send_time)).getText().toString());
		assertEquals("麻风疫苗所预防的疾病可经呼吸道或消化道传播，婴幼儿易感。",
				((TextView) detail.findViewById(R.id.disease_introduction)).getText().toString());

		state.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		detail.findViewById(R.id.head_right_imageview).performClick();
		waitFor(detail::isFinishing);
		assertEquals(1, shadowOf(detail).getResultCode());
		assertEquals("1", server.find("vaccine_records", "jl_id", "3007").get("is_vaccinated").getAsString());
	}

	@Test
	public void pushTypeSwitchesAreSavedAndTheMasterSwitchHidesTheOthers() throws Exception {
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1001");
		ActivityMyCenterSettingNotifyManager settings = Robolectric.buildActivity(ActivityMyCenterSettingNotifyManager.class).setup().get();
		// Clicks only after the loading dialog closes, so the switches reflect the loaded
		// settings.
		waitFor(() -> !ActivityMyCenterSettingNotifyManagerIsLoading(settings));
		settings.findViewById(R.id.ymtx_notify_image_switcher).performClick();
		// The vaccine switch writes push_set 0 for type 20 and leaves type 10 at 1.
		waitFor(() -> "0".equals(push_set("20")));
		assertEquals("1", push_set("10"));

		View children = settings.findViewById(R.id.notify_setting_childs_layout);
		assertEquals(View.VISIBLE, children.getVisibility());
		settings.findViewById(R.id.all_notify_image_switcher).performClick();
		// The master switch writes type 0 off and hides the layout holding the other switches.
		waitFor(() -> "0".equals(push_set("0")) && children.getVisibility() == View.GONE);
	}

	private static boolean ActivityMyCenterSettingNotifyManagerIsLoading(ActivityMyCenterSettingNotifyManager settings) {
		// True only while the latest dialog is showing; false also when no dialog has been shown
		// yet.
		return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
	}

	private static String push_set(String ptype_id) {
		// Returns push_set from the first row with that ptype_id, whatever its user, or null when
		// no row matches.
		for (com.google.gson.JsonElement row : server.section("notify_settings")) {
			if (ptype_id.equals(row.getAsJsonObject().get("ptype_id").getAsString()))
				return row.getAsJsonObject().get("push_set").getAsString();
		}
		return null;
	}
}
