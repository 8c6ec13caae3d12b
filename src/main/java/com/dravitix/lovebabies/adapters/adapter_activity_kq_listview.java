/*
 * Lists dated attendance records with their in and out times, appending whatever refreshDatas
 * receives to an internal list. Today's date, taken once in yyyy-MM-dd form when the adapter is
 * built, is compared with each row's date string. Today's row is drawn in orange and all other
 * rows in black.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.commons.utils_common_date;
import com.dravitix.lovebabies.databases.table_kq_rq;
import com.dravitix.lovebabies.structures.activity_kq_list_item;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class adapter_activity_kq_listview extends BaseAdapter{
	private List<table_kq_rq> list=new ArrayList<table_kq_rq>();
	private Context context=null;
	private LayoutInflater inflater=null;
	/**
	 * Fixed at construction and never recomputed, so the highlighted day is the day the adapter
	 * was created.
	 */
	private String today_str="";
	public adapter_activity_kq_listview(Context context){
		this.context=context;
		inflater=LayoutInflater.from(context);
		today_str=utils_common_date.getFormatDateStr(new Date(),"yyyy-MM-dd");
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	//刷新数据
	public void refreshDatas(List<table_kq_rq> rq_list){
		// Appends to the current rows instead of replacing them, so call clearDatas first to
		// replace them. Null or empty input changes nothing and sends no redraw.
		if(rq_list!=null&&rq_list.size()>0){
			List<table_kq_rq> temp_rq=null;
			// The list field is initialised and never set to null in this class, so the else
			// branch runs and rq_list's items are appended in their own order.
			if(list==null){
				temp_rq=new ArrayList<table_kq_rq>();
			}else{
				temp_rq=rq_list;
			}
			Iterator<table_kq_rq> iter=temp_rq.iterator();
			while(iter.hasNext()){
				table_kq_rq kq_item=iter.next();
				list.add(kq_item);
			}
			notifyDataSetChanged();
		}
	}
	//清理数据
	public void clearDatas(){
		// Empties the list but keeps it, so refreshDatas still works afterwards.
		if(this.list!=null){
			this.list.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		activity_kq_list_item kq_list_item=null;
		final table_kq_rq kq_item=(table_kq_rq) this.getItem(position);
		if(convertView==null){
			convertView=this.inflater.inflate(R.layout.activity_kq_list_item, parent, false);
			kq_list_item=new activity_kq_list_item();
			//初始化
			kq_list_item.setKq_ly_time_textview((TextView)convertView.findViewById(R.id.kq_ly_time));
			kq_list_item.setKq_ry_time_textview((TextView)convertView.findViewById(R.id.kq_ry_time));
			kq_list_item.setKq_rq_textview((TextView)convertView.findViewById(R.id.kq_rq_textview));
			convertView.setTag(kq_list_item);
		}else{
			kq_list_item=(activity_kq_list_item) convertView.getTag();
		}
		//离园时间
		kq_list_item.getKq_ly_time_textview().setText(kq_item.getOutdate());
		//显示日期
		kq_list_item.getKq_rq_textview().setText(kq_item.getFormatDateStringMd());
		//入园时间
		kq_list_item.getKq_ry_time_textview().setText(kq_item.getIndate());
		//判断是否是当天出勤状态，如果是当天出勤状态就显示橙色字体
		if(today_str.equals(kq_item.getFormatDateString())){
			// The match is exact string equality, so both dates must share one format. The color
			// is set in both branches because a recycled row keeps the color of the row it last
			// showed.
			kq_list_item.getKq_rq_textview().setTextColor(this.context.getResources().getColor(R.color.orange_textcolor));
		}else{
			kq_list_item.getKq_rq_textview().setTextColor(this.context.getResources().getColor(R.color.black));
		}
		return convertView;
	}
}
