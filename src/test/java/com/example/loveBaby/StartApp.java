/*
 * Walks the app from the launcher through the welcome pages and sign-in to several main-screen
 * sections in a single Robolectric test, saving each step as a PNG. Each activity is built from
 * the intent the previous one started, so the path follows the app's own navigation. waitFor holds
 * each shot until that section's list or text has loaded from the stub server. screen idles the
 * main looper, ends animations and draws the window's decor view into a bitmap, using native
 * graphics at one fixed screen configuration.
 */
package com.example.loveBaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitix.lovebaobei.activitys.ActivityLogin_;
import com.dravitix.lovebaobei.activitys.ActivityWelcome_;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start command (see README): the app inside Robolectric against the stub server, from the
 * launcher through the welcome pages and the sign-in to the main screen, each screen written to
 * target/screens/ as a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		// the screens are used with a finger
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// Choreographer frames are held while the welcome screen is built and paged, and released
		// once it is destroyed, before the login screen is drawn.
		ShadowChoreographer.setPaused(true);
		// The first-launch preference that launchLogin sets is not set here, and the login
		// activity's next started intent is used to build the welcome screen.
		Activity launcher = Robolectric.buildActivity(ActivityLogin_.class).setup().get();
		ActivityController<ActivityWelcome_> welcome = Robolectric.buildActivity(ActivityWelcome_.class,
				shadowOf(launcher).getNextStartedActivity()).setup();
		screen(welcome.get(), "1-welcome");
		ViewPager pager = welcome.get().findViewById(R.id.welcome_viewpager);
		// Moves one page at a time up to index 3, the page saved as the last welcome page.
		for (int page = 1; page < 4; page++)
			pager.setCurrentItem(page);
		screen(welcome.get(), "2-welcome-last-page");
		welcome.get().findViewById(R.id.activity_description_imageview_enter).performClick();
		Intent to_login = shadowOf(welcome.get()).getNextStartedActivity();
		welcome.pause().stop().destroy();
		ShadowChoreographer.setPaused(false);

		Activity login = Robolectric.buildActivity(ActivityLogin_.class, to_login).setup().get();
		((EditText) login.findViewById(R.id.login_user_name)).setText("parent");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		screen(login, "3-login");
		login.findViewById(R.id.login_button).performClick();
		// The login activity finishing marks a successful sign-in; the main screen's class is then
		// read from the intent it started.
		waitFor(() -> login.isFinishing());

		Activity main = Robolectric.buildActivity(Class.forName(shadowOf(login).getNextStartedActivity().getComponent().getClassName())
				.asSubclass(Activity.class)).setup().get();
		waitFor(() -> ((android.widget.ListView) main.findViewById(R.id.mytx_list)).getCount() > 0);
		screen(main, "4-main-vaccination-timeline");

		// Rows used: 2 for attendance, 3 for health documents, 7 for news, 6 for notices, which
		// starts its own activity, and 11 for contacts. Each wait checks for a view that the
		// section puts in the layout.
		android.widget.ListView menu = main.findViewById(R.id.main_menu_listview);
		menu.performItemClick(null, 2, 2);
		waitFor(() -> main.findViewById(R.id.kq_ry_textview) != null
				&& ((TextView) main.findViewById(R.id.kq_ry_textview)).getText().toString().matches(".*\\d\\d:\\d\\d"));
		screen(main, "5-attendance");
		menu.performItemClick(null, 3, 3);
		waitFor(() -> main.findViewById(R.id.health_doc_listview) != null
				&& ((android.widget.ListView) main.findViewById(R.id.health_doc_listview)).getCount() > 1);
		screen(main, "6-health-documents");

		menu.performItemClick(null, 7, 7);
		waitFor(() -> main.findViewById(R.id.fragment_interaction_news_gridview) != null
				&& ((android.widget.ListView) main.findViewById(R.id.fragment_interaction_news_gridview)).getCount() > 2);
		screen(main, "7-news");

		menu.performItemClick(null, 6, 6);
		Activity notices = Robolectric.buildActivity(Class.forName(shadowOf(main).getNextStartedActivity().getComponent().getClassName())
				.asSubclass(Activity.class)).setup().get();
		screen(notices, "8-notices");

		menu.performItemClick(null, 11, 11);
		waitFor(() -> main.findViewById(android.R.id.text1) != null);
		screen(main, "9-contacts");
	}

	/** Draws the screen, its animations run to their end, into target/screens/NAME.png. */
	public static void screen(Activity activity, String name) throws Exception {
		// One second of main-looper time lets posted work and timed animations run before drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = activity.getWindow().getDecorView();
		end_animations(root);
		// The bitmap takes the decor view's laid-out size under the configured qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Calls clearAnimation on the view and then on each descendant, depth-first.
	 */
	private static void end_animations(View view) {
		view.clearAnimation();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				end_animations(((ViewGroup) view).getChildAt(i));
		}
	}
}
