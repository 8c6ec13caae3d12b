/*
 * Runs the morning check end to end in Robolectric: choosing a temperature gun, listing and
 * searching children, the check screen with the gun's readings, reaching a child by QR code, and
 * uploading saved checks. GunDevice stands in for BluetoothDevice so that the app's gun socket is
 * the shadow's piped socket. The tests read what the app writes from the socket's output sink and
 * feed frames into its input through send. FragmentCheckNew.temperature_gun and GunDevice's static
 * fields live across tests. For that reason teacherSignsIn clears the chosen gun before each test,
 * and gunOff stops the bluetooth threads and closes and clears the socket after it.
 */
package com.dravitix.lovebabies.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.activitys.ActivityCheckAddResult;
import com.dravitix.lovebabies.databases.dbs_check_result;
import com.dravitix.lovebabies.databases.table_check_baby;
import com.dravitix.lovebabies.databases.table_check_gun;
import com.dravitix.lovebabies.databases.table_check_result;
import com.dravitix.lovebabies.threads.manage_blue_tooth_threads;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.R;
import com.zxing.activity.CaptureActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** The morning check: guns, children, a check with the gun's temperature, the QR code, the upload. */
@Config(shadows = MorningCheckTest.GunDevice.class)
public class MorningCheckTest extends AppTestCase {

	/**
	 * Address of the gun the check screen connects to. open_check_of puts it on the chosen gun,
	 * and find_gun reports a device with it as found. connect_gun waits for the thread manager to
	 * hold a thread under it.
	 */
	static final String GUN = "00:11:22:33:44:55";

	/** The gun, as the host's bluetooth has it: its insecure RFCOMM socket is the shadow's piped one. */
	@Implements(BluetoothDevice.class)
	public static class GunDevice extends ShadowBluetoothDevice {
		/**
		 * Set each time the app asks for an insecure RFCOMM socket, so tests reach the same socket
		 * the app uses. It is cleared after each test.
		 */
		static BluetoothSocket socket;
		/** The gun is switched off: connecting to it fails, as the shadow's closed socket does. */
		static boolean off;

