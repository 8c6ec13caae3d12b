/*
 * Serves as the list adapter for a notice's comments, held in a private list that addItem fills
 * and removeAll or clearData empties. getView shows each comment's sender, time and content and
 * decides, row by row, whether the delete action is visible. A tap on delete only sends a message
 * to the owner's handler, which does the deleting.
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

import com.dravitix.lovebabies.databases.table_interaction_notice_comment;
import com.example.loveBaby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A notice's comments. With permission "1" (the notice's sender) every comment offers delete,
 * otherwise only the user's own; delete posts 0x90001 with the row to the handler.
 */
public class adapter_activity_interaction_notice_comment_listview extends BaseAdapter {

	private Context context;
	private Handler handler;
	private String permission;
	private String user_id;
	private List<table_interaction_notice_comment> comments = new ArrayList<table_interaction_notice_comment>();

	public adapter_activity_interaction_notice_comment_listview(Context context, Handler handler, String permission) {
		this.context = context;
		this.handler = handler;
		this.permission = permission;
		// The user id is read once here. getView compares it with each comment's sender id.
		this.user_id = PreferencesUtils.getString(context, "user_id");
	}

	/**
	 * Calling notify redraws the rows, so delete visibility follows the new permission at once.
	 */
	public void setPermission(String permission) {
		this.permission = permission;
		notifyDataSetChanged();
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
		return position;
	}

	public void addItem(table_interaction_notice_comment comment) {
		comments.add(comment);
		notifyDataSetChanged();
	}

	public void removeAll() {
		comments.clear();
		notifyDataSetChanged();
	}

	/**
	 * Unlike removeAll, this empties the list without notifying. The list redraws at the next
	 * notify, such as the one in addItem.
	 */
	public void clearData() {
		comments.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so the delete view's visibility and listener are set again on every
		// call. This keeps a reused row from carrying another comment's state.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_interaction_notice_comment_item, parent, false);
		table_interaction_notice_comment comment = comments.get(position);
		((TextView) convertView.findViewById(R.id.notice_comment_sender_textview)).setText(comment.getComment_sender_name());
		((TextView) convertView.findViewById(R.id.notice_comment_time_textview)).setText(comment.getComment_time());
		((TextView) convertView.findViewById(R.id.notice_comment_content_textview)).setText(comment.getComment_content());
		View delete = convertView.findViewById(R.id.notice_comment_delete_textview);
		// With permission "0" and a comment by someone else, delete is hidden. A null user id
		// allows delete only with permission "1".
		boolean may_delete = "1".equals(permission) || (user_id != null && user_id.equals(comment.getComment_sender_id()));
		delete.setVisibility(may_delete ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = 0x90001;
				// arg1 carries the row position captured when the row was bound. No object is
				// attached to the message.
				message.arg1 = position;
				handler.sendMessage(message);
			}
		});
		return convertView;
	}
}
