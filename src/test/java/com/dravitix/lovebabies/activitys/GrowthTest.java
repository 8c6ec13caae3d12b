/*
 * Robolectric tests of the growth-record screens against the server fixture held by AppTestCase
 * (server, waitFor, offline). The Pictures provider stands in for the media store so the picture
 * picker lists files that camera_pictures copies into the app's external folder. sign_in sets the
 * user_id preference the screens read. Each test builds activities, clicks their views, takes the
 * intents they start and feeds results back with receiveResult. It then checks both the views and
 * what the server fixture stored or removed.
 */
package com.dravitix.lovebabies.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.pictures.select.FileTraversal;
import com.dravitix.lovebabies.pictures.select.ImgsActivity;
import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;
import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Growth records: adding one with photos, its detail (comments, praise, delete, share), the picker and rotating. */
public class GrowthTest extends AppTestCase {

	/** The device's media store as the picker reads it: these pictures, in one folder. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself, so the test can only
		 * hand it paths this way. The default empty array gives an empty cursor.
		 */
		static String[] paths = {};

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A single DATA column with one row per path. The projection, selection and order are
			// ignored, so every query gets the same rows.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : paths)
				cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The picker only queries, so the other operations do nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static String[] camera_pictures(int count) throws Exception {
		// Each copy is the same fixture picture under a new name. count 2, for example, gives
		// IMG_0.png and IMG_1.png, so the pictures differ only by path.
		File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera");
		folder.mkdirs();
		String[] paths = new String[count];
		for (int i = 0; i < count; i++) {
			File picture = new File(folder, "IMG_" + i + ".png");
			Files.copy(new File("stubs/server/files/img/1/baby_2001.png").toPath(), picture.toPath());
			paths[i] = picture.getPath();
		}
		return paths;
	}

	private static void sign_in(String user_id) {
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", user_id);
	}

	private static ActivityNotifiedViewGrowthInfo open_record(String record_id) {
		// setup() takes the activity through create, start and resume, so its loading begins
		// before the test waits on it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNotifiedViewGrowthInfo.class).putExtra("record_id", record_id);
		return Robolectric.buildActivity(ActivityNotifiedViewGrowthInfo.class, intent).setup().get();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aRecordAddedWithTwoPhotosShowsInItsDetail() throws Exception {
		// Tests the whole add flow: an empty save is refused, two pictures are picked, a long
		// press shows delete marks, the save succeeds and the detail shows the text, height and
		// uploaded photos.
		sign_in("1001");
		Pictures.paths = camera_pictures(2);
		// Registered under the media store's authority, so the add screen's picture query reaches
		// Pictures.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		ActivityAlbumAddBabyGrowth add = Robolectric.buildActivity(ActivityAlbumAddBabyGrowth.class).setup().get();
		waitFor(() -> "豆豆".equals(text(add, R.id.add_growth_baby_textview)));
		// Saving before anything is typed must only show the empty-text toast.
		add.findViewById(R.id.head_right_imageview).performClick();
		assertEquals(add.getString(R.string.add_growth_text_empty), ShadowToast.getTextOfLatestToast());

		GridView pictures = add.findViewById(R.id.add_growth_pictures_gridview);
		// Tapping the first cell opens a choice dialog. Its item 0 leads to the picker, as the
		// started intent shows.
		pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.fragment_album_gridview_item_pictrue).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent picker = shadowOf(add).getNextStartedActivity();
		assertEquals(ImgsActivity.class.getName(), picker.getComponent().getClassName());
		// Two entries, one for each path the provider returned.
		assertEquals(2, ((FileTraversal) picker.getParcelableExtra("data")).filecontent.size());
		ArrayList<String> picked = new ArrayList<String>(((FileTraversal) picker.getParcelableExtra("data")).filecontent);
		// Returns the picked paths under "files" with result code 86019, the code ImgsActivity
		// sets when confirmed in the picker test below.
		shadowOf(add).receiveResult(picker, 86019, new Intent().putStringArrayListExtra("files", picked));
		// Three cells after two pictures were added.
		assertEquals(3, pictures.getAdapter().getCount());
		// a finger held on a picture shows the delete marks, and they stay once it lifts
		View first = pictures.getChildAt(0).findViewById(R.id.fragment_album_gridview_item_pictrue);
		// The one-second idle between down and up lets the long-press timeout fire while the
		// finger is held.
		long time = android.os.SystemClock.uptimeMillis();
		first.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		first.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1000, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// A fresh getView shows the adapter's state, so the marks are still visible after the
		// release.
		assertEquals(View.VISIBLE, pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.fragment_delete_item_imageview).getVisibility());

