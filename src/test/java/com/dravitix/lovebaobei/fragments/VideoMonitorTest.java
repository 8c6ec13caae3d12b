/*
 * Tests video monitoring both through the app's screens and through the camera SDK classes used
 * directly. Checks rest on the NetSdk instance, which keeps each call it receives as a text line
 * in calls, and on a GLSurfaceView shadow that counts render requests in place of drawing. Both
 * counts are emptied before each test. A test then either opens a screen and lets its worker
 * threads reply through waitFor, or builds the video view classes itself. Call lines are matched
 * with count's regular expressions, render requests show that frames reached a renderer, and
 * snapshots and recordings are checked as files on disk.
 */
package com.dravitix.lovebaobei.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.dravitix.lovebaobei.activitys.ActivityVideoMonitor_;
import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.R;
import com.xm.ChnInfo;
import com.xm.DevInfo;
import com.xm.NetSdk;
import com.xm.dialog.RadarSearchDevicesDlg;
import com.xm.net.NetConfig;
import com.xm.utils.MyJsonParse;
import com.xm.video.MyGLRenderer;
import com.xm.video.MyGLSurfaceView;
import com.xm.video.MyVideoView;
import com.xm.view.SearchDevicesView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Video monitoring: the camera list, live view on the camera SDK's stand-in, and the SDK's other jobs. */
@Config(shadows = VideoMonitorTest.CountingGLSurfaceView.class)
public class VideoMonitorTest extends AppTestCase {

	/** GL draws nothing here: the frames that ask to be drawn are counted. */
	@Implements(GLSurfaceView.class)
	public static class CountingGLSurfaceView extends ShadowGLSurfaceView {
		/**
		 * Static so that requests from every surface made in a test add up, and volatile so the
		 * polling code sees the value written by whichever thread requested the render.
		 */
		static volatile int renders = 0;

		@Implementation
		protected void requestRender() {
			// Replaces requestRender, so no GL work runs and each request only adds one.
			renders++;
		}
	}

	/**
	 * count and the tests read the call lines from this instance's calls list.
	 */
	private final NetSdk sdk = NetSdk.getInstance();

