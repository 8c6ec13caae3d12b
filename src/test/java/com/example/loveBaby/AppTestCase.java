package com.example.loveBaby;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;
import com.dravitix.lovebaobei.constants.Constants;
import com.dravitix.lovebaobei.activitys.ActivityLogin_;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

import lovebaby.stub.AppServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shared set-up of the app's tests: one stub server for the JVM, the lovebaby.server setting
 * pointing at it before the app starts, and the server's store back to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static AppServer server;

	@BeforeClass
	public static void startServers() throws Exception {
		// Keeps one server and one property value for the JVM, however many test classes run.
		if (server == null) {
			server = new AppServer();
			System.setProperty(BaseApplication.SERVER_PROPERTY, server.url());
		}
	}

	@Before
	public void resetServer() throws Exception {
		// Drops the swipes and other records a test added.
		server.reset();
	}

	/** Runs the main looper until the condition holds, as the app's worker threads post back to it. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after ten seconds of wall time. Each round advances the looper 20 ms and sleeps
		// 20 ms so worker threads get to run. The condition is checked only after idling.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call())
				return;
		}
		fail("timed out waiting");
	}

	public interface Steps {
		void run() throws Exception;
	}

	/** Takes the steps with the app's gateway at a port where nothing answers, as when the network is down. */
	public static void offline(Steps steps) throws Exception {
		String gateway = Constants.new_interface_url;
		// Nothing answers on port 9 here, so requests fail without reaching the stub server.
		Constants.new_interface_url = "http://127.0.0.1:9/lovebaby/jsoninterface/dealprocess.htm";
		try {
			steps.run();
		} finally {
			// Restored in finally, so a failing step does not leave later tests offline.
			Constants.new_interface_url = gateway;
		}
	}

	/**
	 * Takes the steps while holding a worker thread's lock, then lets the worker that waits on it
	 * run and hands its reply to the main looper.
	 */
	public static void held(ReentrantLock lock, Steps steps) throws Exception {
		lock.lock();
		try {
			steps.run();
			// Waits until a worker queues on the lock; if none does within ten seconds the test
			// fails, and the lock is still released.
			waitFor(lock::hasQueuedThreads);
		} finally {
			lock.unlock();
		}
		// The worker must have taken and released the lock before its posted reply is run.
		waitFor(() -> !lock.isLocked() && !lock.hasQueuedThreads());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of a paged list, its "load more" row left out. */
	public static int rows(SwipeListView list) {
		// The wrapped adapter's count leaves the footer out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** A paged list's "load more" row. */
	public static TextView footer(SwipeListView list) {
		// The footer is the last position of the outer adapter.
		return (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
	}

	/** A finger dragged down a list from its top. */
	public static void pull(SwipeRefreshLayout refresh) {
		long time = SystemClock.uptimeMillis();
		refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Twenty moves of 50 px, down to y 1000.
		for (int y = 50; y <= 1000; y += 50)
			refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
	}

	/** The login screen, the welcome pages seen before. */
	public static ActivityLogin_ launchLogin() {
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_first_launch_42", false);
		return Robolectric.buildActivity(ActivityLogin_.class).setup().get();
	}

	/** Types a user and password on the login screen and taps login. */
	public static void type(ActivityLogin_ login, String user_name, String password) {
		((EditText) login.findViewById(R.id.login_user_name)).setText(user_name);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}
}
