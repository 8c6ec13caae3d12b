/*
 * Lists the comments of one growth record and decides, row by row, whether the current user sees a
 * delete control. The user id is read once from preferences at construction, so a later sign-in
 * change needs a new adapter. A delete tap removes nothing here: it only hands the row's position
 * to the handler, which must act and then refresh the adapter.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.databases.table_album_growth_comment;
import com.example.loveBaby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A growth record's comments. A manager (permission "1"), the record's creator and a comment's
 * sender may delete it; delete posts 0x90001 with the row to the handler.
 */
public class adapter_album_growth_comment_listview extends BaseAdapter {

	private Context context;
	private Handler handler;
	private String permission;
	private String creater_user_id;
	private String user_id;
	/**
	 * The adapter owns this list, and addItem is the only way rows arrive.
	 */
	private List<table_album_growth_comment> comments = new ArrayList<table_album_growth_comment>();

	public adapter_album_growth_comment_listview(Context context, Handler handler, String permission, String creater_user_id) {
		this.context = context;
		this.handler = handler;
		this.permission = permission;
		this.creater_user_id = creater_user_id;
		this.user_id = PreferencesUtils.getString(context, "user_id");
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when earlier rows go.
		return position;
	}

	public void addItem(table_album_growth_comment comment) {
		comments.add(comment);
		notifyDataSetChanged();
	}

	public void removeAll() {
		comments.clear();
		notifyDataSetChanged();
	}

	/**
	 * Unlike removeAll this does not notify, so the list view keeps the old count until
	 * notifyDataSetChanged or an addItem follows.
	 */
	public void clearData() {
		comments.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_interaction_notice_comment_item, parent, false);
		table_album_growth_comment comment = comments.get(position);
		((TextView) convertView.findViewById(R.id.notice_comment_sender_textview)).setText(comment.getComm_user_name());
		((TextView) convertView.findViewById(R.id.notice_comment_time_textview)).setText(comment.getComm_time());
		((TextView) convertView.findViewById(R.id.notice_comment_content_textview)).setText(comment.getComm_content());
		// e.g. permission "0", user "7", record creator "3", comment sender "7": the sender match
		// makes it visible. A null user id leaves only the permission test.
		boolean may_delete = "1".equals(permission) || (user_id != null
				&& (user_id.equals(creater_user_id) || user_id.equals(comment.getComm_user_id())));
		View delete = convertView.findViewById(R.id.notice_comment_delete_textview);
		delete.setVisibility(may_delete ? View.VISIBLE : View.GONE);
		// Set on every bind, so a recycled row reports its current position.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = 0x90001;
				message.arg1 = position;
				handler.sendMessage(message);
			}
		});
		return convertView;
	}
}