	@Before
	public void signIn() {
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1001");
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "loginCode", "LC1001");
		// Both counters outlive a test, one in a static field and one on the SDK instance, so they
		// are reset here to give each test counts that start at zero.
		CountingGLSurfaceView.renders = 0;
		sdk.calls.clear();
	}

	@Test
	public void theCameraListPagesToItsEnd() throws Exception {
		ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
		((ListView) main.findViewById(R.id.main_menu_listview)).performItemClick(null, 5, 5);
		// Runs queued main-thread work so the section opened by row 5 is in the layout before its
		// list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		SwipeListView cameras = main.findViewById(R.id.spjk_listview);
		// The first page holds 20 rows. One footer tap brings the total to 25, after which the
		// footer reports that there is no more data.
		waitFor(() -> rows(cameras) == 20);
		footer(cameras).performClick();
		waitFor(() -> rows(cameras) == 25);
		assertEquals(main.getString(R.string.nomore_data), footer(cameras).getText().toString());
		// Tapping row 1 must start the live screen with that camera's address in the ip extra.
		cameras.performItemClick(null, 1, 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityVideoMonitor_.class.getName(), open.getComponent().getClassName());
		assertEquals("192.0.2.11", open.getStringExtra("ip"));
	}

	private static ActivityController<ActivityVideoMonitor_> open_camera() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideoMonitor_.class).putExtra("ip", "192.0.2.10")
				.putExtra("port", "34567").putExtra("deviceName", "大门口 1号");
		// setup takes the activity through create, start and resume. Waiting for three render
		// requests means frames are already reaching the renderer when this returns.
		ActivityController<ActivityVideoMonitor_> camera = Robolectric.buildActivity(ActivityVideoMonitor_.class, intent).setup();
		waitFor(() -> CountingGLSurfaceView.renders >= 3);
		return camera;
	}

	/** How many calls were made that match: a regular expression. */
	private int count(String call) {
		int count = 0;
		// Iterates over a copy, since calls may still be added from other threads while the test
		// counts. matches needs the whole line to fit, so "onRealPlay 0 .*" counts onRealPlay
		// lines whose first argument is 0, whatever follows.
		for (String made : new ArrayList<String>(sdk.calls))
			if (made.matches(call))
				count++;
		return count;
	}

	@Test
	public void aCameraOpensItsFramesReachTheRendererAndADragPansIt() throws Exception {
		ActivityController<ActivityVideoMonitor_> camera = open_camera();
		// Opening must log in to the intent's ip and port exactly once and start one live play on
		// window 0.
		assertEquals(1, count("onLoginDev 192.0.2.10:34567"));
		assertEquals(1, count("onRealPlay 0 .*"));
		View video = camera.get().findViewById(R.id.vv1);
		long time = SystemClock.uptimeMillis();
		// A drag of 150 pixels right and 10 down, made of a down, one move and an up, lasting 100
		// ms in all.
		video.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 250, 110, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 250, 110, 0));
		// The drag must produce exactly one PTZControl call ending in false and one ending in
		// true, both with 0 and 3 after a first number that \d+ leaves open.
		assertEquals(1, count("PTZControl \\d+ 0 3 false"));
		assertEquals(1, count("PTZControl \\d+ 0 3 true"));
	}

	@Test
	public void leavingTheCameraStopsPlayAndLogsOutAndComingBackPlaysAgain() throws Exception {
		ActivityController<ActivityVideoMonitor_> camera = open_camera();
		// Drops the calls made while opening, so only those made on leaving are checked.
		sdk.calls.clear();
		camera.pause().stop();
		waitFor(() -> count("onClearChannel") == 1);
		List<String> calls = new ArrayList<String>(sdk.calls);
		int stop = -1, logout = -1, clear = -1;
		// Each index ends as the position of the last call of its kind, or -1 if there is none.
		// The check then needs a stop, a logout after it, and the channel clear after that.
		for (int i = 0; i < calls.size(); i++) {
			stop = calls.get(i).startsWith("onStopRealPlay") ? i : stop;
			logout = calls.get(i).startsWith("onDevLogout") ? i : logout;
			clear = calls.get(i).startsWith("onClearChannel") ? i : clear;
		}
		assertTrue(calls.toString(), 0 <= stop && stop < logout && logout < clear);
		int renders = CountingGLSurfaceView.renders;
		// Advances the main looper by 500 ms; an unchanged render count means no frames are
		// requested once the screen is stopped.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		assertEquals(renders, CountingGLSurfaceView.renders);

		camera.restart().resume();
		// calls was cleared before leaving, so a count of 1 means the screen logged in once more
		// on coming back, and three further render requests mean play restarted.
		waitFor(() -> count("onLoginDev 192.0.2.10:34567") == 1 && CountingGLSurfaceView.renders >= renders + 3);
	}

	@Test
	public void leavingWhileTheCameraConnectsLogsOutTheSessionItMade() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideoMonitor_.class).putExtra("ip", "192.0.2.10")
				.putExtra("port", "34567").putExtra("deviceName", "大门口 1号");
		// the camera is slow to answer: its login waits while the screen is left
		synchronized (sdk) {
			// While the test holds the SDK instance's monitor, any code that synchronizes on that
			// instance waits, so the screen is created, paused and stopped before such code can
			// run.
			Robolectric.buildActivity(ActivityVideoMonitor_.class, intent).setup().pause().stop();
		}
		// Once the monitor is released the login goes ahead. The test waits for the channel clear
		// that leaving causes, then expects one login and no logout called with 0.
		waitFor(() -> count("onClearChannel") == 1);
		assertEquals(1, count("onLoginDev 192.0.2.10:34567"));
		assertEquals(0, count("onDevLogout 0"));
	}

	/** A window playing live frames from a logged-in camera, as the live screen sets one up. */
	private MyVideoView live_window(int position) throws Exception {
		// Logs in with onLoginDev and plays on the given window number with the handle it returns
		// and a default ChnInfo. The surface, the renderer and the view all share that window
		// number, and each test passes a different one. It returns once mplaystatus reaches 2.
		DevInfo camera = new DevInfo();
		camera.Ip = "192.0.2.20";
		camera.TCPPort = 34567;
		ChnInfo channel = new ChnInfo();
		sdk.onRealPlay(position, sdk.onLoginDev(0, camera, null, 0), channel);
		sdk.setReceiveCompleteVData(position, true);
		MyGLSurfaceView surface = new MyGLSurfaceView(RuntimeEnvironment.getApplication(), position);
		MyVideoView window = new MyVideoView(RuntimeEnvironment.getApplication(), position, new MyGLRenderer(surface));
		window.onPlay();
		waitFor(() -> window.mplaystatus == 2);
		return window;
	}

	@Test
	public void playAfterFastPlaybackIsNormalSpeed() throws Exception {
		MyVideoView window = live_window(3);
		// status is read before onStop, so it holds what onPlay left behind, which must be the
		// same 2 that live_window waits for.
		window.onPlayBackFast();
		window.onPlay();
		int status = window.mplaystatus;
		window.onStop();
		assertEquals(2, status);
	}

	@Test
	public void aDeviceReplyWithFieldsNotReadIsParsed() throws Exception {
		// HostIP arrives as a hex string and must come out as the dotted address. Name, Version,
		// Ret, Online and ChannelNum are there only to show that extra fields don't stop parsing.
		DevInfo device = new MyJsonParse("{\"Name\":\"IPC\",\"NetWork.NetCommon\":{\"ChannelNum\":4,\"HostIP\":\"0x0B01A8C0\","
				+ "\"Version\":{\"Major\":1},\"SN\":\"ab12\",\"TCPPort\":34567},\"Ret\":100,\"Online\":true}").getDevInfo();
		assertEquals("192.168.1.11", device.Ip);
		assertEquals("ab12", device.SerialNumber);
		assertEquals(34567, device.TCPPort);
	}

	@Test
	public void aSnapshotIsWrittenAsAJpeg() throws Exception {
		MyVideoView window = live_window(1);
		File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snapshots");
		// The test does not create the folder; the isFile check needs the file returned by
		// OnCapture to exist.
		File snapshot = window.OnCapture(RuntimeEnvironment.getApplication(), folder.getPath());
		window.onStop();
		assertTrue(snapshot.isFile());
		byte[] head = java.nio.file.Files.readAllBytes(snapshot.toPath());
		// Checks the file starts with 0xFF 0xD8, the two bytes a JPEG file begins with.
		assertEquals((byte) 0xFF, head[0]);
		assertEquals((byte) 0xD8, head[1]);
	}

	@Test
	public void aRecordingWritesTheFramesPlayed() throws Exception {
		MyVideoView window = live_window(2);
		File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "records");
		// initRecord comes before onStartRecord, which returns the file being written. Waiting
		// until it holds at least FRAME_WIDTH × FRAME_HEIGHT × 3 bytes shows that played frames
		// reach it.
		window.initRecord(folder.getPath());
		File record = window.onStartRecord();
		waitFor(() -> record.length() >= NetSdk.FRAME_WIDTH * NetSdk.FRAME_HEIGHT * 3);
		window.onStopRecord();
		window.onStop();
		assertTrue(record.getName().endsWith(".avi"));
	}

	@Test
	public void aLocalH264FileFeedsItsFramesToTheRenderer() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.h264");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes twelve chunks, each opening with the bytes 0, 0, 0, 1 and differing in the
			// bytes after them; the first has 0x67 where the others have 0x41. The final 0, 0, 0,
			// 1 gives the last chunk a following prefix as well. initData must then produce at
			// least 10 render requests.
			for (int i = 0; i < 12; i++)
				out.write(new byte[] { 0, 0, 0, 1, (byte) (i == 0 ? 0x67 : 0x41), (byte) i, (byte) (i * 7), 9 });
			out.write(new byte[] { 0, 0, 0, 1 });
		}
		// the file is parsed into window 0
		MyGLSurfaceView surface = new MyGLSurfaceView(RuntimeEnvironment.getApplication(), 0);
		MyVideoView window = new MyVideoView(RuntimeEnvironment.getApplication(), 0, new MyGLRenderer(surface));
		window.initData(file);
		waitFor(() -> CountingGLSurfaceView.renders >= 10);
		window.onStop();
	}

	private static <T extends View> List<T> views(View root, Class<T> kind) {
		// Searches depth-first with the root before its children, so get(0) is the first match in
		// layout order.
		List<T> found = new ArrayList<T>();
		if (kind.isInstance(root))
			found.add(kind.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), kind));
		return found;
	}

	@Test
	public void theAddDeviceDialogFindsTheCameraThatJoinedTheWifi() throws Exception {
		android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		// The dialog takes an icon array, the value 2f and two button backgrounds. The listener
		// writes into a one-element array because a lambda can only assign through an effectively
		// final holder.
		RadarSearchDevicesDlg dialog = new RadarSearchDevicesDlg(host, new int[] { R.drawable.ic_launcher }, 2f);
		dialog.setButtonBackgroundResource(new int[] { R.drawable.fail, R.drawable.check });
		ScanResult wifi = new ScanResult();
		wifi.SSID = "Kindergarten";
		wifi.capabilities = "[WPA2-PSK-CCMP][ESS]";
		dialog.setWifiResult(wifi);
		NetConfig network = new NetConfig();
		network.ip = "192.168.1.10";
		network.gateway = "192.168.1.1";
		network.submask = "255.255.255.0";
		dialog.setWifiNetConfig(network);
		final DevInfo[] selected = new DevInfo[1];
		dialog.setOnMySelectDevListener(device -> selected[0] = device);
		dialog.onShow();
		// The dialog is found as the latest AlertDialog, and the first EditText in its window is
		// taken as the password field.
		View window = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		EditText password = views(window, EditText.class).get(0);
		password.setText("12345678");
		// the dialog's own layout: the Wi-Fi row, the password row, show-password, search, the radar
		ViewGroup layout = (ViewGroup) password.getParent().getParent();
		layout.getChildAt(3).performClick();
		SearchDevicesView radar = views(layout, SearchDevicesView.class).get(0);
		// a tap stops the search and hides the radar, so none before the camera is listed
		waitFor(() -> org.robolectric.util.ReflectionHelpers.<java.util.List<?>>getField(dialog, "mDevList").size() == 1);
		// Sends an ACTION_UP to the radar on every poll until the listener has stored a device;
		// the wait ends when selected[0] is set.
		waitFor(() -> {
			long time = SystemClock.uptimeMillis();
			radar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, 10, 0));
			return selected[0] != null;
		});
		assertEquals("192.168.1.11", selected[0].Ip);
		assertEquals(34567, selected[0].TCPPort);
		// The search must have passed the SSID, the typed password and 2 to StartConfigAPDev
		// exactly once, in the form this line shows.
		assertEquals(1, count("StartConfigAPDev S:KindergartenP:12345678T:2"));
	}
}
