/*
 * Lists notices with their audit status: each row shows the creator's icon and name, the creation
 * time, the notice title, an SMS marker and a coloured status label. Records are appended through
 * addItem and kept in a Vector in the order they were added. getView reuses row views through a
 * holder kept in the view tag, then fills that holder from the record at the requested position.
 * removeAll empties the list and refreshes the view; clearData drops the list itself.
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.databases.table_interaction_notice_audit;
import com.dravitix.lovebabies.structures.fragment_interaction_notice_send_history_item;

import java.util.Vector;

public class adapter_fragment_interaction_notice_audit_listview extends BaseAdapter {

	/**
	 * Reassigned at the start of each getView; these fields hold only the current row's record and
	 * holder during that call.
	 */
	private table_interaction_notice_audit t_interaction_notice_audit =null;
	private  fragment_interaction_notice_send_history_item item=null;
	private LayoutInflater inflater 		 =null;
	private Context context=null;
	
	/**
	 * Display order is the order of addItem calls.
	 */
	private Vector<table_interaction_notice_audit> list_notices;
	public adapter_fragment_interaction_notice_audit_listview(Context context )
	{
		this.context=context;
		list_notices=new Vector<table_interaction_notice_audit>();
		inflater=LayoutInflater.from(context);
	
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
		// The position doubles as the id, so ids follow the list order rather than the records.
		return position;
	}
	/**
	 * Each call refreshes the whole view, so adding n records triggers n refreshes.
	 */
	public  void addItem(table_interaction_notice_audit item)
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
	 * Unlike removeAll, this does not notify the view and leaves list_notices null, so run it only
	 * once the adapter is no longer shown.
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
	public View getView(int position, View convertView, final ViewGroup parent) {
		
		t_interaction_notice_audit=list_notices.get(position);
		
		// A new row view gets a holder stored in its tag; a reused view gives its holder back, so
		// child lookups happen once per view.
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
		// The icon URL is the server path plus the creator's picture path. Any exception is
		// printed and swallowed, so the text fields below are still filled.
		try
		{
				String imgurl="http://203.0.113.10:8080/lovebaby/"+t_interaction_notice_audit.getCreate_pic();
				System.out.println("Notice_sender_icon_path-->"+imgurl);
				
				utils_common_tools.f_display_Image(context, item.getUser_icon_imageview(), imgurl, R.drawable.default_head_icon, R.drawable.default_head_icon,ImageScaleType.IN_SAMPLE_INT);
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		item.getCreate_time_textview().setText(t_interaction_notice_audit.getCreate_time());
		item.getUser_name_textview().setText(t_interaction_notice_audit.getCreater());
		item.getNotice_content_textview().setText(t_interaction_notice_audit.getNotice_title());
		
		// The SMS marker shows only when the flag equals "1"; null or any other value hides it,
		// which also clears a marker left on a reused row.
		if(t_interaction_notice_audit.getSend_sms()!=null && t_interaction_notice_audit.getSend_sms().equals("1"))
		{
			item.getSend_message_imageview().setVisibility(View.VISIBLE);
		}else
		{
			item.getSend_message_imageview().setVisibility(View.GONE);
		}
		// Audit codes "0" to "4" map to fixed labels. Null, "4" and any unknown code keep the
		// default label set here.
		String audit_state="\u65e0\u9700\u5ba1\u6838";
		if(t_interaction_notice_audit.getAudit_result()==null)
		{
			audit_state="\u65e0\u9700\u5ba1\u6838";
		}else if(t_interaction_notice_audit.getAudit_result().equals("0"))
		{
			audit_state="\u5f85\u5ba1\u6838";
		}else if(t_interaction_notice_audit.getAudit_result().equals("1"))
		{
			audit_state="\u5ba1\u6838\u901a\u8fc7";
		}else if(t_interaction_notice_audit.getAudit_result().equals("2"))
		{
			audit_state="\u9ed8\u8ba4\u901a\u8fc7";
		}else if(t_interaction_notice_audit.getAudit_result().equals("3"))
		{
			audit_state="\u9000\u56de";
		}else if(t_interaction_notice_audit.getAudit_result().equals("4"))
		{
			audit_state="\u65e0\u9700\u5ba1\u6838";
		}
		
		// Colour: "3" is orange, "0" is gray, and everything else, including null, is black. The
		// colour is set on every bind because reused rows keep their last colour.
		if(t_interaction_notice_audit.getAudit_result()!=null && t_interaction_notice_audit.getAudit_result().equals("3"))
		{
			item.getState_textview().setTextColor(context.getResources().getColor(R.color.orange_textcolor));
		}else if(t_interaction_notice_audit.getAudit_result()!=null && t_interaction_notice_audit.getAudit_result().equals("0"))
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
