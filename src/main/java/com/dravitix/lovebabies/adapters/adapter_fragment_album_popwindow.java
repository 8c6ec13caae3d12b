/*
 * Renders the caller's vector of babies as popup rows, each set to the given width. addItem and
 * removeAll change that same vector. setChecked marks the rows whose id matches, clears the rest
 * and redraws.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dravitix.lovebabies.databases.table_album_my_baby;
import com.dravitix.lovebaobei.views.kq_popwindow_view;
import com.dravitix.lovebaobei.views.kq_popwindow_view_;
import com.example.loveBaby.R;

import java.util.Vector;

/** The babies in the switch popup, the chosen one in green; it shows the list it is given. */
public class adapter_fragment_album_popwindow extends BaseAdapter {

	private Vector<table_album_my_baby> data_list;
	private Context context;
	private int view_width;

	public adapter_fragment_album_popwindow(Vector<table_album_my_baby> data_list, Context context, int view_width) {
		this.data_list = data_list;
		this.context = context;
		this.view_width = view_width;
	}

	@Override
	public int getCount() {
		return data_list.size();
	}

	@Override
	public Object getItem(int position) {
		return data_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addItem(table_album_my_baby baby) {
		data_list.add(baby);
		notifyDataSetChanged();
	}

	public void removeAll() {
		data_list.clear();
		notifyDataSetChanged();
	}

	public void setChecked(String baby_id) {
		for (table_album_my_baby baby : data_list)
			baby.setChecked(baby.getBaby_id().equals(baby_id));
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, otherwise a new one is built; every attribute is reset below,
		// so nothing carries over.
		kq_popwindow_view row = convertView == null ? kq_popwindow_view_.build(context) : (kq_popwindow_view) convertView;
		table_album_my_baby baby = data_list.get(position);
		row.getBabyName().setWidth(view_width);
		row.getBabyName().setText(baby.getBaby_name());
		// Only the last row gets the closing background; after addItem the former last row turns
		// middle on the redraw.
		row.getBabyName().setBackgroundResource(position == data_list.size() - 1 ? R.drawable.album_pop_window_switch03
				: R.drawable.album_pop_window_middle);
		row.getBabyName().setTextColor(context.getResources().getColor(baby.isChecked() ? R.color.green_textcolor : R.color.black));
		return row;
	}
}
