/*
 * Lists the user's temperature guns under a fixed header row and records the gun the user taps as
 * the current one. getView builds the view and listeners and must run before f_refresh_when_blank
 * or any handler message. Guns come from the local t_check_gun table, or from a background request
 * when that table is empty or on a pull; the private handler applies the request's reply to the
 * adapter. The chosen gun is shared through the static FragmentCheckNew.temperature_gun and the
 * stored selected_gun_mac and selected_gun_code preferences. The handler clears that static field
 * on each failed query.
 */
package com.dravitix.lovebabies.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.adapters.adapter_fragment_check_temperature_listview;
import com.dravitix.lovebabies.databases.dbs_check_gun;
import com.dravitix.lovebabies.databases.table_check_gun;
import com.dravitix.lovebabies.fragments.FragmentCheckNew;
import com.dravitix.lovebabies.structures.interface_app_get_check_gun_byuser_req;
import com.dravitix.lovebabies.structures.interface_app_get_check_gun_byuser_resp;
import com.dravitix.lovebabies.threads.manage_blue_tooth_threads;
import com.dravitix.lovebabies.threads.thread_check_get_check_gun;

import java.util.List;

public class FragmentCheckTemperatureView {
	private View cmd_view_container=null,head_view=null;
	private boolean bl_show_dialog=true;
	private ListView temperature_listview=null;
	private adapter_fragment_check_temperature_listview adapter_listview;
	private SwipeRefreshLayout mPullToRefreshView;
	private List<table_check_gun> gun_list=null;
	private Activity context=null;
	private LayoutInflater inflater;
	private dbs_check_gun db_check_gun=null;
	private Dialog dialog;
	private String user_id="";
	/**
	 * Bound to the creating thread's looper. It first dismisses any dialog and stops the spinner;
	 * then what 589909 starts a server query, while 131073 and 131074 apply or reject its reply.
	 */
	private Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
        	f_close_connect_dialog();
	        mPullToRefreshView.setRefreshing(false);
        	if (msg.what==589909){
    			f_refresh_temperature_guns();
        	}else if (msg.what==131074){
        		FragmentCheckNew.temperature_gun=null;
    			Toast.makeText(context, context.getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
            }else if (msg.what==131073){
            	interface_app_get_check_gun_byuser_resp resp=(interface_app_get_check_gun_byuser_resp)msg.obj;
            	if (resp!=null){
            		// gun_list is replaced and the adapter emptied before the null check, so a
            		// response without a list leaves the list blank.
            		gun_list=resp.getList();
            		adapter_listview.removeAll();
            		if (gun_list!=null){
            			adapter_listview.refesh(gun_list);
            		}
            		else{
            			FragmentCheckNew.temperature_gun=null;
                		Toast.makeText(context, context.getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
                	}
            	}
            	else{
            		FragmentCheckNew.temperature_gun=null;
            		Toast.makeText(context, context.getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
            	}
            }
        }
    };
	
	/**
	 * user_id is read once here, so every later request uses the value stored at construction.
	 */
	public FragmentCheckTemperatureView(Activity context){
		this.context=context;
		inflater=LayoutInflater.from(this.context);
		user_id=PreferencesUtils.getString(this.context, "user_id");
	}
	
	public View getView(){
		try{		
			db_check_gun=new dbs_check_gun(context);
			cmd_view_container=inflater.inflate(R.layout.fragment_check_temperature_new, null);			
			head_view=inflater.inflate(R.layout.fragment_check_temperature_new_head, null);
			mPullToRefreshView=(SwipeRefreshLayout)cmd_view_container.findViewById(R.id.main_pull_refresh_view);
			mPullToRefreshView.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, 
	    			android.R.color.holo_orange_light, android.R.color.holo_red_light);
			temperature_listview=(ListView)cmd_view_container.findViewById(R.id.fragment_check_temperature_listview);
			// the header is no gun: a tap on it selects nothing
			temperature_listview.addHeaderView(head_view, null, false);
			adapter_listview=new adapter_fragment_check_temperature_listview(context);
			temperature_listview.setAdapter(adapter_listview);
			temperature_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	    		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	    			// position 0 is the header view
	    			adapter_listview.setSelectedGun(position-1);
	    			// With the header at position 0, tapping the first gun (position 1) reads
	    			// adapter index 0.
	    			table_check_gun gun=(table_check_gun)adapter_listview.getItem(position-1);
	    			// The selection is published to the static field and two preferences, and then
	    			// the Bluetooth thread manager is told to stop its threads with false.
	    			FragmentCheckNew.temperature_gun=gun;
	    			PreferencesUtils.putString(context, "selected_gun_mac", gun.getMac());
	    			PreferencesUtils.putString(context, "selected_gun_code", gun.getCode());
		    		manage_blue_tooth_threads.getInstance().stop_all_threads(false);
	    		}
	    	});
			mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			    public void onRefresh() {
					try{
						// A pull goes straight to the server through the handler's 589909 branch,
						// skipping the local table.
						handler.sendEmptyMessage(589909);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
		    });
		}catch(Exception e){
			
		}
        return cmd_view_container;
	}
	
	/**
	 * Sends the stored user_id; the handler passed in is the one whose 131073 and 131074 branches
	 * read the outcome.
	 */
	private void f_refresh_temperature_guns(){
		interface_app_get_check_gun_byuser_req req=new interface_app_get_check_gun_byuser_req();
		req.setUser_id(user_id);
		new thread_check_get_check_gun(context,handler,req).start(); 
	}
 
	/**
	 * Prefers the local table; a null or empty result, including one left by a failed read,
	 * triggers the server request.
	 */
	private void get_temperature_gun_list(){
		try {
			String sql="select * from t_check_gun";
			gun_list=db_check_gun.do_select_data(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (gun_list!=null&&gun_list.size()>0){
			adapter_listview.removeAll();
			adapter_listview.refesh(gun_list);
			mPullToRefreshView.setRefreshing(false);
		}else{
			f_refresh_temperature_guns();
		}
 	}
	
	/**
	 * Called directly rather than through the handler, so the local query runs on the caller's
	 * thread. It loads only when the adapter has no rows.
	 */
	public void f_refresh_when_blank(){
		if (adapter_listview.getCount()==0){
			mPullToRefreshView.setRefreshing(true);
			get_temperature_gun_list();
		}
	}
	
	private void f_show_connect_dialog(){
		bl_show_dialog=false;
		dialog= progressDialog(context.getString(R.string.wait_minite),context.getString(R.string.loading));
		dialog.show(); 
	}
	
	/**
	 * Returns a ProgressDialog carrying the message, not yet shown.
	 */
	private Dialog progressDialog(String title,String msg) {
		ProgressDialog dialog=null;
		dialog=new ProgressDialog(context);
		dialog.setMessage(msg);
		return dialog;
	}
	
	/**
	 * Dismisses the dialog only when one was created, and resets bl_show_dialog to true.
	 */
	private void f_close_connect_dialog(){
		if (dialog!=null){
			dialog.dismiss();
		}
		bl_show_dialog=true;
	}
}
