/*
 * Backs a list of notice receivers, showing each receiver record as its real name plus a read or
 * unread icon. Records are appended one at a time through addItem, and each append refreshes the
 * list. removeAll empties the list and leaves the adapter usable, whereas clearData tears it down.
 * Every row view handed out by getView is also remembered in view_list so that clearData can drop
 * their drawing caches.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.databases.table_interaction_notice_history_receiver_user;
import com.dravitix.lovebabies.structures.fragment_interaction_notice_send_result_item;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class adapter_fragment_interaction_notice_send_result_listview extends
		BaseAdapter {

	/**
	 * Scratch field that every getView call overwrites with the record for its position, so it
	 * holds only the most recently bound record.
	 */
	private table_interaction_notice_history_receiver_user t_interaction_notice_send_result = null;
	private Vector<table_interaction_notice_history_receiver_user> list_notices_send_result;
	/**
	 * Holder of the row most recently bound, fetched from the row's tag or freshly built on each
	 * getView call.
	 */
	private fragment_interaction_notice_send_result_item item = null;
	private LayoutInflater inflater = null;
	private Context context = null;
	/**
	 * Every distinct row returned by getView, kept so clearData can reach them.
	 */
	private List<View> view_list = new ArrayList<View>();
	
	public adapter_fragment_interaction_notice_send_result_listview(Context context) {
		this.context = context;
		list_notices_send_result = new Vector<table_interaction_notice_history_receiver_user>();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list_notices_send_result.size();
	}

	@Override
	public Object getItem(int position) {
		return list_notices_send_result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void addItem(table_interaction_notice_history_receiver_user item){
		list_notices_send_result.add(item);
		notifyDataSetChanged();
	}

	public void removeAll() {
		if (list_notices_send_result != null) {
			list_notices_send_result.removeAllElements();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Leaves both the record vector and view_list null, so this must be the last call on the
	 * adapter. getCount and getView read both without a null check afterwards.
	 */
	public void clearData(){
		if(list_notices_send_result != null){
			list_notices_send_result.clear();
			list_notices_send_result = null;
		}
		if(view_list != null){
			for(View view:view_list){
				if(view != null){
					view.destroyDrawingCache();
				}
			}
			view_list.clear();
			view_list = null;
		}
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		t_interaction_notice_send_result = list_notices_send_result.get(position);
		if (row == null) {
			// Inflated with no parent, so the layout's root layout parameters are not resolved
			// against the list.
			row = inflater.inflate(R.layout.fragment_interaction_notice_send_result_listview,null, false);
			item = new fragment_interaction_notice_send_result_item();
			item.setUser_name_textview((TextView) row.findViewById(R.id.fragment_interaction_notice_send_result_name_textview));
			item.setIcon_imageview((ImageView) row.findViewById(R.id.fragment_interaction_notice_send_result_icon_imageview));
			row.setTag(item);
		} else {
			item = (fragment_interaction_notice_send_result_item) row.getTag();
		}
		item.getUser_name_textview().setText(t_interaction_notice_send_result.getReal_name());
		// Only the exact string "1" counts as read; null, "0" or any other value shows the
		// unchecked icon.
		if(t_interaction_notice_send_result.getIs_read() != null &&
			t_interaction_notice_send_result.getIs_read().equals("1")){
			item.getIcon_imageview().setImageResource(R.drawable.interaction_notice_get_contact_checked);
		}else{
			item.getIcon_imageview().setImageResource(R.drawable.interaction_notice_get_contact_unchecked);
		}
		// A recycled row is already in view_list.
		if(!view_list.contains(row))
			view_list.add(row);
		return row;
	}

}
