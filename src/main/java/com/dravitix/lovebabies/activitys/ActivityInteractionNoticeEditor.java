/*
 * Runs a notice screen with three tabs that share one container: composing a notice, the notices
 * waiting for this user's audit, and the notices this user sent. The compose state lives in
 * fields: the chosen receivers, held both as parsed contacts and as the raw JSON from
 * ActivityNoticeAddContacts, and the local path of one picked picture. Sending checks the title
 * and receivers, starts thread_interface_add_notice and shows a progress dialog that
 * network_handler dismisses. On success the form is cleared and a freshly built history tab is
 * shown. The two list views are built lazily by f_show_tab, and they receive forwarded activity
 * results and destroy calls.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.commons.utils_picture_tools;
import com.dravitix.lovebabies.contants.global_request_codes;
import com.dravitix.lovebabies.databases.table_interaction_notice_selected_contacts;
import com.dravitix.lovebabies.structures.interface_app_create_notice_req;
import com.dravitix.lovebabies.threads.thread_interface_add_notice;
import com.dravitix.lovebabies.widgets.NoticeEditHistoryView;
import com.dravitix.lovebabies.widgets.NoticeEditInterceptView;
import com.example.loveBaby.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家园通知：发布通知（标题、内容、一张图片、接收人），待我审核的通知，我发送的通知
 */
public class ActivityInteractionNoticeEditor extends Activity {

	/** Handed to the two lists, which keep it. */
	public interface ShowProgressDialogListener {
	}

	/**
	 * These are indices into tab_textviews and tab_views, which is why both arrays hold three
	 * entries.
	 */
	private static final int TAB_COMPOSE = 0, TAB_AUDIT = 1, TAB_HISTORY = 2;

	private TextView[] tab_textviews = new TextView[3];
	private View[] tab_views = new View[3];
	private FrameLayout container;
	private EditText title_edittext;
	private EditText content_edittext;
	private TextView receivers_textview;
	private ImageView picture_imageview;
	private NoticeEditInterceptView intercept_view;
	private NoticeEditHistoryView history_view;
	private Dialog dialog;