		((EditText) add.findViewById(R.id.add_growth_word_edittext)).setText("第一次自己吃饭");
		((EditText) add.findViewById(R.id.add_growth_height_edittext)).setText("98");
		// With text and height filled in, saving finishes the add screen and starts the detail
		// screen for the new record.
		add.findViewById(R.id.head_right_imageview).performClick();
		waitFor(add::isFinishing);
		Intent opened = shadowOf(add).getNextStartedActivity();
		assertEquals(ActivityNotifiedViewGrowthInfo.class.getName(), opened.getComponent().getClassName());

		// Built from the very intent the add screen started, so it shows the new record.
		ActivityNotifiedViewGrowthInfo detail = Robolectric.buildActivity(ActivityNotifiedViewGrowthInfo.class, opened).setup().get();
		waitFor(() -> "第一次自己吃饭".equals(text(detail, R.id.fragment_album_textview_title)));
		// The height is shown with a "CM" suffix.
		assertEquals("98CM", text(detail, R.id.album_growth_height_textview));
		GridView photos = detail.findViewById(R.id.fragment_album_gridview_photos);
		assertEquals(2, photos.getAdapter().getCount());
		// Tapping the second photo starts the viewer at index 1 with every image's address.
		photos.getAdapter().getView(1, null, photos).findViewById(R.id.fragment_album_gridview_item_pictrue).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(1, viewer.getIntExtra("image_index", -1));
		// Drops everything up to "/lovebaby/" to get the server's upload key.
		// ".../lovebaby/a/b.png" becomes "a/b.png", which proves the photo was uploaded.
		assertTrue(server.uploads.containsKey(viewer.getStringArrayExtra("images")[1].replaceFirst(".*/lovebaby/", "")));
	}

	@Test
	public void commentsAreAddedAndDeletedAndPraiseChangesTheNames() throws Exception {
		// Record 7001 starts with one praising name and three comments. Each praise tap adds or
		// removes the signed-in user's name.
		sign_in("1001");
		ActivityNotifiedViewGrowthInfo detail = open_record("7001");
		SwipeListView comments = detail.findViewById(R.id.album_growth_comments_listview);
		waitFor(() -> "张园长".equals(text(detail, R.id.album_growth_comment_zan_textveiw)) && comments.getCount() == 3);

		detail.findViewById(R.id.fragment_album_layout_zan).performClick();
		waitFor(() -> "张园长,豆豆妈妈".equals(text(detail, R.id.album_growth_comment_zan_textveiw)));
		detail.findViewById(R.id.fragment_album_layout_zan).performClick();
		waitFor(() -> "张园长".equals(text(detail, R.id.album_growth_comment_zan_textveiw)));

		// An empty comment is refused with a toast. A typed one raises the count to 4 and can be
		// deleted again by its author.
		detail.findViewById(R.id.fragment_album_layout_comment).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.growth_save_comment_button).performClick();
		assertEquals(detail.getString(R.string.please_say_something), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.growth_add_comment_content_edittext)).setText("乐乐真能干");
		dialog.findViewById(R.id.growth_save_comment_button).performClick();
		waitFor(() -> comments.getCount() == 4);
		// The new comment sits at index 1 because of this fixture's comment order.
		View mine = comments.getAdapter().getView(1, null, comments);
		assertEquals("乐乐真能干", ((TextView) mine.findViewById(R.id.notice_comment_content_textview)).getText().toString());
		View others = comments.getAdapter().getView(2, null, comments);
		// Comments by others hide their delete action.
		assertEquals(View.GONE, others.findViewById(R.id.notice_comment_delete_textview).getVisibility());
		mine.findViewById(R.id.notice_comment_delete_textview).performClick();
		waitFor(() -> comments.getCount() == 3);

		detail.findViewById(R.id.growth_info_left_imageview).performClick();
		// Leaving the detail screen sets result code 10011.
		assertEquals(10011, shadowOf(detail).getResultCode());
	}

	/**
	 * Reads a row of the most recently shown popup window, so it is only valid after a test has
	 * opened the menu.
	 */
	private static View menu_row(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	@Test
	public void theCreatorDeletesARecordAnotherParentCannot() throws Exception {
		// User 1001 is not the record's creator. The delete row is hidden, yet clicking it still
		// sends the request, the server refuses and the record stays.
		sign_in("1001");
		ActivityNotifiedViewGrowthInfo other = open_record("7001");
		waitFor(() -> !text(other, R.id.fragment_album_textview_title).isEmpty());
		other.findViewById(R.id.growth_info_right_imageview).performClick();
		assertEquals(View.GONE, menu_row(R.id.grow_info_delete_layout).getVisibility());
		menu_row(R.id.grow_info_delete_layout).performClick();
		waitFor(() -> other.getString(R.string.operate_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(server.find("growth_records", "record_id", "7001"));

		// User 1002 created 7001, so the row shows and the delete finishes the screen, sets 10011
		// and removes the record.
		sign_in("1002");
		ActivityNotifiedViewGrowthInfo creator = open_record("7001");
		waitFor(() -> !text(creator, R.id.fragment_album_textview_title).isEmpty());
		creator.findViewById(R.id.growth_info_right_imageview).performClick();
		assertEquals(View.VISIBLE, menu_row(R.id.grow_info_delete_layout).getVisibility());
		menu_row(R.id.grow_info_delete_layout).performClick();
		waitFor(creator::isFinishing);
		assertEquals(10011, shadowOf(creator).getResultCode());
		assertNull(server.find("growth_records", "record_id", "7001"));
	}

	@Test
	public void aMenuTapBeforeTheRecordAndADeleteWithNoReplyLeaveNothingOpen() throws Exception {
		// Offline, the record fails to load. Opening the menu then must not throw.
		sign_in("1002");
		offline(() -> {
			ActivityNotifiedViewGrowthInfo unloaded = open_record("7001");
			waitFor(() -> unloaded.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
			unloaded.findViewById(R.id.growth_info_right_imageview).performClick();
		});

		ActivityNotifiedViewGrowthInfo detail = open_record("7001");
		waitFor(() -> !text(detail, R.id.fragment_album_textview_title).isEmpty());
		detail.findViewById(R.id.growth_info_right_imageview).performClick();
		// A delete sent with no reply ends with the failure toast, and the last dialog shown is
		// closed.
		offline(() -> {
			menu_row(R.id.grow_info_delete_layout).performClick();
			waitFor(() -> detail.getString(R.string.operate_failed).equals(ShadowToast.getTextOfLatestToast()));
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sharingARecordEarnsPointsOnce() throws Exception {
		// Sharing starts a chooser whose inner intent carries the record's text. The points toast
		// shows 8, and the server fixture records exactly one points entry.
		sign_in("1001");
		ActivityNotifiedViewGrowthInfo detail = open_record("7001");
		waitFor(() -> !text(detail, R.id.fragment_album_textview_title).isEmpty());
		detail.findViewById(R.id.growth_info_right_imageview).performClick();
		menu_row(R.id.grow_info_share_layout).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("乐乐今天自己穿好了鞋子。"));
		waitFor(() -> detail.getString(R.string.add_points_message, 8).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.section("points").size());
	}

	@Test
	public void thePickerReturnsTheTickedPathsAndAPictureTakenOffTheStripIsUnticked() throws Exception {
		// Three pictures in one folder: cells 0 and 2 are ticked, so the strip holds two.
		FileTraversal folder = new FileTraversal();
		folder.filename = "Camera";
		for (String path : camera_pictures(3))
			folder.filecontent.add(path);
		ImgsActivity picker = Robolectric.buildActivity(ImgsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ImgsActivity.class)
				.putExtra("data", folder)).setup().get();
		GridView grid = picker.findViewById(R.id.gridView1);
		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(2, null, grid).performClick();
		LinearLayout strip = picker.findViewById(R.id.selected_image_layout);
		assertEquals(2, strip.getChildCount());
		// Tapping the strip's first picture removes it and unticks cell 0. Ticking cell 0 again
		// brings the strip back to two.
		strip.getChildAt(0).performClick();
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals(R.drawable.interaction_notice_get_contact_unchecked,
				shadowOf(((ImageView) first.findViewById(R.id.picture_imageview)).getDrawable()).getCreatedFromResId());
		first.performClick();
		assertEquals(2, strip.getChildCount());

		// Confirming returns 86019, with the paths in strip order. Cell 0 was re-ticked last, so
		// the result reads cell 2's path, then cell 0's.
		picker.findViewById(R.id.head_right_imageview).performClick();
		assertEquals(86019, shadowOf(picker).getResultCode());
		assertEquals(java.util.Arrays.asList(folder.filecontent.get(2), folder.filecontent.get(0)),
				shadowOf(picker).getResultIntent().getStringArrayListExtra("files"));
	}

	@Test
	public void rotatingReturnsTheAngle() throws Exception {
		// Right, right, then left is a net single right turn, so the result carries 90 with code
		// 10007.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRotateImage.class).putExtra("pic_path", camera_pictures(1)[0]);
		ActivityRotateImage rotate = Robolectric.buildActivity(ActivityRotateImage.class, intent).setup().get();
		rotate.findViewById(R.id.rotate_right_btn).performClick();
		rotate.findViewById(R.id.rotate_right_btn).performClick();
		rotate.findViewById(R.id.rotate_left_btn).performClick();
		rotate.findViewById(R.id.head_right_imageview).performClick();
		assertEquals(10007, shadowOf(rotate).getResultCode());
		assertEquals(90, shadowOf(rotate).getResultIntent().getIntExtra("rotate_degree", 0));
	}
}
