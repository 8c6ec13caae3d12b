package com.dravitix.lovebaobei.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.activitys.ActivityMyCenterSettingNotifyManager;
import com.dravitix.lovebabies.broadcasts.fragment_interaction_unread_count_clear_receiver;
import com.dravitix.lovebabies.broadcasts.fragment_interaction_unread_count_receiver;
import com.dravitix.lovebabies.commons.utils_xmpp_client;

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
		// With no first-launch flag stored, login hands over to the welcome pages.
		assertEquals(ActivityWelcome_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// frames must not move the clock here: the arrow swings for as long as time runs
		ShadowChoreographer.setPaused(true);
		ActivityWelcome_ welcome = Robolectric.buildActivity(ActivityWelcome_.class).setup().get();
		ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
		View enter = welcome.findViewById(R.id.activity_description_imageview_enter);
		assertEquals(View.GONE, enter.getVisibility());
		// The enter button shows only on page 3 and hides again when the user leaves it.
		pager.setCurrentItem(3);
		assertEquals(View.VISIBLE, enter.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(3);

		enter.performClick();
		assertEquals(ActivityLogin_.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// The flag defaults to true, so a missing value counts as a first launch. Entering stores
		// false, and the next login no longer redirects.
		assertFalse(PreferencesUtils.getBoolean(welcome, "is_first_launch_42", true));
		ActivityLogin_ again = Robolectric.buildActivity(ActivityLogin_.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void loginIsRefusedWithAnEmptyFieldOrAWrongPassword() throws Exception {
		ActivityLogin_ login = launchLogin();
		type(login, "parent", "");
		// An empty field is refused before any request, so the toast is already there without
		// waiting.
		assertEquals(login.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());

		type(login, "parent", "wrong");
		// The wrong-password message arrives only after the login attempt, hence the wait. It is a
		// literal text, not a resource.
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
		// A good login also signs in to chat and loads two friends. The client is a single shared
		// instance, so it is logged out before the main screen starts.
		assertEquals(2, utils_xmpp_client.getInstance().get_all_friends_entries().size());
		utils_xmpp_client.getInstance().logout();

		ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class, next).setup().get();
		// The main activity registers itself with the application on creation.
		assertTrue(((BaseApplication) RuntimeEnvironment.getApplication()).getActivitMain() == main);
		assertTrue(ActivityMain_.main_action_bar != null);
	}

	@Test
	public void mainMenuOpensItsScreensAndCountsUnreadMessages() throws Exception {
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1001");
		ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
		assertEquals(main.getString(R.string.fragment_ymtx), ActivityMain_.main_action_bar.getCmd_textview_title_name().getText().toString());
		ListView menu = main.findViewById(R.id.main_menu_listview);
		// Item 1 of the 12 menu entries opens the notification settings screen rather than a
		// fragment.
		assertEquals(12, menu.getCount());
		menu.performItemClick(null, 1, 1);
		assertEquals(ActivityMyCenterSettingNotifyManager.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.sendBroadcast(new Intent(fragment_interaction_unread_count_receiver.ACTION_RECEIVE_INTERACTION_UNREAD_COUNT).putExtra("unread_type", 1));
		main.sendBroadcast(new Intent(fragment_interaction_unread_count_receiver.ACTION_RECEIVE_INTERACTION_UNREAD_COUNT).putExtra("unread_type", 1));
		// Broadcasts are delivered on the main looper, so they must run before the badge is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The menu is not scrolled, so child 1 is menu row 1. Two type-1 messages give "2" there
		// and leave row 0's badge hidden.
		TextView badge = menu.getChildAt(1).findViewById(R.id.unread_count);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
		assertEquals(View.GONE, menu.getChildAt(0).findViewById(R.id.unread_count).getVisibility());
		main.sendBroadcast(new Intent(fragment_interaction_unread_count_clear_receiver.ACTION_RECEIVE_UNREAD_COUNT_CLEAR).putExtra("unread_type", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, menu.getChildAt(1).findViewById(R.id.unread_count).getVisibility());
	}
}
