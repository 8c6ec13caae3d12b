/*
 * Drives the notice screens against the stub server under several signed-in users. editor_as
 * stores a user id and builds the editor activity, and tabs inside the editor show the audit list
 * and the send history. A notice composed by 1002 must reach auditor 1003's list, and the audit
 * screen is built from the intent that list starts, with its result fed back to the editor.
 * Further tests hold the receivers tree's request on a lock to confirm before its data arrives,
 * and page and save in the photo viewer.
 */
package com.dravitix.lovebabies.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.databases.table_interaction_notice_audit;
import com.dravitix.lovebabies.threads.thread_interaction_get_notice_receiver;
import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;
import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Notices: composing and sending, the audit, the sent history, the receivers tree and the photo viewer. */
public class NoticesTest extends AppTestCase {

	/**
	 * Each call builds a fresh editor, and the stored id decides whose lists it requests, so the
	 * id is written before setup.
	 */
	private static ActivityInteractionNoticeEditor editor_as(String user_id) {
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", user_id);
		return Robolectric.buildActivity(ActivityInteractionNoticeEditor.class).setup().get();
	}

	/**
	 * The tab is clicked before the lookup so the list belongs to the tab now shown.
	 */
	private static SwipeListView audit_list(ActivityInteractionNoticeEditor editor) {
		editor.findViewById(R.id.notice_editor_tab_audit).performClick();
		return editor.findViewById(R.id.fragment_interaction_notice_audit_listview);
	}

	@Test
	public void aNoticeSentWithAPictureToTwoReceiversWaitsInTheAuditorsList() throws Exception {
		ActivityInteractionNoticeEditor editor = editor_as("1002");
		View send = editor.findViewById(R.id.notice_editor_send_button);
		// Sending checks the title first and the receivers second, and each failure shows a toast.
		send.performClick();
		assertEquals(editor.getString(R.string.notice_title_empty), ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.notice_editor_title_edittext)).setText("春游通知");
		((EditText) editor.findViewById(R.id.notice_editor_content_edittext)).setText("周三去植物园春游。");
		send.performClick();
		assertEquals(editor.getString(R.string.notice_receivers_empty), ShadowToast.getTextOfLatestToast());

		editor.findViewById(R.id.notice_editor_receivers_textview).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivity();
		assertEquals(ActivityNoticeAddContacts.class.getName(), pick.getComponent().getClassName());
		// Feeds the picker's result, code 10009 with a JSON array of USER_ID, REAL_NAME and REMARK
		// objects, straight into the editor. The receivers text joins the REAL_NAME values with
		// '、'.
		shadowOf(editor).receiveResult(pick, 10009, new Intent().putExtra("notice_contacts_ids",
				"[{\"USER_ID\":\"1003\",\"REAL_NAME\":\"张园长\",\"REMARK\":\"1\"},{\"USER_ID\":\"2001\",\"REAL_NAME\":\"豆豆\",\"REMARK\":\"2\"}]"));
		assertEquals("张园长、豆豆", ((TextView) editor.findViewById(R.id.notice_editor_receivers_textview)).getText().toString());

		// The picture is copied into the app cache so the picker result can point at a file Uri.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.png");
		Files.copy(new File("stubs/server/files/img/1/notice_4001.png").toPath(), picture.toPath());
		editor.findViewById(R.id.notice_editor_picture_imageview).performClick();
		// The picture picker's reply carries that file Uri as its intent data.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));

		send.performClick();
		waitFor(() -> editor.getString(R.string.operate_success).equals(ShadowToast.getTextOfLatestToast()));
		JsonObject notice = server.find("notices", "notice_title", "春游通知");
		// The new notice waits with audit_result 0 and two receivers. The second stored receiver
		// is 1001, not the 2001 passed from the picker.
		assertEquals("0", notice.get("audit_result").getAsString());
		assertEquals(2, notice.getAsJsonArray("receivers").size());
		assertEquals("1001", notice.getAsJsonArray("receivers").get(1).getAsJsonObject().get("user_id").getAsString());
		// notice_pics must name a key in the server's uploads, proving the picture was sent with
		// the notice.
		assertTrue(server.uploads.containsKey(notice.get("notice_pics").getAsString()));

