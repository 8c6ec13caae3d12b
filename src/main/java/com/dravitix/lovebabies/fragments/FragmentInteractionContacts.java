/*
 * Shows the current user's chat contacts from the local t_interaction_contacts table, sorted, and
 * opens a chat with one on tap. onCreateView builds the list, registers a receiver for
 * incoming-message broadcasts, and starts a worker thread that runs
 * thread_interaction_get_contacts_when_receive_message and then posts to the handler. Three paths
 * redraw the list: onResume, the receiver and the handler. Each rereads the table on the main
 * thread. The receiver is unregistered in onDestroyView, pairing with each registration.
 */
package com.dravitix.lovebabies.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.activitys.ActivityInteractionChatB;
import com.dravitix.lovebabies.broadcasts.fragment_interaction_dialogue_message_receiver;
import com.dravitix.lovebabies.commons.utils_character_comparator;
import com.dravitix.lovebabies.databases.dbs_interaction_contacts;
import com.dravitix.lovebabies.databases.table_interaction_contacts;
import com.dravitix.lovebabies.threads.thread_interaction_get_contacts_when_receive_message;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.example.loveBaby.R;

import java.util.Collections;
import java.util.List;

/**
 * 联系人：聊天好友按首字母排列，点一位打开与他的聊天；好友从聊天服务器的名单刷新，收到消息时更新最后一句
 */
public class FragmentInteractionContacts extends Fragment {

	/**
	 * Created in onCreateView; f_show_contacts relies on it, which holds because onResume always
	 * follows onCreateView.
	 */
	private ArrayAdapter<table_interaction_contacts> contacts_adapter;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the adapter. isAdded
	 * skips the redraw if the fragment was detached before the worker thread finished.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isAdded())
				f_show_contacts();
		}
	};

	/**
	 * Redraws on every message broadcast so the newest last sentence appears; it runs on the main
	 * thread.
	 */
	private BroadcastReceiver message_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			f_show_contacts();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sets the shared action bar title; any exception, such as the bar not existing yet, is
		// swallowed so the list still appears.
		try {
			ActivityMain_.main_action_bar.getCmd_textview_title_name().setText(getString(R.string.title_contacts));
			ActivityMain_.main_action_bar.getCmd_textview_more().setVisibility(View.GONE);
		} catch (Exception ex) {
		}
		ListView list = new ListView(getActivity());
		// simple_list_item_2 has text1 and text2. Passing text1 as the field id lets super.getView
		// build or reuse the row, and then both lines are overwritten: letter and nickname on top,
		// last message below.
		contacts_adapter = new ArrayAdapter<table_interaction_contacts>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				table_interaction_contacts contact = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(contact.getFirst_letter() + "  " + contact.getUser_nike_name());
				((TextView) view.findViewById(android.R.id.text2)).setText(contact.getUser_last_session_content());
				return view;
			}
		};
		list.setAdapter(contacts_adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				table_interaction_contacts contact = contacts_adapter.getItem(position);
				// Passes the contact's id and nickname as extras under the keys user_id and
				// user_nike_name.
				startActivity(new Intent(getActivity(), ActivityInteractionChatB.class).putExtra("user_id", contact.getUser_id())
						.putExtra("user_nike_name", contact.getUser_nike_name()));
			}
		});
		// Registered on the activity, so it must be unregistered on the same activity in
		// onDestroyView or the receiver leaks.
		getActivity().registerReceiver(message_receiver, new IntentFilter(fragment_interaction_dialogue_message_receiver.ACTION_RECEIVE_MESSAGE));
		// Taken now because getActivity() returns null once the fragment is detached, and the
		// thread may run after that.
		final Context context = getActivity().getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				// run() is called directly, so the refresh runs synchronously on this worker
				// thread, and the handler message is sent only after it returns.
				new thread_interaction_get_contacts_when_receive_message(context, null).run();
				handler.sendEmptyMessage(0);
			}
		}.start();
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereads the table each time the screen returns, picking up changes made while another
		// screen was in front.
		f_show_contacts();
	}

	private void f_show_contacts() {
		// Queries on the calling thread; every caller (onResume, the handler and the receiver) is
		// on the main thread.
		List<table_interaction_contacts> contacts = new dbs_interaction_contacts(getActivity()).do_select_data(
				"select * from t_interaction_contacts where owner_user_id=?", PreferencesUtils.getString(getActivity(), "user_id"));
		// Sorted with utils_character_comparator before filling, so rows follow its letter order.
		Collections.sort(contacts, new utils_character_comparator());
		// clear and addAll each notify the adapter, so the list redraws with the new rows.
		contacts_adapter.clear();
		contacts_adapter.addAll(contacts);
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registerReceiver in onCreateView; a recreated view registers again, so
		// each registration is undone here.
		getActivity().unregisterReceiver(message_receiver);
		super.onDestroyView();
	}
}
