/*
 * Backs a popup list of KqBaby rows that callers fill with addItem or refreshItems and mark with
 * setChecked. Each mutator changes the in-memory list and then calls notifyDataSetChanged so the
 * list view redraws. getView reuses recycled kq_popwindow_view rows, gives the last row its own
 * background and colours the checked name green.
 */
package com.dravitix.lovebaobei.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.loveBaby.R;
import com.dravitix.lovebaobei.http.json.bean.KqBaby;
import com.dravitix.lovebaobei.views.kq_popwindow_view;
import com.dravitix.lovebaobei.views.kq_popwindow_view_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class adapter_fragment_kq_popwindow extends BaseAdapter {

	@RootContext
	Context context;

	private List<KqBaby> data_list = new ArrayList<KqBaby>();
	private int view_width = 0;
	public void setView_width(int width){
		this.view_width = width;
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
		return 0;
	}
	public void addItem(KqBaby kqBaby){
		data_list.add(kqBaby);
		notifyDataSetChanged();
	}
	/**
	 * Appends rather than replaces, so passing the same list twice shows each baby twice unless
	 * removeAll runs first; a null or empty list still triggers a redraw.
	 */
	public void refreshItems(List<KqBaby> today_students){
		if(today_students != null && today_students.size() >0 ){
			for(KqBaby ts : today_students){
				data_list.add(ts);
			}
		}
		notifyDataSetChanged();
	}
	/**
	 * Rows whose babyId equals baby_id become checked and every other row is cleared, so a
	 * previous selection is dropped; getView turns this flag into the text colour.
	 */
	public void setChecked(String baby_id){
		if(data_list != null ){
			for(KqBaby ts : data_list){
				if(ts.babyId.equals(baby_id)){
					ts.checked = true;
				}
				else{
					ts.checked = false;
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Linear scan returning the first row whose babyId equals id; a null id or no match yields
	 * null.
	 */
	public KqBaby getItemById(String id){
		if(data_list != null){
			if(data_list.size() >0 ){
				for(int i=0;i < data_list.size();i++){
					KqBaby kqBaby = data_list.get(i);
					if(id != null){
						if(id.equals(kqBaby.babyId)){
							return kqBaby;
						}
					}
				}
			}
		}
		return null;
	}
	
	public void removeAll(){
		if(data_list != null){
			if(data_list.size() >0 ){
				data_list.clear();
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * A null id removes nothing, but the list still redraws.
	 */
	public void removeItem(String id){
		if(data_list != null){
			if(data_list.size() >0 ){
				for(int i=0;i < data_list.size();i++){
					KqBaby kqBaby = data_list.get(i);
					if(id != null){
						if(id.equals(kqBaby.babyId)){
							data_list.remove(i);
						}
					}
				}
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KqBaby babyItem = data_list.get(position);
		String nameStr = babyItem.babyName;
		kq_popwindow_view popWindowView = null;
		if(convertView == null) {
			popWindowView = kq_popwindow_view_.build(context);
		
		} else {
			popWindowView = (kq_popwindow_view)convertView;
		
		}
        // The last row, for example position 4 in a 5-item list, gets album_pop_window_switch03 as
        // its background, and every other row gets album_pop_window_middle.
        if(position == data_list.size()-1){
        	popWindowView.getBabyName().setText(nameStr);
        	popWindowView.getBabyName().setBackgroundResource(R.drawable.album_pop_window_switch03);
        }
        else{
        	popWindowView.getBabyName().setText(nameStr);
        	popWindowView.getBabyName().setBackgroundResource(R.drawable.album_pop_window_middle);
        	
        }
        // Both branches set a colour so a recycled row never keeps the previous row's checked
        // colour.
        if(babyItem.checked){
        	popWindowView.getBabyName().setTextColor(context.getResources().getColor(R.color.green_textcolor));
        }
        else{
        	popWindowView.getBabyName().setTextColor(context.getResources().getColor(R.color.black));
        }
		return popWindowView;
	}

}