		ActivityInteractionNoticeEditor auditor = editor_as("1003");
		SwipeListView waiting = audit_list(auditor);
		// The auditor sees two waiting rows, with the new notice at position 0.
		waitFor(() -> rows(waiting) == 2);
		assertEquals("春游通知", ((table_interaction_notice_audit) waiting.getItemAtPosition(0)).getNotice_title());
	}

	@Test
	public void passingANoticeAfterConfirmingTakesItOffTheAuditorsListAndItPagesAgain() throws Exception {
		ActivityInteractionNoticeEditor auditor = editor_as("1003");
		SwipeListView waiting = audit_list(auditor);
		// With one waiting notice, the footer click finds no more and shows the no-more-data text.
		waitFor(() -> rows(waiting) == 1);
		footer(waiting).performClick();
		waitFor(() -> auditor.getString(R.string.nomore_data).equals(footer(waiting).getText().toString()));
		// The item click starts the audit screen; its intent is kept so it can be handed back as
		// the result later.
		waiting.performItemClick(null, 0, 0);
		Intent open = shadowOf(auditor).getNextStartedActivity();
		ActivityInteractionNoticeAudit audit = Robolectric.buildActivity(ActivityInteractionNoticeAudit.class, open).setup().get();
		assertEquals("家长开放日", ((TextView) audit.findViewById(R.id.fragment_interaction_notice_item_title_textview)).getText().toString());

		audit.findViewById(R.id.notice_audit_pass_textview).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the confirm click posted before the test waits for
		// the screen to finish.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> audit.isFinishing());
		// Passing finishes the audit screen with result 100 and sets audit_result 1 on the server.
		assertEquals(100, shadowOf(audit).getResultCode());
		assertEquals("1", server.find("notices", "notice_id", "4002").get("audit_result").getAsString());

		// another notice came in meanwhile: the reload shows it and pages again
		JsonObject other = server.find("notices", "notice_id", "4002").deepCopy();
		other.addProperty("notice_id", "4009");
		other.addProperty("audit_result", "0");
		server.section("notices").add(other);
		// Hands result 100 back to the editor with the audit intent. The list must then show only
		// 4009, and the footer must read load more again.
		shadowOf(auditor).receiveResult(open, 100, null);
		waitFor(() -> rows(waiting) == 1 && "4009".equals(((table_interaction_notice_audit) waiting.getItemAtPosition(0)).getNotice_id()));
		assertEquals(auditor.getString(R.string.load_more), footer(waiting).getText().toString());
	}

	@Test
	public void historyShowsEachReceiversReadStateAndPagingComesBackOnRefresh() throws Exception {
		ActivityInteractionNoticeEditor sender = editor_as("1002");
		sender.findViewById(R.id.notice_editor_tab_history).performClick();
		SwipeListView history = sender.findViewById(R.id.fragment_interaction_notice_send_history_listview);
		// Sender 1002 has two history rows. After the footer reports no more data, a pull to
		// refresh must bring the load-more text back.
		waitFor(() -> rows(history) == 2);
		footer(history).performClick();
		waitFor(() -> sender.getString(R.string.nomore_data).equals(footer(history).getText().toString()));
		pull((SwipeRefreshLayout) sender.findViewById(R.id.main_pull_refresh_view));
		waitFor(() -> sender.getString(R.string.load_more).equals(footer(history).getText().toString()));

		// Position 1 is the second history row; the intent it starts builds the result screen for
		// that notice.
		history.performItemClick(null, 1, 1);
		ActivityInteractionHistoryNoticeResult result = Robolectric.buildActivity(ActivityInteractionHistoryNoticeResult.class,
				shadowOf(sender).getNextStartedActivity()).setup().get();
		assertEquals("元旦放假通知", ((TextView) result.findViewById(R.id.notice_result_title_textview)).getText().toString());
		ListView receivers = result.findViewById(R.id.notice_result_listview);
		// Two receivers: the read one is drawn with the checked icon and the unread one with the
		// unchecked icon.
		assertEquals(2, receivers.getCount());
		View read = receivers.getAdapter().getView(0, null, receivers);
		assertEquals("豆豆", ((TextView) read.findViewById(R.id.fragment_interaction_notice_send_result_name_textview)).getText().toString());
		assertEquals(R.drawable.interaction_notice_get_contact_checked, shadowOf(((ImageView) read
				.findViewById(R.id.fragment_interaction_notice_send_result_icon_imageview)).getDrawable()).getCreatedFromResId());
		View unread = receivers.getAdapter().getView(1, null, receivers);
		assertEquals(R.drawable.interaction_notice_get_contact_unchecked, shadowOf(((ImageView) unread
				.findViewById(R.id.fragment_interaction_notice_send_result_icon_imageview)).getDrawable()).getCreatedFromResId());
	}

	/**
	 * Ticks a row by clicking the checkbox in a view the adapter builds for that position, so the
	 * row need not be on screen.
	 */
	private static void tick(ListView tree, int row) {
		((CheckBox) tree.getAdapter().getView(row, null, tree).findViewById(R.id.tree_node_checkbox)).performClick();
	}

	@Test
	public void theReceiversTreeReturnsOnlyTheTickedPeople() throws Exception {
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1002");
		// the tree is held back while its request waits for this lock: confirming before it comes does nothing
		thread_interaction_get_notice_receiver.lock.lock();
		ActivityNoticeAddContacts contacts;
		View confirm;
		try {
			contacts = Robolectric.buildActivity(ActivityNoticeAddContacts.class).setup().get();
			confirm = contacts.findViewById(R.id.head_right_imageview);
			confirm.performClick();
			assertFalse(contacts.isFinishing());
		} finally {
			thread_interaction_get_notice_receiver.lock.unlock();
		}

		ListView tree = contacts.findViewById(R.id.code_list);
		// An adapter appears once the held request has finished after the unlock.
		waitFor(() -> tree.getAdapter() != null);
		// 通讯录, 阳光幼儿园, 李老师, 张园长, 大一班, 小二班
		assertEquals(6, tree.getCount());
		// Ticks the person at row 3 and the class at row 5. Clicking row 5 then expands it, adding
		// its one child as row 6, which takes the count from 6 to 7.
		tick(tree, 3);
		tick(tree, 5);
		tree.performItemClick(null, 5, 5);
		assertEquals(7, tree.getCount());
		// 妞妞 was ticked with her class; untick her, so the class stays ticked with nobody in it
		tick(tree, 6);
		// Confirming returns 10009 with only the ticked person as JSON, leaving out the empty
		// class and the unticked child.
		confirm.performClick();
		assertTrue(contacts.isFinishing());
		assertEquals(10009, shadowOf(contacts).getResultCode());
		assertEquals("[{\"USER_ID\":\"1003\",\"REAL_NAME\":\"张园长\",\"REMARK\":\"1\"}]",
				shadowOf(contacts).getResultIntent().getStringExtra("notice_contacts_ids"));
	}

	@Test
	public void photoViewerPagesFromTheGivenPictureAndSavesTheShownOne() throws Exception {
		// The three URLs share one path and differ only in their file names.
		String host = "http://203.0.113.10:8080/lovebaby/img/1/";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityImagePhotoView.class)
				.putExtra("images", new String[] { host + "user_1001.png", host + "user_1002.png", host + "notice_4001.png" })
				.putExtra("image_index", 1);
		ActivityImagePhotoView viewer = Robolectric.buildActivity(ActivityImagePhotoView.class, intent).setup().get();
		TextView index = viewer.findViewById(R.id.photo_view_index_textview);
		assertEquals("2/3", index.getText().toString());
		((ViewPager) viewer.findViewById(R.id.photo_view_pager)).setCurrentItem(2);
		assertEquals("3/3", index.getText().toString());

		File saved = new File(new File(viewer.getExternalFilesDir(null), "pictures"), "notice_4001.png");
		// The save click is repeated inside the wait until a file named after the URL's last
		// segment exists under pictures. A click made before the picture is ready therefore does
		// not fail the test.
		waitFor(() -> {
			viewer.findViewById(R.id.photo_view_save_button).performClick();
			return saved.isFile();
		});
	}
}
