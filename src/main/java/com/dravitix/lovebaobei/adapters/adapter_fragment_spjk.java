/*
 * Feeds FragmentSpjk's list of VideoMonitor rows: refreshData appends a page, removeAll empties
 * the list before a first page, and setSelected marks a tapped monitor. getView fills a reusable
 * spjk_item_view with the device name and school, and colours the name orange once it is selected.
 */
package com.dravitix.lovebaobei.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.loveBaby.R;
import com.dravitix.lovebaobei.http.json.bean.VideoMonitor;
import com.dravitix.lovebaobei.views.spjk_item_view;
import com.dravitix.lovebaobei.views.spjk_item_view_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class adapter_fragment_spjk extends BaseAdapter {
	@RootContext
	protected Context context;
	
	private List<VideoMonitor> list = new ArrayList<VideoMonitor>();
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	/**
	 * Appends to the current rows; a null list is ignored without a redraw, while an empty one
	 * still redraws.
	 */
	public void refreshData(List<VideoMonitor> datas){
		if(datas != null){
			for(VideoMonitor vm : datas){
				list.add(vm);
			}
			notifyDataSetChanged();
		}
	}
	/**
	 * Only sets the flag, so rows marked earlier keep it and each tapped monitor stays orange.
	 */
	public void setSelected(VideoMonitor vm){
		vm.selected = true;
		notifyDataSetChanged();
	}
	public void removeAll(){
		list.clear();
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoMonitor item = list.get(position);
		spjk_item_view itemView = null;
		if(convertView == null) {
			itemView = spjk_item_view_.build(context);
		} else {
			itemView = (spjk_item_view)convertView;
		}
		itemView.getPlaceTextView().setText(item.deviceName);
		itemView.getSchoolTextView().setText(item.school);
		// Both colours are set so a recycled row drops the previous item's orange.
		if(item.selected){
			itemView.getPlaceTextView().setTextColor(context.getResources().getColor(R.color.orange_textcolor));
		}
		else{
			itemView.getPlaceTextView().setTextColor(context.getResources().getColor(R.color.black));
		}
		return itemView;
	}

}
