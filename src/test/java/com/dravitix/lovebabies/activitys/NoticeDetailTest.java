/*
 * Exercises the notice detail screen as receiver 1001. open stores that user id in preferences,
 * then starts the screen with a notice id, and the tests drive its views. They check both the
 * screen and the stub server's notices section. The comment list holds the notice, then the
 * comments newest first, then a load-more footer. Each check waits for the screen's background
 * requests before asserting.
 */
package com.dravitix.lovebabies.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.databases.table_interaction_notice_comment;
import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;
import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A notice opened by one of its receivers: praise, comments, and what it tells the screen that opened it. */
public class NoticeDetailTest extends AppTestCase {

	/**
	 * Set by open, so every test must call open before it touches detail or comments.
	 */
	private ActivityNotifiedViewNoticeDetail detail;
	private SwipeListView comments;

	private void open(String notice_id) {
		// Written before the activity is built, so the id is in place when setup runs the screen's
		// lifecycle.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNotifiedViewNoticeDetail.class).putExtra("notice_id", notice_id);
		// setup runs create, start and resume and makes the screen visible before get returns it.
		detail = Robolectric.buildActivity(ActivityNotifiedViewNoticeDetail.class, intent).setup().get();
		comments = detail.findViewById(R.id.interaction_notice_comments_listview);
	}

	private String praisers() {
		return ((TextView) detail.findViewById(R.id.interaction_notice_bottom_zan_textveiw)).getText().toString();
	}

	/**
	 * Comment row 0 is list position 1, so comment(11) reads position 12.
	 */
	private table_interaction_notice_comment comment(int row) {
		// the notice itself is the list's first row
		return (table_interaction_notice_comment) comments.getItemAtPosition(row + 1);
	}

	@Test
	public void praiseThenTakingItBackChangesThePraisersAndTellsTheOpener() throws Exception {
		open("4001");
		// Waiting for the praisers line first makes sure the detail has loaded before the title
		// and read marks are checked.
		waitFor(() -> "李老师".equals(praisers()));
		assertEquals("元旦放假通知", ((TextView) detail.findViewById(R.id.fragment_interaction_notice_item_title_textview)).getText().toString());
		// Opening the notice must leave is_read at 1 for every receiver of 4001 on the server.
		for (JsonElement receiver : server.find("notices", "notice_id", "4001").getAsJsonArray("receivers"))
			assertEquals("1", receiver.getAsJsonObject().get("is_read").getAsString());

		// The first click appends the signed-in user after the existing praiser, with a comma, and
		// turns the button text into the cancel string. The second click removes the name again.
		detail.findViewById(R.id.fragment_interaction_layout_zan).performClick();
		waitFor(() -> "李老师,豆豆妈妈".equals(praisers()));
		assertEquals(detail.getString(R.string.cancel), ((TextView) detail.findViewById(R.id.fragment_interaction_textview_zan)).getText().toString());
		detail.findViewById(R.id.fragment_interaction_layout_zan).performClick();
		waitFor(() -> "李老师".equals(praisers()));

		// Leaving through the back arrow must set result code 10011 for the screen that opened the
		// detail.
		detail.findViewById(R.id.interaction_notice_left_imageview).performClick();
		assertEquals(10011, shadowOf(detail).getResultCode());
	}

	@Test
	public void aCommentAddedShowsAndItsSenderDeletesIt() throws Exception {
		open("4001");
		// More than ten rows means the notice, the comments and the footer have arrived before the
		// comment dialog is opened.
		waitFor(() -> comments.getCount() > 10);
		detail.findViewById(R.id.fragment_interaction_layout_comment).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// An empty comment is refused with a toast and the same dialog stays usable, so it is
		// reused after the text is typed.
		dialog.findViewById(R.id.growth_save_comment_button).performClick();
		assertEquals(detail.getString(R.string.please_say_something), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.growth_add_comment_content_edittext)).setText("收到，谢谢老师");
		dialog.findViewById(R.id.growth_save_comment_button).performClick();
		// The new comment shows as comment(0) because the list is newest first.
		waitFor(() -> "收到，谢谢老师".equals(comment(0).getComment_content()));

		// Adapter positions are list positions here: 1 is the new comment by 1001, and 2 is an
		// older one by someone else, whose delete control is hidden.
		View mine = comments.getAdapter().getView(1, null, comments);
		View others = comments.getAdapter().getView(2, null, comments);
		assertEquals(View.GONE, others.findViewById(R.id.notice_comment_delete_textview).getVisibility());
		mine.findViewById(R.id.notice_comment_delete_textview).performClick();
		waitFor(() -> !"收到，谢谢老师".equals(comment(0).getComment_content()));
		// Once the new comment is deleted, the server holds twelve comments for 4001.
		assertEquals(12, server.find("notices", "notice_id", "4001").getAsJsonArray("comments").size());
	}

	@Test
	public void commentsComeTenToAPage() throws Exception {
		open("4001");
		// the notice, ten comments and the "load more" row
		waitFor(() -> comments.getCount() == 12);
		// The first page starts with the twelfth comment, the newest.
		assertEquals("第12条：请家长们注意孩子的安全。", comment(0).getComment_content());
		// While offline, the footer click fails with the query-failed toast and adds no rows.
		offline(() -> {
			footer(comments).performClick();
			waitFor(() -> detail.getString(R.string.query_failed).equals(ShadowToast.getTextOfLatestToast()));
		});
		// the failed page is asked again
		footer(comments).performClick();
		// 14 is the notice, 12 comments and the footer, so the retried page brought the last two
		// and comment(11) is the oldest.
		waitFor(() -> comments.getCount() == 14);
		assertEquals("第1条：请家长们注意孩子的安全。", comment(11).getComment_content());
	}

	@Test
	public void aNoticeWaitingForItsAuditIsNotShownToItsReceivers() throws Exception {
		open("4002");
		// A notice still waiting for audit makes the screen close itself with the query-failed
		// toast, and the receiver's is_read stays 0.
		waitFor(() -> detail.isFinishing());
		assertEquals(detail.getString(R.string.query_failed), ShadowToast.getTextOfLatestToast());
		assertEquals("0", server.find("notices", "notice_id", "4002").getAsJsonArray("receivers").get(0).getAsJsonObject()
				.get("is_read").getAsString());
	}
}
