/*
 * Robolectric tests of the "my center" screens against the AppTestCase server fixture. The @Before
 * method stores a signed-in user's id and name preferences before each test. open builds
 * ActivityMyCenter and waits for the fixture's two babies and one followed baby to be listed, so
 * the helpers have rows to read. rows reads each listed row's label, and tap_action clicks a
 * button inside one row. Tests check the server fixture's store, preferences, database files,
 * started services and notifications.
 */
package com.dravitix.lovebabies.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.commons.utils_xmpp_client;
import com.dravitix.lovebabies.databases.table_album_my_baby;
import com.dravitix.lovebabies.services.service_clear_cache;
import com.dravitix.lovebabies.upgrade.UpdateSoftVersionService;
import com.dravitix.lovebaobei.activitys.ActivityLogin_;
import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.R;
import com.google.gson.JsonElement;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My center: profile, babies, followed babies, points rules, feedback, clear cache, upgrade, and the push switches. */
public class MyCenterTest extends AppTestCase {

	/**
	 * Set only by open, so rows and tap_action need open to have run first in that test.
	 */
	private ActivityMyCenter center;

	@Before
	public void signIn() {
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1001");
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "real_name", "王芳");
	}

	private void open() throws Exception {
		center = Robolectric.buildActivity(ActivityMyCenter.class).setup().get();
		// Two babies and one followed baby is what the fixture holds for user 1001.
		waitFor(() -> rows(R.id.my_center_babies_layout).size() == 2 && rows(R.id.my_center_care_babies_layout).size() == 1);
	}

	/**
	 * Each child row is expected to contain a my_center_item_textview label.
	 */
	private List<String> rows(int list_id) {
		LinearLayout list = center.findViewById(list_id);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.my_center_item_textview)).getText().toString());
		return rows;
	}

	/**
	 * row is the 0-based child index within the list's LinearLayout.
	 */
	private void tap_action(int list_id, int row, int action_id) {
		((LinearLayout) center.findViewById(list_id)).getChildAt(row).findViewById(action_id).performClick();
	}

	@Test
	public void thePushSwitchesShowTheirState() throws Exception {
		// The waits cover the loading dialog being shown and closed again. A click switches the
		// picture at once, and the picture stays "off" after the server stores push_set "0" for
		// ptype 20.
		ActivityMyCenterSettingNotifyManager settings = Robolectric.buildActivity(ActivityMyCenterSettingNotifyManager.class).setup().get();
		ImageSwitcher ymtx = settings.findViewById(R.id.ymtx_notify_image_switcher);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(R.drawable.notify_message_no, shown(ymtx));
		ymtx.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.notify_message_off, shown(ymtx));
		waitFor(() -> "0".equals(server.find("notify_settings", "ptype_id", "20").get("push_set").getAsString()));
		assertEquals(R.drawable.notify_message_off, shown(ymtx));
	}

	private static int shown(ImageSwitcher switcher) {
		android.graphics.drawable.Drawable image = ((ImageView) switcher.getCurrentView()).getDrawable();
		// A view without a drawable gives 0, so the equality check fails instead of throwing.
		return image == null ? 0 : shadowOf(image).getCreatedFromResId();
	}

	@Test
	public void feedbackIsSentAndRefusedEmpty() throws Exception {
		ActivityMyCenterAddFeedback feedback = Robolectric.buildActivity(ActivityMyCenterAddFeedback.class).setup().get();
		// An empty submit only toasts. A typed submit finishes the screen and becomes the first
		// feedback entry on the server.
		feedback.findViewById(R.id.my_center_feed_back_submit_button).performClick();
		assertEquals(feedback.getString(R.string.please_say_something), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.my_center_feed_back_content_edittext)).setText("希望增加午睡记录");
		feedback.findViewById(R.id.my_center_feed_back_submit_button).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("希望增加午睡记录", server.section("feedback").get(0).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void theProfileKeepsTheSignedInPhoneAndEmailAndANewPhoneNeedsTheCodeSentToIt() throws Exception {
		// Signs in through the login screen so the profile starts from the account's stored phone.
		// The chat client it connects is logged out before the center opens.
		ActivityLogin_ login = launchLogin();
		type(login, "parent", "123456");
		waitFor(login::isFinishing);
		utils_xmpp_client.getInstance().logout();
		open();
		assertEquals("13800000001", ((EditText) center.findViewById(R.id.my_center_phone_edittext)).getText().toString());
		((EditText) center.findViewById(R.id.my_center_nick_name_edittext)).setText("豆豆的妈妈");
		center.findViewById(R.id.my_center_save_profile_button).performClick();
		waitFor(() -> center.getString(R.string.operate_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("豆豆的妈妈", server.find("users", "userId", "1001").get("userNickName").getAsString());

		((EditText) center.findViewById(R.id.my_center_phone_edittext)).setText("13900000009");
		// A changed phone saved without a code fails and leaves the stored phone preference as it
		// was.
		center.findViewById(R.id.my_center_save_profile_button).performClick();
		waitFor(() -> center.getString(R.string.operate_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13800000001", PreferencesUtils.getString(center, "user_phone"));

		// After a code is sent, the one the server recorded for the new number makes the save
		// succeed. The account's email stays untouched.
		center.findViewById(R.id.my_center_get_verify_code_button).performClick();
		waitFor(() -> center.getString(R.string.verify_code_sent).equals(ShadowToast.getTextOfLatestToast()));
		((EditText) center.findViewById(R.id.my_center_verify_code_edittext))
				.setText(server.find("verify_codes", "phone", "13900000009").get("code").getAsString());
		center.findViewById(R.id.my_center_save_profile_button).performClick();
		waitFor(() -> "13900000009".equals(PreferencesUtils.getString(center, "user_phone")));
		assertEquals("parent@example.com", server.find("users", "userId", "1001").get("email").getAsString());
	}

	@Test
	public void aBabyIsEditedWithItsPhotoThenDeletedAndAFollowedBabyUnfollowed() throws Exception {
		open();
		// Row 1's first action starts the editor for baby 2002. The photo comes back as a file
		// Uri, saving uploads it and stores its key as baby_pic, and result 10001 makes the center
		// relist.
		tap_action(R.id.my_center_babies_layout, 1, R.id.my_center_item_action_1);
		Intent edit = shadowOf(center).getNextStartedActivity();
		assertEquals("2002", ((table_album_my_baby) edit.getSerializableExtra("baby")).getBaby_id());
		ActivityAlbumAddMyBaby baby = Robolectric.buildActivity(ActivityAlbumAddMyBaby.class, edit).setup().get();
		((EditText) baby.findViewById(R.id.baby_name_edittext)).setText("小妞妞");
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "niuniu.png");
		Files.copy(new File("stubs/server/files/img/1/baby_2001.png").toPath(), photo.toPath());
		baby.findViewById(R.id.baby_photo_imageview).performClick();
		shadowOf(baby).receiveResult(shadowOf(baby).getNextStartedActivity(), android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		baby.findViewById(R.id.head_right_imageview).performClick();
		waitFor(baby::isFinishing);
		assertTrue(server.uploads.containsKey(server.find("babies", "baby_id", "2002").get("baby_pic").getAsString()));
		shadowOf(center).receiveResult(edit, 10001, null);
		waitFor(() -> rows(R.id.my_center_babies_layout).get(1).startsWith("小妞妞"));

		// Row 0's second action deletes baby 2001, and the server drops that baby's vaccine
		// records too.
		tap_action(R.id.my_center_babies_layout, 0, R.id.my_center_item_action_2);
		waitFor(() -> rows(R.id.my_center_babies_layout).size() == 1);
		assertNull(server.find("vaccine_records", "baby_id", "2001"));

		// The followed list's first action unfollows, which empties that list.
		tap_action(R.id.my_center_care_babies_layout, 0, R.id.my_center_item_action_1);
		waitFor(() -> rows(R.id.my_center_care_babies_layout).isEmpty());
	}

	@Test
	public void pointsRulesAreStoredAndListed() throws Exception {
		open();
		// Three rules are listed. A second request must leave still three rows.
		center.findViewById(R.id.my_center_rules_button).performClick();
		waitFor(() -> rows(R.id.my_center_rules_layout).size() == 3);
		assertEquals("每日签到 +2 分（每天最多 1 次）", rows(R.id.my_center_rules_layout).get(0));
		// asked again, the rules are not stored twice
		center.findViewById(R.id.my_center_rules_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> rows(R.id.my_center_rules_layout).size() == 3);
	}

	@Test
	public void clearingTheCacheEmptiesTheAppFolderAndTheTables() throws Exception {
		open();
		// Loading the rules first gives the rules table rows to clear. The app folder is the two
		// path preferences joined.
		center.findViewById(R.id.my_center_rules_button).performClick();
		waitFor(() -> rows(R.id.my_center_rules_layout).size() == 3);
		File folder = new File(PreferencesUtils.getString(center, "sys_path_sd_card") + PreferencesUtils.getString(center, "sys_path_app_folder"));
		new File(folder, "cache").mkdirs();
		Files.write(new File(folder, "cache/picture.jpg").toPath(), new byte[] { 1, 2, 3 });

		center.findViewById(R.id.my_center_clear_cache_button).performClick();
		Intent clear = shadowOf(center).getNextStartedService();
		assertEquals(service_clear_cache.class.getName(), clear.getComponent().getClassName());
		// Runs the started service's command directly, with flags 0 and start id 1.
		Robolectric.buildService(service_clear_cache.class, clear).create().startCommand(0, 1);
		assertFalse(new File(folder, "cache/picture.jpg").exists());
		SQLiteDatabase rules = center.openOrCreateDatabase("db_my_center_point_rules", 0, null);
		assertEquals(0, android.database.DatabaseUtils.queryNumEntries(rules, "t_my_center_points_rules"));
		rules.close();
		// Clearing also resets the stored phone preference.
		assertEquals("", PreferencesUtils.getString(center, "user_phone"));
	}

	@Test
	public void anOlderVersionDownloadsTheNewerFileWithItsProgress() throws Exception {
		// 1.9 installed, 1.10 offered
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
				RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
		// Compared character by character, "1.10" would sort before "1.9", so the expected
		// download shows the version parts are compared as numbers: 10 is more than 9.
		server.store.getAsJsonObject("version").addProperty("version_code", "1.10");
		open();
		center.findViewById(R.id.my_center_upgrade_button).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// the host runs the download service: bound, it hands its binder over, and it is started
		org.robolectric.android.controller.ServiceController<UpdateSoftVersionService> service = Robolectric.buildService(UpdateSoftVersionService.class).create();
		// Any bind to this component from the center receives the already-created service's
		// binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new android.content.ComponentName(center, UpdateSoftVersionService.class), service.get().onBind(null));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Agreeing to upgrade starts the download service, whose command is then run with the
		// started intent.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(center).getNextStartedService();
		assertEquals(UpdateSoftVersionService.class.getName(), download.getComponent().getClassName());
		service.withIntent(download).startCommand(0, 1);
		waitFor(() -> center.getString(R.string.download_finished).equals(ShadowToast.getTextOfLatestToast()));
		// The finished file has the fixture package's size, and notification 1 has been posted.
		assertEquals(new File("stubs/server/files/apk/lovebaby-1.1.apk").length(), UpdateSoftVersionService.myTempFile.length());
		android.app.NotificationManager notifications = (android.app.NotificationManager) center.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Once done, no receiver is left listening for progress broadcasts.
		assertNotNull(shadowOf(notifications).getNotification(1));
		// done, the progress is no longer listened for
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
				new Intent(UpdateSoftVersionService.ACTION_PROGRESS)).isEmpty());
	}
}
