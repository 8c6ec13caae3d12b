package com.dravitix.lovebaobei.activitys;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.activitys.ActivityAlbumAddBabyGrowth;
import com.dravitix.lovebabies.activitys.ActivityInteractionNoticeEditor;
import com.dravitix.lovebabies.activitys.ActivityMyCenter;
import com.dravitix.lovebabies.activitys.ActivityMyCenterSettingNotifyManager;
import com.dravitix.lovebabies.activitys.ActivityNotifyMessage;
import com.dravitix.lovebabies.broadcasts.fragment_interaction_unread_count_clear_receiver;
import com.dravitix.lovebabies.broadcasts.fragment_interaction_unread_count_receiver;
import com.dravitix.lovebabies.broadcasts.notify_message_receiver;
import com.dravitix.lovebabies.databases.dbs_interaction_message;
import com.dravitix.lovebabies.databases.dbs_notify_message;
import com.dravitix.lovebabies.fragments.FragmentCheckNew;
import com.dravitix.lovebabies.fragments.FragmentHealthDocNew;
import com.dravitix.lovebabies.fragments.FragmentInteractionContacts;
import com.dravitix.lovebabies.fragments.FragmentInteractionNews;
import com.dravitix.lovebabies.fragments.FragmentYmtxNew;
import com.dravitix.lovebabies.structures.fragment_menu_item;
import com.dravitix.lovebaobei.fragments.FragmentKq_;
import com.dravitix.lovebaobei.fragments.FragmentSpjk_;
import com.dravitix.lovebaobei.views.main_action_bar_view;
import com.example.loveBaby.BaseApplication;
import com.example.loveBaby.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * The main screen: the title bar that the fragments share, and a menu whose rows show a fragment
 * below the bar or open a screen.
 */
@EActivity(R.layout.activity_main)
@WindowFeature(android.view.Window.FEATURE_NO_TITLE)
public class ActivityMain extends FragmentActivity {

	/**
	 * Static so the fragments can reach the bar. onDestroy clears it only while it is still this
	 * screen's.
	 */
	public static main_action_bar_view main_action_bar = null;

	/** A menu row to show when the screen resumes, as a notification asks; -1 for none. */
	public static int target_fragment_index = -1;

	/**
	 * While this is true, the message box row is not marked.
	 */
	public static boolean notify_message_list_opened = false;

	/**
	 * These are indexes into the three menu arrays and must follow their order.
	 */
	static final int MESSAGE_BOX_ROW = 8;
	static final int CONTACTS_ROW = 11;

	/** Each row: its title, its icon and the fragment it shows or the screen it opens. */
	static final int[] menu_titles = { R.string.fragment_ymtx, R.string.title_notify_message, R.string.fragment_ryly,
			R.string.fragment_jkda, R.string.fragment_cjrj, R.string.fragment_spjk,
			R.string.title_notice_editor, R.string.title_news, R.string.title_notify_message_box,
			R.string.title_add_growth, R.string.title_my_center, R.string.title_contacts };
	static final int[] menu_icons = { R.drawable.menu_icon_ymtx, R.drawable.actionbar_icon_setting, R.drawable.menu_icon_kq,
			R.drawable.menu_icon_jkda, R.drawable.menu_icon_check, R.drawable.menu_icon_video,
			R.drawable.menu_icon_notice, R.drawable.menu_icon_news, R.drawable.menu_icon_message,
			R.drawable.menu_icon_growth, R.drawable.menu_icon_my_center, R.drawable.menu_icon_contacts };
	/**
	 * The three arrays are read by the same index. Adding or moving a row means changing all three
	 * and the row constants above. Fragment classes need a public no-argument constructor for
	 * newInstance().
	 */
	static final Class<?>[] menu_targets = { FragmentYmtxNew.class, ActivityMyCenterSettingNotifyManager.class, FragmentKq_.class,
			FragmentHealthDocNew.class, FragmentCheckNew.class, FragmentSpjk_.class,
			ActivityInteractionNoticeEditor.class,
			FragmentInteractionNews.class, ActivityNotifyMessage.class, ActivityAlbumAddBabyGrowth.class, ActivityMyCenter.class,
			FragmentInteractionContacts.class };

	@ViewById(R.id.main_action_bar)
	protected main_action_bar_view action_bar;

	@ViewById(R.id.main_drawer_layout)
	protected DrawerLayout drawer_layout;

	@ViewById(R.id.main_menu_listview)
	protected ListView menu_listview;

	/**
	 * Sized from the titles, so any menu position is a valid index here.
	 */
	private final int[] unread_counts = new int[menu_titles.length];

	private MenuAdapter menu_adapter;

	private Fragment current_fragment = null;

