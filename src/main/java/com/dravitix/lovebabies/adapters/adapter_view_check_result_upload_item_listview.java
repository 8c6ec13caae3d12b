/*
 * Backs a list view of check results awaiting upload by holding table_check_result rows in a
 * Vector and redrawing the list through notifyDataSetChanged whenever rows are added or removed or
 * their upload state changes. getView binds each row's baby name, code and upload_result to a
 * recycled row layout, choosing text, colour and icon from the result value. The caller uses
 * getToBeUploadCount to count pending rows and updateItemState to mark rows by id as each upload
 * reports back.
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
import com.dravitix.lovebabies.databases.table_check_result;
import com.dravitix.lovebabies.structures.view_check_result_upload_item;

import java.util.Vector;

public class adapter_view_check_result_upload_item_listview extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Rows in display order; position in getView and index in removeItem both index into this
	 * Vector.
	 */
	private Vector<table_check_result>list;
	
	public adapter_view_check_result_upload_item_listview(Context _context) {
		inflater=LayoutInflater.from(_context);
		context=_context;
		list = new Vector<table_check_result>();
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
	public long getItemId(int position) {
		// Every position reports id 0, so rows are matched by table_check_result.getId in
		// updateItemState instead.
		return 0;
	}

	public void addItem(table_check_result item){
		list.add(item);
		notifyDataSetChanged();
	}
	public void removeItem(int index){
		// Removes by position, so an index outside 0 to size-1 throws
		// ArrayIndexOutOfBoundsException from Vector.remove.
		list.remove(index);
		notifyDataSetChanged();
	}
	public void clearData(){
		// Empties the Vector and then releases it; unlike removeAll, this method does not call
		// notifyDataSetChanged.
		if(list!=null){
			list.clear();
			list=null;
		}
	}
	/**移除所有*/
	public void removeAll(){
		if(list!=null){
			list.removeAllElements();
			notifyDataSetChanged();
		}
	}
	/**获取待上传的个数*/
	public int getToBeUploadCount(){
		// Counts rows whose upload_result is 0; for three rows at 0, 1 and -1 the result is 1.
		int result=0;
		if(list!=null){
			for(int i=0; i<list.size(); i++){
				table_check_result item=list.get(i);
				if(item.getUpload_result()==0){
					result++;
				}
			}
		}
		return result;
	}
	/**更新状态*/
	public void updateItemState(String id,int state){
		// A null or empty id changes nothing and skips the redraw; otherwise every row with a
		// matching id takes the new state, so duplicate ids all change, and the list redraws once
		// after the loop even when no row matched.
		if(list!=null && id!=null && id.length()>0){
			for(int i=0; i<list.size(); i++){
				table_check_result item=list.get(i);
				if(id.equals(item.getId())){
					item.setUpload_result(state);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		view_check_result_upload_item viewItem=null;
		table_check_result resultItem=(table_check_result)getItem(position);
		// The first use of a row view inflates the layout and caches its four child views in a
		// holder set as the tag; recycled views read the holder back, so findViewById runs once
		// per view.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.fragment_check_upload_item_new, parent, false);
			viewItem=new view_check_result_upload_item();
			TextView state_textview=(TextView)convertView.findViewById(R.id.check_result_item_state_textview);
			TextView baby_name_textview=(TextView)convertView.findViewById(R.id.check_result_item_name_textview);
			TextView baby_code_textview=(TextView)convertView.findViewById(R.id.check_result_item_code_textview);
			ImageView state_imageview=(ImageView)convertView.findViewById(R.id.check_result_item_state_imageview);
			viewItem.setBaby_name_textview(baby_name_textview);
			viewItem.setBaby_code_textview(baby_code_textview);
			viewItem.setState_imageview(state_imageview);
			viewItem.setState_textview(state_textview);
			convertView.setTag(viewItem);
		}else{
			viewItem=(view_check_result_upload_item)convertView.getTag();
		}
		// Every field is set on each call, since a recycled view still shows the previous row's
		// values; an upload_result outside 0, 1 and -1 falls to the last branch, which shows the
		// failure icon with red text.
		viewItem.getBaby_name_textview().setText(resultItem.getBaby_name());
		viewItem.getBaby_code_textview().setText(resultItem.getGr_code());
		//0待上传1上传成功-1上传失败
		if(resultItem.getUpload_result()==0){
			viewItem.getState_textview().setText("等待上传");
			viewItem.getState_textview().setTextColor(context.getResources().getColor(R.color.black));
			viewItem.getState_imageview().setImageResource(R.drawable.refresh);
		}else if(resultItem.getUpload_result()==1){
			viewItem.getState_textview().setText("上传成功");
			viewItem.getState_textview().setTextColor(context.getResources().getColor(R.color.gray_textcolor));
			viewItem.getState_imageview().setImageResource(R.drawable.check);
		}else if(resultItem.getUpload_result()==-1){
			viewItem.getState_textview().setText("上传失败");
			viewItem.getState_textview().setTextColor(context.getResources().getColor(R.color.red_textcolor));
			viewItem.getState_imageview().setImageResource(R.drawable.fail);
		}else{
			viewItem.getState_textview().setText("未知错误");
			viewItem.getState_textview().setTextColor(context.getResources().getColor(R.color.red_textcolor));
			viewItem.getState_imageview().setImageResource(R.drawable.fail);
		}
		return convertView;
	}

}
