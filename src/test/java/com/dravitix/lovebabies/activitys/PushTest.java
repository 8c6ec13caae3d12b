/*
 * Checks pushed messages from end to end. sign_in stores a user id and logs that user into the
 * shared XMPP client, and signOut logs out after each test. Actions by other users on the stub
 * server must then produce notifications, rows in t_notify_message and the unread mark in the main
 * menu. Notifications are read from Robolectric's NotificationManager shadow, and their content
 * intents are replayed to follow where they lead. The message box test stores messages by calling
 * thread_receive_notify_message.run on the test thread.
 */
package com.dravitix.lovebabies.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.broadcasts.activity_message_click;
import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.commons.utils_xmpp_client;
import com.dravitix.lovebabies.databases.dbs_notify_message;
import com.dravitix.lovebabies.databases.table_notify_message;
import com.dravitix.lovebabies.structures.interface_app_add_baby_growth_comment_req;
import com.dravitix.lovebabies.threads.thread_receive_notify_message;
import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Pushes from the server's system account: the message box, the notification and the screen it opens. */
public class PushTest extends AppTestCase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void sign_in(String user_id) {
		PreferencesUtils.putString(app(), "user_id", user_id);
		// Fails at once if the XMPP login fails, so later waits do not time out for an unrelated
		// reason.
		assertTrue(utils_xmpp_client.getInstance().login(app(), user_id, "123456"));
	}

	@After
	public void signOut() {
		// Logging out after every test keeps the shared client instance from carrying a session
		// into the next one.
		utils_xmpp_client.getInstance().logout();
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void aPassedNoticeIsPushedToItsReceiverAndItsNotificationOpensTheNotice() throws Exception {
		sign_in("1001");
		ActivityController<ActivityMain_> controller = Robolectric.buildActivity(ActivityMain_.class).setup();
		ListView menu = controller.get().findViewById(R.id.main_menu_listview);
		// Menu row 8's unread mark starts hidden and must turn visible when the push arrives.
		View mark = menu.getAdapter().getView(8, null, menu).findViewById(R.id.unread_count);
		assertEquals(View.GONE, mark.getVisibility());

		// The test then acts as auditor 1003 to pass notice 4002, while the XMPP session stays
		// signed in as 1001.
		PreferencesUtils.putString(app(), "user_id", "1003");
		ActivityInteractionNoticeEditor auditor = Robolectric.buildActivity(ActivityInteractionNoticeEditor.class).setup().get();
		auditor.findViewById(R.id.notice_editor_tab_audit).performClick();
		SwipeListView waiting = auditor.findViewById(R.id.fragment_interaction_notice_audit_listview);
		waitFor(() -> rows(waiting) == 1);
		waiting.performItemClick(null, 0, 0);
		ActivityInteractionNoticeAudit audit = Robolectric.buildActivity(ActivityInteractionNoticeAudit.class,
				shadowOf(auditor).getNextStartedActivity()).setup().get();
		audit.findViewById(R.id.notice_audit_pass_textview).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The menu mark and exactly one notification must both appear once the notice is passed.
		waitFor(() -> menu.getAdapter().getView(8, null, menu).findViewById(R.id.unread_count).getVisibility() == View.VISIBLE);
		waitFor(() -> notifications().size() == 1);
		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		assertEquals("家长开放日", notification.extras.getString(Notification.EXTRA_TITLE));
		// Replays the notification's saved intent: activity_message_click starts the notice detail
		// with notice_id 4002 and finishes itself.
		activity_message_click click = Robolectric.buildActivity(activity_message_click.class,
				shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		Intent opened = shadowOf(click).getNextStartedActivity();
		assertEquals(ActivityNotifiedViewNoticeDetail.class.getName(), opened.getComponent().getClassName());
		assertEquals("4002", opened.getStringExtra("notice_id"));
		assertTrue(click.isFinishing());

		// Pausing and resuming the main screen must leave the contacts title showing and
		// target_fragment_index at -1.
		controller.pause().resume();
		assertEquals(app().getString(R.string.title_contacts), ActivityMain_.main_action_bar.getCmd_textview_title_name().getText().toString());
		assertEquals(-1, ActivityMain_.target_fragment_index);
	}

	@Test
	public void aPushTypeSwitchedOffIsNotSent() throws Exception {
		sign_in("1002");
		ActivityMyCenterSettingNotifyManager settings = Robolectric.buildActivity(ActivityMyCenterSettingNotifyManager.class).setup().get();
		// The settings screen shows a wait dialog while loading, so switches are clicked only
		// after it closes.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		settings.findViewById(R.id.album_notify_image_switcher).performClick();
		waitFor(() -> switched("0"));
		// Posted while the growth switch is off, so this comment must produce no push.
		comment("先关掉的评论");

		settings.findViewById(R.id.album_notify_image_switcher).performClick();
		waitFor(() -> switched("1"));
		comment("打开后的评论");
		waitFor(() -> notifications().size() == 1);
		// The short sleep gives any late push time to arrive, so one row in the table means only
		// the second comment was pushed.
		Thread.sleep(500);
		List<table_notify_message> box = new dbs_notify_message(app()).do_select_data("select * from t_notify_message");
		assertEquals(1, box.size());
		// Growth comment pushes are stored as notify_type 4, and their notification wraps an
		// intent for the growth info screen in the realIntent extra.
		assertEquals("4", box.get(0).getNotify_type());
		assertEquals(ActivityNotifiedViewGrowthInfo.class.getName(),
				((Intent) shadowOf(notifications().get(0).contentIntent).getSavedIntent().getParcelableExtra("realIntent")).getComponent().getClassName());
	}

	/** Whether user 1002's growth pushes (type 30) are stored as that switch, read under the server's lock as its calls change the store. */
	private static boolean switched(String push_set) {
		synchronized (server) {
			// Matches on the section's JSON text, so it depends on each row writing user_id,
			// ptype_id and push_set in that order.
			return server.section("notify_settings").toString().contains("\"user_id\":\"1002\",\"ptype_id\":\"30\",\"push_set\":\"" + push_set + "\"");
		}
	}

	/** The parent comments on the teacher's growth record 7001. */
	private static void comment(String text) {
		interface_app_add_baby_growth_comment_req req = new interface_app_add_baby_growth_comment_req();
		req.setUser_id("1001");
		req.setRecord_id("7001");
		req.setComm_content(text);
		// A null reply fails the test.
		assertTrue(new utils_network_interfaces().interface_app_add_baby_growth_comment(req) != null);
	}

	@Test
	public void aPushToASignedOutUserComesWithItsNotificationWhenTheySignIn() throws Exception {
		// Sent while nobody is signed in, so the push has to be held and delivered when 1002 logs
		// in.
		comment("老师不在线时的评论");
		sign_in("1002");
		waitFor(() -> notifications().size() == 1);
		waitFor(() -> new dbs_notify_message(app()).if_has_unread_notify());
		List<table_notify_message> box = new dbs_notify_message(app()).do_select_data("select * from t_notify_message");
		assertEquals(1, box.size());
		assertEquals("4", box.get(0).getNotify_type());
	}

	@Test
	public void theMessageBoxPagesNewestFirstMarksThemReadAndTakesNewOnes() throws Exception {
		// run is called directly, so the twelve messages of type 2 are stored one by one on this
		// thread before the box opens.
		for (int i = 1; i <= 12; i++)
			new thread_receive_notify_message(app(), "通知" + i, "内容" + i, "2").run();
		ActivityNotifyMessage box = Robolectric.buildActivity(ActivityNotifyMessage.class).setup().get();
		SwipeListView list = box.findViewById(R.id.activity_notify_message_list);
		// The first page holds ten rows, newest first. Opening the box sets
		// notify_message_list_opened and leaves nothing unread.
		waitFor(() -> rows(list) == 10);
		assertEquals("通知12", ((table_notify_message) list.getItemAtPosition(0)).getNotify_title());
		assertTrue(ActivityMain_.notify_message_list_opened);
		assertFalse(new dbs_notify_message(app()).if_has_unread_notify());
		footer(list).performClick();
		waitFor(() -> rows(list) == 12);
		assertEquals("通知1", ((table_notify_message) list.getItemAtPosition(11)).getNotify_title());

		// Position 1 is the second newest message, so its dialog shows 内容11, and the confirm text
		// closes it.
		list.performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("内容11", ((TextView) dialog.getWindow().findViewById(R.id.notify_message_content_textview)).getText().toString());
		dialog.getWindow().findViewById(R.id.notify_message_confirm_textview).performClick();
		assertFalse(dialog.isShowing());

		// A message arriving while the box is open goes to the top, and the list reloads to one
		// page of ten.
		new thread_receive_notify_message(app(), "通知13", "内容13", "4").run();
		waitFor(() -> "通知13".equals(((table_notify_message) list.getItemAtPosition(0)).getNotify_title()));
		assertEquals(10, rows(list));
	}
}
