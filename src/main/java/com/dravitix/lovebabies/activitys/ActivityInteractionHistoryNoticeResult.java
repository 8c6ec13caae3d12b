/*
 * Shows the outcome of a sent notice: its title and one row for each receiving user, with whether
 * that user has read it. The notice arrives as the intent's "notice" extra. The adapter is filled
 * once in onCreate and emptied in onDestroy.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitix.lovebabies.adapters.adapter_fragment_interaction_notice_send_result_listview;
import com.dravitix.lovebabies.databases.table_interaction_notice_history;
import com.dravitix.lovebabies.databases.table_interaction_notice_history_receiver_user;
import com.example.loveBaby.R;

/**
 * 已发送通知的接收结果：通知标题，每位接收人及其是否已读
 */
public class ActivityInteractionHistoryNoticeResult extends Activity {

	private adapter_fragment_interaction_notice_send_result_listview result_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_interaction_history_notice_result);
		// The starting intent must carry the notice, because its title and user list are used
		// directly below.
		table_interaction_notice_history notice = (table_interaction_notice_history) getIntent().getExtras().get("notice");

		((TextView) findViewById(R.id.head_title_textview)).setText(getString(R.string.title_notice_result));
		findViewById(R.id.head_right_imageview).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.head_left_imageview)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.notice_result_title_textview)).setText(notice.getNotice_title());

		result_adapter = new adapter_fragment_interaction_notice_send_result_listview(this);
		// Users are added in their list's order, one row for each receiver.
		for (table_interaction_notice_history_receiver_user user : notice.getUser_list())
			result_adapter.addItem(user);
		((ListView) findViewById(R.id.notice_result_listview)).setAdapter(result_adapter);
	}

	@Override
	protected void onDestroy() {
		// Empties the adapter when the screen ends.
		result_adapter.clearData();
		super.onDestroy();
	}
}
