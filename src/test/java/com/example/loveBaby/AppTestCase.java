package com.example.loveBaby;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import lovebaby.stub.AppServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shared set-up of the app's tests: one stub server for the JVM, the lovebaby.server setting
 * pointing at it before the app starts, and the server's store back to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static AppServer server;

	@BeforeClass
	public static void startServers() throws Exception {
		if (server == null) {
			server = new AppServer();
			System.setProperty(BaseApplication.SERVER_PROPERTY, server.url());
		}
	}

	@Before
	public void resetServer() throws Exception {
		server.reset();
	}

	/** Runs the main looper until the condition holds, as the app's worker threads post back to it. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call())
				return;
		}
		fail("timed out waiting");
	}
}