	private String user_id;
	/**
	 * Holds the parsed receivers, rebuilt from the picker's JSON by f_set_receivers. An empty list
	 * blocks sending, and a copy of it seeds the contact picker.
	 */
	private ArrayList<table_interaction_notice_selected_contacts> selected_contacts = new ArrayList<table_interaction_notice_selected_contacts>();
	/**
	 * Holds the raw JSON array from the contact picker, which is sent unchanged as the receivers.
	 * It is null before any pick and after a successful send.
	 */
	private String receivers_json = null;
	/**
	 * Holds the local file path of the picked picture. It is decoded for the preview and handed to
	 * the send thread, and it is null when no picture is chosen.
	 */
	private String upload_path = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_interaction_notice_editor);
		user_id = PreferencesUtils.getString(this, "user_id");
		init_top_bar();
		container = (FrameLayout) findViewById(R.id.notice_editor_container);
		tab_textviews[TAB_COMPOSE] = (TextView) findViewById(R.id.notice_editor_tab_compose);
		tab_textviews[TAB_AUDIT] = (TextView) findViewById(R.id.notice_editor_tab_audit);
		tab_textviews[TAB_HISTORY] = (TextView) findViewById(R.id.notice_editor_tab_history);
		// The final copy of i gives each tab label's listener its own index.
		for (int i = 0; i < tab_textviews.length; i++) {
			final int tab = i;
			tab_textviews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					f_show_tab(tab);
				}
			});
		}
		// The compose view must exist before f_show_tab(TAB_COMPOSE) runs. f_show_tab builds only
		// list views: for a null slot at index 0 it would take the else branch and build a history
		// view.
		init_compose_view();
		f_show_tab(TAB_COMPOSE);
	}

	private void init_top_bar() {
		((TextView) findViewById(R.id.head_title_textview)).setText(getString(R.string.title_notice_editor));
		findViewById(R.id.head_right_imageview).setVisibility(View.GONE);
		findViewById(R.id.head_left_imageview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init_compose_view() {
		// The view is inflated without attaching, so that f_show_tab can add it to and remove it
		// from the container on each switch.
		tab_views[TAB_COMPOSE] = getLayoutInflater().inflate(R.layout.activity_interaction_notice_editor_compose, container, false);
		title_edittext = (EditText) tab_views[TAB_COMPOSE].findViewById(R.id.notice_editor_title_edittext);
		content_edittext = (EditText) tab_views[TAB_COMPOSE].findViewById(R.id.notice_editor_content_edittext);
		receivers_textview = (TextView) tab_views[TAB_COMPOSE].findViewById(R.id.notice_editor_receivers_textview);
		picture_imageview = (ImageView) tab_views[TAB_COMPOSE].findViewById(R.id.notice_editor_picture_imageview);
		receivers_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityInteractionNoticeEditor.this, ActivityNoticeAddContacts.class);
				Bundle bundle = new Bundle();
				// The picker gets a copy of the list, so its choices come back only through the
				// result JSON handled in onActivityResult.
				bundle.putSerializable("selected_contacts", new ArrayList<table_interaction_notice_selected_contacts>(selected_contacts));
				intent.putExtras(bundle);
				startActivityForResult(intent, global_request_codes.WRITE_WORD_CODE);
			}
		});
		picture_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks a single image from the shared image store. The result arrives in
				// onActivityResult under multi_select_pictures.
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), global_request_codes.multi_select_pictures);
			}
		});
		tab_views[TAB_COMPOSE].findViewById(R.id.notice_editor_send_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				f_send_notice();
			}
		});
	}

	/** Shows a tab's view; the two lists are built, and so loaded, when first shown. */
	private void f_show_tab(int tab) {
		if (tab_views[tab] == null) {
			if (tab == TAB_AUDIT) {
				intercept_view = new NoticeEditInterceptView(this);
				tab_views[tab] = intercept_view.getView();
			} else {
				history_view = new NoticeEditHistoryView(this);
				tab_views[tab] = history_view.getView();
			}
		}
		// Only one tab view sits in the container at a time. The others keep their state in
		// tab_views until replaced.
		container.removeAllViews();
		container.addView(tab_views[tab]);
		for (int i = 0; i < tab_textviews.length; i++)
			tab_textviews[i].setSelected(i == tab);
	}

	private void f_send_notice() {
		// The title is checked after trimming, so a whitespace-only title counts as empty. The
		// content may be empty.
		if (title_edittext.getText().toString().trim().length() == 0) {
			Toast.makeText(this, getString(R.string.notice_title_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		if (selected_contacts.isEmpty()) {
			Toast.makeText(this, getString(R.string.notice_receivers_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		interface_app_create_notice_req req = new interface_app_create_notice_req();
		req.setNotice_sender(user_id);
		req.setNotice_title(title_edittext.getText().toString().trim());
		req.setNotice_content(content_edittext.getText().toString());
		req.setNotice_receivers(receivers_json);
		// The dialog is stored in a field so that network_handler can dismiss it when any reply
		// arrives.
		new thread_interface_add_notice(network_handler, req, upload_path).start();
		dialog = new ProgressDialog(this);
		((ProgressDialog) dialog).setMessage(getString(R.string.loading));
		dialog.show();
	}

	private Handler network_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null)
				dialog.dismiss();
			// 28677 is handled as success and 28678 as failure. Any other code only dismisses the
			// dialog.
			if (msg.what == 28677) {
				Toast.makeText(ActivityInteractionNoticeEditor.this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show();
				title_edittext.setText("");
				content_edittext.setText("");
				// Passing null empties selected_contacts, sets receivers_json to null and puts the
				// choose-receivers prompt back on the label.
				f_set_receivers(null);
				upload_path = null;
				picture_imageview.setImageResource(R.drawable.notice_add_picture);
				// the sent notice shows in the history, loaded again
				tab_views[TAB_HISTORY] = null;
				f_show_tab(TAB_HISTORY);
			} else if (msg.what == 28678) {
				Toast.makeText(ActivityInteractionNoticeEditor.this, getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/** The picked people from ActivityNoticeAddContacts' JSON, or none. */
	private void f_set_receivers(String json) {
		selected_contacts.clear();
		receivers_json = json;
		StringBuilder names = new StringBuilder();
		try {
			// A null JSON string is parsed as an empty array. Each element is read by the keys
			// REMARK, USER_ID and REAL_NAME. A missing key or malformed JSON throws and ends the
			// loop, leaving the contacts read so far while receivers_json keeps the whole string.
			JSONArray receivers = new JSONArray(json == null ? "[]" : json);
			for (int i = 0; i < receivers.length(); i++) {
				JSONObject receiver = receivers.getJSONObject(i);
				table_interaction_notice_selected_contacts contact = new table_interaction_notice_selected_contacts();
				contact.setType(receiver.getString("REMARK"));
				contact.setContact_id(receiver.getString("USER_ID"));
				contact.setContact_name(receiver.getString("REAL_NAME"));
				selected_contacts.add(contact);
				// Names are joined with the Chinese enumeration comma, so two picks named A and B
				// show as "A、B". With no names, the label shows the prompt.
				names.append(i == 0 ? "" : "、").append(contact.getContact_name());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		receivers_textview.setText(names.length() == 0 ? getString(R.string.notice_choose_receivers) : names.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Receivers are taken only when the picker answers the WRITE_WORD_CODE request with
		// GET_NOTICE_CONTACTS.
		if (requestCode == global_request_codes.WRITE_WORD_CODE && resultCode == global_request_codes.GET_NOTICE_CONTACTS) {
			f_set_receivers(data.getStringExtra("notice_contacts_ids"));
		} else if (requestCode == global_request_codes.multi_select_pictures && resultCode == RESULT_OK && data != null) {
			// The picked URI is turned into one file path, which serves both the preview decode
			// here and the later upload.
			upload_path = utils_picture_tools.getPathByUri(this, data.getData());
			picture_imageview.setImageBitmap(BitmapFactory.decodeFile(upload_path));
		} else if (intercept_view != null) {
			intercept_view.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Only lists that were actually built exist to be released, hence the null checks.
		if (intercept_view != null)
			intercept_view.onDestory();
		if (history_view != null)
			history_view.onDestory();
		super.onDestroy();
	}
}