	/**
	 * This is created with the activity on the main thread, so unread_counts is only touched
	 * there.
	 */
	private Handler unread_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 24616 needs no row: it re-reads the message box from the database. The other codes
			// carry the row in arg1, which is checked before indexing.
			if (msg.what == 24616)
				f_mark_message_box();
			else if (msg.arg1 < 0 || msg.arg1 >= unread_counts.length)
				return;
			else if (msg.what == 24615 && msg.arg1 == CONTACTS_ROW)
				f_count_chats();
			else if (msg.what == 24615)
				unread_counts[msg.arg1]++;
			else if (msg.what == 24617)
				unread_counts[msg.arg1] = 0;
			// Every path reaches this except the out-of-range return.
			menu_adapter.notifyDataSetChanged();
		}
	};

	private fragment_interaction_unread_count_receiver unread_receiver = new fragment_interaction_unread_count_receiver(unread_handler);
	private fragment_interaction_unread_count_clear_receiver unread_clear_receiver = new fragment_interaction_unread_count_clear_receiver(unread_handler);
	private notify_message_receiver message_box_receiver = new notify_message_receiver(unread_handler);

	/** The message box row is marked while it holds unread messages and is not open. */
	private void f_mark_message_box() {
		// 1 is only a mark, and the row shows a dot, not a number.
		unread_counts[MESSAGE_BOX_ROW] = !notify_message_list_opened && new dbs_notify_message(this).if_has_unread_notify() ? 1 : 0;
	}

	/** The contacts row counts the chat messages not read yet, those that came while the screen was not up too. */
	private void f_count_chats() {
		// If the stored id is null, String.valueOf passes the text "null", which matches no row.
		unread_counts[CONTACTS_ROW] = new dbs_interaction_message(this).do_select_data("select * from t_interaction_message"
				+ " where owner_user_id=? and is_read='0'", String.valueOf(PreferencesUtils.getString(this, "user_id"))).size();
	}

	@AfterViews
	void init() {
		// Counts chats that came while the screen was not up.
		f_count_chats();
		main_action_bar = action_bar;
		((BaseApplication) getApplication()).setActivitMain(this);
		menu_adapter = new MenuAdapter();
		menu_listview.setAdapter(menu_adapter);
		action_bar.getCmd_imagebutton_menu().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawer_layout.isDrawerOpen(menu_listview))
					drawer_layout.closeDrawer(menu_listview);
				else
					drawer_layout.openDrawer(menu_listview);
			}
		});
		// Row 0 is shown unless a valid target waits. onResume, which comes next, shows that
		// target.
		if (target_fragment_index < 0 || target_fragment_index >= menu_targets.length)
			f_select_menu(0);
		// Each receiver registered here is unregistered in onDestroy.
		registerReceiver(unread_receiver, new IntentFilter(fragment_interaction_unread_count_receiver.ACTION_RECEIVE_INTERACTION_UNREAD_COUNT));
		registerReceiver(unread_clear_receiver, new IntentFilter(fragment_interaction_unread_count_clear_receiver.ACTION_RECEIVE_UNREAD_COUNT_CLEAR));
		registerReceiver(message_box_receiver, new IntentFilter(notify_message_receiver.ACTION_RECEIVE_NOTIFY_MESSAGE));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, for example after the message list closes.
		f_mark_message_box();
		menu_adapter.notifyDataSetChanged();
		if (target_fragment_index >= 0) {
			if (target_fragment_index < menu_targets.length)
				f_select_menu(target_fragment_index);
			// Reset after use so a later resume does not switch again. An out-of-range value is
			// simply dropped.
			target_fragment_index = -1;
		}
	}

	@ItemClick(R.id.main_menu_listview)
	void menuItemClick(int position) {
		f_select_menu(position);
	}

	/** Shows the row's fragment, or opens the row's screen. */
	void f_select_menu(int position) {
		drawer_layout.closeDrawer(menu_listview);
		Class<?> target = menu_targets[position];
		if (Fragment.class.isAssignableFrom(target)) {
			try {
				// A new fragment is made each time, so the row's screen starts over. A class that
				// cannot be made fails loudly.
				current_fragment = (Fragment) target.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// Only fragment rows are checked. A screen row leaves the previous highlight.
			menu_listview.setItemChecked(position, true);
			// With no back stack, Back leaves this screen instead of going to the previous
			// fragment.
			getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, current_fragment).commit();
		} else {
			startActivity(new Intent(this, target));
		}
	}

	/** The screens that the fragments start report back here: their results go to the shown fragment. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the shown fragment gets results. One replaced meanwhile gets none.
		if (current_fragment != null)
			current_fragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(unread_receiver);
		unregisterReceiver(unread_clear_receiver);
		unregisterReceiver(message_box_receiver);
		BaseApplication application = (BaseApplication) getApplication();
		// This is cleared only if still set to this screen, so a newer ActivityMain set meanwhile
		// is kept.
		if (application.getActivitMain() == this)
			application.setActivitMain(null);
		if (main_action_bar == action_bar)
			main_action_bar = null;
		super.onDestroy();
	}

	private class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return menu_titles.length;
		}

		@Override
		public Object getItem(int position) {
			// The item is the row's target class.
			return menu_targets[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			fragment_menu_item holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ActivityMain.this).inflate(R.layout.fragment_menu_item, parent, false);
				holder = new fragment_menu_item();
				holder.setMenu_icon((ImageView) convertView.findViewById(R.id.menu_icon));
				holder.setMenu_title((TextView) convertView.findViewById(R.id.menu_title));
				holder.setUnread_count((TextView) convertView.findViewById(R.id.unread_count));
				convertView.setTag(holder);
			} else {
				holder = (fragment_menu_item) convertView.getTag();
			}
			holder.getMenu_icon().setImageResource(menu_icons[position]);
			holder.getMenu_title().setText(menu_titles[position]);
			holder.getUnread_count().setText(position == MESSAGE_BOX_ROW ? "●" : String.valueOf(unread_counts[position]));
			// A count of 0 hides the badge, and for the message box row that hides the dot.
			holder.getUnread_count().setVisibility(unread_counts[position] > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