		/**
		 * Delegates to the shadow's own RFCOMM socket so its streams can be fed and read. When off
		 * is set, the socket is closed before the app receives it.
		 */
		@Implementation
		protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			socket = createRfcommSocketToServiceRecord(uuid);
			if (off)
				socket.close();
			return socket;
		}
	}

	@Before
	public void teacherSignsIn() {
		// Teacher user id; the rows built by row carry the same id.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1002");
		// The chosen gun is static and would otherwise keep an earlier test's value.
		FragmentCheckNew.temperature_gun = null;
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	@After
	public void gunOff() throws Exception {
		// Stops the bluetooth threads, then closes and clears the socket and switches the gun back
		// on for the next test.
		manage_blue_tooth_threads.getInstance().stop_all_threads(false);
		if (GunDevice.socket != null)
			GunDevice.socket.close();
		GunDevice.socket = null;
		GunDevice.off = false;
	}

	private ActivityMain_ open_check() throws Exception {
		ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
		((ListView) main.findViewById(R.id.main_menu_listview)).performItemClick(null, 4, 4);
		// Idling lets the menu click's fragment change run before callers look up the check
		// fragment's views.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void theGunsListAndTheChosenGunIsKept() throws Exception {
		ActivityMain_ main = open_check();
		ListView guns = main.findViewById(R.id.fragment_check_temperature_listview);
		// the header, then the teacher's two guns
		waitFor(() -> guns.getCount() == 3);
		// a tap on the header chooses nothing
		long time = android.os.SystemClock.uptimeMillis();
		// A press and release at x 10, y 1 land inside the first row, the header.
		guns.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 10, 1, 0));
		guns.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, 10, 1, 0));
		// Advancing the clock one second lets any delayed click handling run before the check that
		// no gun was chosen.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(null, FragmentCheckNew.temperature_gun);
		// Position 2 is the second gun under the header. Its address and code go to preferences,
		// and its code is also on the static chosen gun.
		guns.performItemClick(null, 2, 2);
		assertEquals("00:11:22:33:44:66", PreferencesUtils.getString(main, "selected_gun_mac"));
		assertEquals("G02", PreferencesUtils.getString(main, "selected_gun_code"));
		assertEquals("G02", FragmentCheckNew.temperature_gun.getCode());
	}

	private static String name(ListView list, int row) {
		return ((table_check_baby) list.getItemAtPosition(row)).getBaby_name();
	}

	@Test
	public void childrenComeSortedByInitialAndTheSearchFinds() throws Exception {
		ActivityMain_ main = open_check();
		main.findViewById(R.id.fragment_check_choose_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView children = main.findViewById(R.id.fragment_check_contacts_listview_contacts);
		waitFor(() -> children.getCount() == 3);
		assertEquals("豆豆", name(children, 0));
		assertEquals("乐乐", name(children, 1));
		assertEquals("妞妞", name(children, 2));
		((EditText) main.findViewById(R.id.contact_search_edittext)).setText("妞");
		// The filter takes effect straight after the text is set, leaving one child.
		assertEquals(1, children.getCount());
		children.performItemClick(null, 0, 0);
		// Tapping the child starts the check screen with the child passed as the serializable
		// extra baby_info.
		Intent check = shadowOf(main).getNextStartedActivity();
		assertEquals("2002", ((table_check_baby) check.getSerializableExtra("baby_info")).getBaby_id());
	}

	/**
	 * The child, id 2001 with QR code QR2001, that the check tests open and save for.
	 */
	private static table_check_baby doudou() {
		table_check_baby baby = new table_check_baby();
		baby.setBaby_id("2001");
		baby.setBaby_name("豆豆");
		baby.setQr_code("QR2001");
		return baby;
	}

	/**
	 * Parses a frame written as seven two-digit hex bytes separated by spaces. Byte i comes from
	 * characters i*3 and i*3+1, so for i = 1 it reads the pair at 3 and 4. A frame therefore needs
	 * at least 20 characters. The bytes are fed to the socket's input in one write and then
	 * flushed.
	 */
	private static void send(BluetoothSocket socket, String frame) throws Exception {
		byte[] bytes = new byte[7];
		for (int i = 0; i < 7; i++)
			bytes[i] = (byte) Integer.parseInt(frame.substring(i * 3, i * 3 + 2), 16);
		shadowOf(socket).getInputStreamFeeder().write(bytes);
		shadowOf(socket).getInputStreamFeeder().flush();
	}

	/** The dialog showing with that message, or null. */
	private static AlertDialog shown(String message) {
		// Only AlertDialogs that are showing are matched. The message is compared through
		// String.valueOf, so a dialog with no message yields the text "null" rather than a null.
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && dialog.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
				return (AlertDialog) dialog;
		return null;
	}

	/** Answers yes to the question shown with that message. */
	private static void answer_yes(String message) {
		// Fails the test at once when no such question is showing. After the yes, the main looper
		// is idled so the click's handler runs.
		AlertDialog question = shown(message);
		if (question == null)
			throw new AssertionError("no question: " + message);
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean told(ActivityCheckAddResult check, int message) {
		return shown(check.getString(message)) != null;
	}

	/** Find the chosen gun as the check screen asks. */
	private static void find_gun(ActivityCheckAddResult check) throws Exception {
		// The yes must start discovery. The three broadcasts then play it out in order: started,
		// found with the gun's device, finished.
		answer_yes(check.getString(R.string.ask_connect_bluetooth_gun));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		BluetoothDevice gun = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(GUN);
		check.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		check.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, gun));
		check.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
	}

	/** Find and connect the chosen gun as the check screen asks, and hand over its socket. */
	private BluetoothSocket connect_gun(ActivityCheckAddResult check) throws Exception {
		find_gun(check);
		// The connection counts as up once the shadow has handed out a socket and the thread
		// manager holds a thread for the gun's address.
		waitFor(() -> GunDevice.socket != null && manage_blue_tooth_threads.getInstance().get_current_thread(GUN) != null);
		byte[] start = new byte[6];
		InputStream sink = shadowOf(GunDevice.socket).getOutputStreamSink();
		// One read may return fewer bytes than asked for, so reads go on until the six bytes the
		// app writes first are all in.
		for (int n = 0; n < 6;)
			n += sink.read(start, n, 6 - n);
		assertEquals("FE FD AA A0 0D 0A", String.format("%02X %02X %02X %02X %02X %02X", start[0], start[1], start[2], start[3], start[4], start[5]));
		send(GunDevice.socket, "FE 00 00 00 00 00 00");
		waitFor(() -> check.getString(R.string.connect_success).equals(ShadowToast.getTextOfLatestToast()));
		return GunDevice.socket;
	}

	/**
	 * The chosen gun is set before the activity is built, so it is in place when setup runs. Its
	 * address is GUN so the socket and thread lookups match.
	 */
	private static ActivityCheckAddResult open_check_of(table_check_baby baby) {
		table_check_gun gun = new table_check_gun();
		gun.setMac(GUN);
		gun.setCode("G01");
		FragmentCheckNew.temperature_gun = gun;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCheckAddResult.class).putExtra("baby_info", baby);
		return Robolectric.buildActivity(ActivityCheckAddResult.class, intent).setup().get();
	}

	private static List<table_check_result> saved(String baby_id) {
		return new dbs_check_result(RuntimeEnvironment.getApplication()).do_select_data(
				"select * from t_check_result where baby_id='" + baby_id + "'");
	}

	@Test
	public void aChildsCheckIsSavedWithTheTemperatureFromTheGunAndRefusedWithoutOne() throws Exception {
		ActivityCheckAddResult check = open_check_of(doudou());
		BluetoothSocket socket = connect_gun(check);
		GridView items = check.findViewById(R.id.activity_check_result_items_gridview);
		waitFor(() -> items.getCount() == 2);

		// Saving before any reading is refused with a toast and stores nothing.
		check.findViewById(R.id.activity_check_result_save_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(check.getString(R.string.temprature_not_null), ShadowToast.getTextOfLatestToast());
		assertTrue(saved("2001").isEmpty());

		// After this frame the screen is expected to show 37.8 with the abnormal-temperature icon.
		send(socket, "FD 1A 01 01 7A 0D 0A");
		TextView temperature = check.findViewById(R.id.activity_check_result_temperature_textview);
		waitFor(() -> "37.8".equals(temperature.getText().toString()));
		assertEquals(R.drawable.temperature_abnormal, shadowOf(((android.widget.ImageView) check
				.findViewById(R.id.activity_check_result_temperature_imageview)).getDrawable()).getCreatedFromResId());
		items.getAdapter().getView(0, null, items).performClick();
		items.performItemClick(null, 0, 0);
		check.findViewById(R.id.activity_check_result_save_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The activity finishing marks the save. The row then holds the gun's reading, upload
		// result 0, and a check result containing ":1".
		waitFor(check::isFinishing);
		table_check_result result = saved("2001").get(0);
		assertEquals("37.8", result.getTemperature());
		assertEquals(0, result.getUpload_result());
		assertTrue(result.getCheck_result().contains(":1"));
	}

	@Test
	public void gunFramesInFahrenheitAndErrorFramesAreRead() throws Exception {
		ActivityCheckAddResult check = open_check_of(doudou());
		BluetoothSocket socket = connect_gun(check);
		TextView temperature = check.findViewById(R.id.activity_check_result_temperature_textview);
		// Each wait states the expected outcome: this frame gives 37.0, the next gives an error
		// toast containing EEFIV, and the third gives 36.6 with the normal icon.
		send(socket, "FD 15 01 03 DA 0D 0A");
		waitFor(() -> "37.0".equals(temperature.getText().toString()));
		send(socket, "FD 1A 85 00 05 0D 0A");
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("EEFIV"));
		send(socket, "FD 1A 01 01 6E 0D 0A");
		waitFor(() -> "36.6".equals(temperature.getText().toString()));
		assertEquals(R.drawable.fragment_ewen_normal, shadowOf(((android.widget.ImageView) check
				.findViewById(R.id.activity_check_result_temperature_imageview)).getDrawable()).getCreatedFromResId());

		// the gun goes off: the check is told the connection is lost
		shadowOf(socket).getInputStreamFeeder().close();
		// Closing the input feeder ends the app's reads, and the connect-timeout dialog is
		// expected.
		waitFor(() -> told(check, R.string.temperature_connect_timeout));
	}

	@Test
	public void aGunSwitchedOffIsToldOf() throws Exception {
		// With off set, the socket is closed as it is created, so only find_gun runs and no
		// handshake is awaited.
		GunDevice.off = true;
		ActivityCheckAddResult check = open_check_of(doudou());
		find_gun(check);
		waitFor(() -> told(check, R.string.temperature_connect_timeout));
	}

	@Test
	public void todaysCheckWhoseUploadFailedIsEditedInPlace() throws Exception {
		// A row dated today by row, for the same child, marked as a failed upload with -1.
		table_check_result failed = row("202612130800000003", "2001", "37.8");
		failed.setUpload_result(-1);
		new dbs_check_result(RuntimeEnvironment.getApplication()).do_insert_data(failed);
		ActivityCheckAddResult check = open_check_of(doudou());
		BluetoothSocket socket = connect_gun(check);
		send(socket, "FD 1A 01 01 6E 0D 0A");
		waitFor(() -> "36.6".equals(((TextView) check.findViewById(R.id.activity_check_result_temperature_textview)).getText().toString()));
		check.findViewById(R.id.activity_check_result_save_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(check::isFinishing);
		// Saving again leaves a single row for the child, now holding the new reading.
		assertEquals(1, saved("2001").size());
		assertEquals("36.6", saved("2001").get(0).getTemperature());
	}

	@Test
	public void aTypedQrCodeOpensItsChildAndTheResultGoesBackThroughTheScanner() throws Exception {
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// Under the scanner's content view, the first child holds the code field at index 0 and
		// the open button at index 1.
		android.view.ViewGroup layout = (android.view.ViewGroup) ((android.view.ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) layout.getChildAt(0)).setText("QR2002");
		layout.getChildAt(1).performClick();
		// The typed code opens the check screen for a result, carrying the code as baby_qr_code.
		Intent opened = shadowOf(scanner).getNextStartedActivityForResult().intent;
		assertEquals("QR2002", opened.getStringExtra("baby_qr_code"));

		FragmentCheckNew.temperature_gun = null;
		ActivityCheckAddResult check = Robolectric.buildActivity(ActivityCheckAddResult.class, opened).setup().get();
		waitFor(() -> ((TextView) check.findViewById(R.id.head_title_textview)).getText().toString().startsWith("妞妞"));
		// no gun chosen yet: going to choose one from the head menu answers the gun page
		check.findViewById(R.id.head_right_imageview).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The check screen ends with this result code. Handing it to the scanner makes the scanner
		// set the same code and finish.
		assertEquals(589936, shadowOf(check).getResultCode());
		shadowOf(scanner).receiveResult(opened, 589936, null);
		assertEquals(589936, shadowOf(scanner).getResultCode());
		assertTrue(scanner.isFinishing());
	}

	/**
	 * Builds an upload-pending check row (upload result 0) for user 1002, dated today in
	 * yyyy-MM-dd.
	 */
	private static table_check_result row(String id, String baby_id, String temperature) {
		table_check_result row = new table_check_result();
		row.setId(id);
		row.setBaby_id(baby_id);
		row.setBaby_name("豆豆");
		row.setTemperature(temperature);
		row.setCheck_result("1:0,2:0");
		row.setUser_id("1002");
		row.setUpload_result(0);
		row.setCheck_time(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		return row;
	}

	@Test
	public void uploadMarksRowsSentAndFailedWhenTheServerRefuses() throws Exception {
		dbs_check_result results = new dbs_check_result(RuntimeEnvironment.getApplication());
		results.do_insert_data(row("202612130800000001", "2001", "36.6"));
		// The row for child 9999 is the one the server is expected to refuse.
		results.do_insert_data(row("202612130800000002", "9999", "36.8"));
		ActivityMain_ main = open_check();
		main.findViewById(R.id.fragment_check_upload_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = main.findViewById(R.id.check_result_listview);
		waitFor(() -> list.getCount() == 2);
		main.findViewById(R.id.check_result_submit_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The upload asks for confirmation first. Each row's upload result is then read back: 1
		// when sent, -1 when refused.
		answer_yes(main.getString(R.string.confirm_upload_datas));
		waitFor(() -> saved("2001").get(0).getUpload_result() == 1 && saved("9999").get(0).getUpload_result() == -1);
		// The server keeps the temperature with a degree sign appended.
		assertEquals("36.6℃", server.find("health_docs", "id", "202612130800000001").get("temperature").getAsString());
	}
}
