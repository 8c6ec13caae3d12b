/*
 * Lists the notices the current user has sent, with their audit status, reusing the same row
 * layout and holder as the audit list. The sender's name and icon come from preferences once, in
 * the constructor, and appear on every row instead of values from the record. Each icon bitmap
 * that finishes loading is added to a list supplied by the caller. Records are appended through
 * addItem; getView reuses row views through the holder kept in the view tag.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.databases.table_interaction_notice_history;
import com.dravitix.lovebabies.structures.fragment_interaction_notice_send_history_item;

import java.util.List;
import java.util.Vector;

public class adapter_fragment_interaction_notice_send_history_listview  extends BaseAdapter{

	private table_interaction_notice_history t_interaction_notice_history =null;
	private  fragment_interaction_notice_send_history_item item=null;
	private LayoutInflater inflater 		 =null;
	private Context context=null;
	/**
	 * This is the caller's list, not a copy: this adapter only appends loaded bitmaps to it, and
	 * it may be null, in which case nothing is kept.
	 */
	private List<Bitmap> bitmap_data=null;
	private Vector<table_interaction_notice_history> list_notices;
	
	/**
	 * Both values are read once from preferences ("real_name" and "user_icon"); later changes to
	 * those preferences are not seen by this adapter.
	 */
	private String user_real_name;
	private String user_icon;
	public adapter_fragment_interaction_notice_send_history_listview(Context context,List<Bitmap> list)
	{

		this.context=context;
		bitmap_data=list;
		list_notices=new Vector<table_interaction_notice_history>();
		inflater=LayoutInflater.from(context);
		
		user_real_name=PreferencesUtils.getString(context, "real_name");
		user_icon=PreferencesUtils.getString(context, "user_icon");
	}
	@Override
	public int getCount() {
		return list_notices.size();
	}
	@Override
	public Object getItem(int position) {
		return list_notices.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Appends in display order and refreshes the view each time.
	 */
	public  void addItem(table_interaction_notice_history item)
	{
		list_notices.add(item);
		notifyDataSetChanged();
	}
	public void removeAll()
	{
		if(list_notices!=null)
		{
			list_notices.removeAllElements();
			notifyDataSetChanged();
			
		}
	}
	/**
	 * Leaves list_notices null without notifying the view, so getCount and getView must not run
	 * afterwards.
	 */
	public void clearData()
	{
		if(list_notices!=null)
		{
			list_notices.clear();
			list_notices=null;
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Reassigned on every call; only the current row uses these fields.
		t_interaction_notice_history=list_notices.get(position);
		
		if(convertView==null)
		{
			
			convertView=inflater.inflate(R.layout.fragment_interaction_notice_send_history_listview, null, false);
			item=new  fragment_interaction_notice_send_history_item();
			item.setUser_name_textview((TextView)convertView.findViewById(R.id.fragment_interaction_notice_send_history_textview_user_name));
			item.setUser_icon_imageview((ImageView)convertView.findViewById(R.id.fragment_interaction_notice_send_history_user_icon));
			item.setCreate_time_textview((TextView)convertView.findViewById(R.id.fragment_interaction_notice_send_history_textview_time));
			item.setNotice_content_textview((TextView)convertView.findViewById(R.id.fragment_interaction_notice_send_history_textview_content));
			item.setState_textview((TextView)convertView.findViewById(R.id.fragment_interaction_notice_send_history_state_textview));
			item.setSend_message_imageview((ImageView)convertView.findViewById(R.id.fragment_interaction_notice_send_history_message_imageview));
			
			convertView.setTag(item);
		}else
		{
			item=(fragment_interaction_notice_send_history_item)convertView.getTag();
		}
		try
		{
				// Every row loads the same URL, built from the stored user_icon. An exception is
				// printed and swallowed so the row text is still set.
				String imgurl="http://203.0.113.10:8080/lovebaby/"+user_icon;
				System.out.println("Notice_sender_icon_path-->"+imgurl);
				utils_common_tools.f_display_Image(context, item.getUser_icon_imageview(), imgurl, R.drawable.default_head_icon, R.drawable.default_head_icon,ImageScaleType.IN_SAMPLE_INT,new ImageLoadingListener() {
										
					@Override
					public void onLoadingStarted(String imageUri, View view) {
										
					}
									
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										
					}
									
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Keep loaded bitmaps so the owner can recycle them later
						if(bitmap_data!=null && !bitmap_data.contains(loadedImage))
						{
							// contains compares the same bitmap object, so many rows sharing one
							// icon add it only once; each check scans the whole list.
							bitmap_data.add(loadedImage);
							System.out.println("bitmap_data.size:"+bitmap_data.size());
						}
					}
									
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
										
					}
								});	
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		item.getCreate_time_textview().setText(t_interaction_notice_history.getCreate_time());
		// Every row shows the current user's name, not a value from the record.
		item.getUser_name_textview().setText(this.user_real_name);
		item.getNotice_content_textview().setText(t_interaction_notice_history.getNotice_title());
		
		// The marker shows only for the flag "1"; otherwise it is hidden, so a reused row does not
		// keep a stale marker.
		if(t_interaction_notice_history.getSend_sms()!=null && t_interaction_notice_history.getSend_sms().equals("1"))
		{
			item.getSend_message_imageview().setVisibility(View.VISIBLE);
		}else
		{
			item.getSend_message_imageview().setVisibility(View.GONE);
		}
		// Same code-to-label mapping as the audit list: null, "4" and unknown codes keep this
		// default label.
		String audit_state="\u65e0\u9700\u5ba1\u6838";
		if(t_interaction_notice_history.getAudit_result()==null)
		{
			audit_state="\u65e0\u9700\u5ba1\u6838";
		}else if(t_interaction_notice_history.getAudit_result().equals("0"))
		{
			audit_state="\u5f85\u5ba1\u6838";
		}else if(t_interaction_notice_history.getAudit_result().equals("1"))
		{
			audit_state="\u5ba1\u6838\u901a\u8fc7";
		}else if(t_interaction_notice_history.getAudit_result().equals("2"))
		{
			audit_state="\u9ed8\u8ba4\u901a\u8fc7";
		}else if(t_interaction_notice_history.getAudit_result().equals("3"))
		{
			audit_state="\u9000\u56de";
		}else if(t_interaction_notice_history.getAudit_result().equals("4"))
		{
			audit_state="\u65e0\u9700\u5ba1\u6838";
		}
		
		// "3" is orange, "0" is gray, and anything else is black. Setting it on every bind resets
		// colours left on reused rows.
		if(t_interaction_notice_history.getAudit_result()!=null && t_interaction_notice_history.getAudit_result().equals("3"))
		{
			item.getState_textview().setTextColor(context.getResources().getColor(R.color.orange_textcolor));
		}else if(t_interaction_notice_history.getAudit_result()!=null && t_interaction_notice_history.getAudit_result().equals("0"))
		{
			item.getState_textview().setTextColor(context.getResources().getColor(R.color.gray_textcolor));
		}else
		{
			item.getState_textview().setTextColor(context.getResources().getColor(R.color.black));
		}
		
		item.getState_textview().setText(audit_state);
		
		
		return convertView;
	}

}
