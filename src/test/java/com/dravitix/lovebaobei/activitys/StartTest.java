package com.dravitix.lovebaobei.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.BaseApplication;
import com.example.loveBaby.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestCase {

	@Test
	public void firstLaunchGoesThroughTheWelcomePagesToLogin() {
		ActivityLogin_ login = Robolectric.buildActivity(ActivityLogin_.class).setup().get();
		assertEquals(ActivityWelcome_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// frames must not move the clock here: the arrow swings for as long as time runs
		ShadowChoreographer.setPaused(true);
		ActivityWelcome_ welcome = Robolectric.buildActivity(ActivityWelcome_.class).setup().get();
		ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
		View enter = welcome.findViewById(R.id.activity_description_imageview_enter);
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(3);
		assertEquals(View.VISIBLE, enter.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(3);

		enter.performClick();
		assertEquals(ActivityLogin_.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		assertFalse(PreferencesUtils.getBoolean(welcome, "is_first_launch_42", true));
		ActivityLogin_ again = Robolectric.buildActivity(ActivityLogin_.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void loginIsRefusedWithAnEmptyFieldOrAWrongPassword() throws Exception {
		ActivityLogin_ login = launchLogin();
		type(login, "parent", "");
		assertEquals(login.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());

		type(login, "parent", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertNull(PreferencesUtils.getString(login, "user_id"));
	}

	@Test
	public void goodLoginStoresTheUserAndOpensTheMainScreen() throws Exception {
		ActivityLogin_ login = launchLogin();
		type(login, "parent", "123456");
		waitFor(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ActivityMain_.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", PreferencesUtils.getString(login, "user_id"));
		assertEquals("LC1001", PreferencesUtils.getString(login, "loginCode"));
		assertEquals("王芳", PreferencesUtils.getString(login, "real_name"));

		ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class, next).setup().get();
		assertTrue(((BaseApplication) RuntimeEnvironment.getApplication()).getActivitMain() == main);
		assertTrue(ActivityMain_.main_action_bar != null);
	}

	static ActivityLogin_ launchLogin() {
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_first_launch_42", false);
		return Robolectric.buildActivity(ActivityLogin_.class).setup().get();
	}

	static void type(ActivityLogin_ login, String user_name, String password) {
		((EditText) login.findViewById(R.id.login_user_name)).setText(user_name);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}
}
