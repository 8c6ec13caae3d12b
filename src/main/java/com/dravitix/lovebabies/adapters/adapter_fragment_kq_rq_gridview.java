/*
 * Feeds a grid laid out in rows of seven cells, each showing the rq and xq text of a table_kq_rq
 * record, with at most one cell highlighted. refreshDatas appends records and pads the list with
 * blank cells, and setSelectedChild moves the highlight; both trigger a redraw. getView paints the
 * checked cell with white text on an orange rounded shape and the rest with black text on a
 * translucent background. It also forces every cell's xq text view to the width given at
 * construction.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.databases.table_kq_rq;
import com.dravitix.lovebabies.structures.fragment_kq_gridview_item;

import java.util.ArrayList;
import java.util.List;

public class adapter_fragment_kq_rq_gridview extends BaseAdapter{
	private List<table_kq_rq> kq_rq_list = new ArrayList<table_kq_rq>();
	private fragment_kq_gridview_item fragment_item = null;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Applied as the layout width of every cell's xq text view.
	 */
	private int itemWidth;
	
	public adapter_fragment_kq_rq_gridview(Context context,int itemWidth) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemWidth = itemWidth;
		
	}
	@Override
	public int getCount() {
		return kq_rq_list.size();
	}

	@Override
	public Object getItem(int index) {
		return kq_rq_list.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	/**
	 * Appends rather than replaces, and computes padding over the whole list, including records
	 * and blanks added by earlier calls. Example: 10 records give 10 % 7 = 3, so 4 blanks are
	 * added for 14 cells, while 14 records add none. A null argument changes nothing and fires no
	 * redraw.
	 */
	public void refreshDatas(List<table_kq_rq> datas){
		if(datas != null){
			for(int i=0;i<datas.size();i++){
				kq_rq_list.add(datas.get(i));
			}
			
			// pad with empty cells so the last row of 7 is complete
			int yuItemCount = kq_rq_list.size() % 7;
			if(yuItemCount > 0){
				int addToCount = 7 - yuItemCount;
				for(int k = 0;k < addToCount;k++){
					// Blank filler cell: empty texts and unchecked, so it draws as an empty
					// unhighlighted cell.
					table_kq_rq item = new table_kq_rq();
					item.setChecked(false);
					item.setRq("");
					item.setXq("");
					kq_rq_list.add(item);
				}
			}
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Checks exactly the cell at position and unchecks all others, so a position outside 0..size-1
	 * leaves every cell unchecked.
	 */
	public void setSelectedChild(int position){
		if(kq_rq_list != null){
			for(int i=0;i<kq_rq_list.size();i++){
				if(position == i){
					kq_rq_list.get(i).setChecked(true);
				}else{
					kq_rq_list.get(i).setChecked(false);
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		table_kq_rq item = (table_kq_rq) getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_kq_gridview_item, parent,
					false);
			fragment_item = new fragment_kq_gridview_item();
			fragment_item.setKq_rq_textview((TextView) convertView
					.findViewById(R.id.kq_rq_textview));
			fragment_item.setKq_xq_textview((TextView) convertView
					.findViewById(R.id.kq_xq_textview));
			convertView.setTag(fragment_item);
		} else {
			fragment_item = (fragment_kq_gridview_item) convertView.getTag();
		}
		fragment_item.getKq_rq_textview().setText(item.getRq());
		fragment_item.getKq_xq_textview().setText(item.getXq());
		// Both branches set colour and background because recycled views keep the styling of their
		// previous cell.
		if(item.isChecked()){
			fragment_item.getKq_rq_textview().setTextColor(context.getResources().getColor(R.color.white));
			fragment_item.getKq_rq_textview().setBackgroundResource(R.drawable.shape_orange_solid_round);
		}else{
			fragment_item.getKq_rq_textview().setTextColor(context.getResources().getColor(R.color.black));
			fragment_item.getKq_rq_textview().setBackgroundColor(context.getResources().getColor(R.color.translucent_background));
		}
		
		// Edits the text view's existing layout parameters in place on each bind, so recycled
		// cells also keep the constructor's width.
		fragment_item.getKq_xq_textview().getLayoutParams().width = itemWidth;
		return convertView;
	}

}
