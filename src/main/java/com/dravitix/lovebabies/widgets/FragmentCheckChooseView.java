/*
 * Shows the user's baby list in a swipe-to-refresh list, with an alphabet side bar and a search
 * box, and opens a result screen when a baby is tapped. getView inflates the layout and wires
 * every listener, so it must run before any refresh method or handler message. Data comes either
 * from the local t_check_baby table or from a background request thread. Both paths sort the list
 * with utils_check_baby_character_comparator and push it into the adapter. The public handler
 * receives the thread's replies and the side bar's letter messages, while get_baby_list_handler
 * chooses between the network load and the local load.
 */
package com.dravitix.lovebabies.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.activitys.ActivityCheckAddResult;
import com.dravitix.lovebabies.adapters.adapter_fragment_check_baby_listview;
import com.dravitix.lovebabies.commons.utils_check_baby_character_comparator;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.databases.dbs_check_baby;
import com.dravitix.lovebabies.databases.table_check_baby;
import com.dravitix.lovebabies.listeners.listener_fragment_interaction_contacts_sidebar_on_letter_change;
import com.dravitix.lovebabies.structures.interface_app_get_check_baby_list_byuser_req;
import com.dravitix.lovebabies.structures.interface_app_get_check_baby_list_byuser_resp;
import com.dravitix.lovebabies.threads.thread_check_get_check_baby_list_byuser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentCheckChooseView {
	private utils_common_tools tools=new utils_common_tools();
	private ListView cmd_listview_contacts=null;
	private ContactsSideBar cmd_sidebar_letters=null;
	private TextView cmd_textview_selected_letters=null;
	/**
	 * Full sorted list kept as the source for search; the adapter may hold only a filtered subset
	 * of it.
	 */
	private List<table_check_baby> list_check_baby=null;
	private dbs_check_baby db_check_baby=null;
	private EditText search_edittext=null;
	private adapter_fragment_check_baby_listview adapter_check_baby_listview=null;
	private SwipeRefreshLayout mPullToRefreshView;
	private Activity context;
	private LayoutInflater inflater;
	private String user_id;
	private Dialog dialog;
	private boolean bl_show_dialog=true;
	private View cmd_view_container=null;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates this object. Every message first dismisses any progress dialog and stops the refresh
	 * spinner.
	 */
	public Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
        	f_close_connect_dialog();
 	        mPullToRefreshView.setRefreshing(false);
        	try{
        		// what 20483 carries the touched side-bar letter in obj, and its string form is
        		// used to scroll the list.
        		if (msg.what == 20483) {
     				f_action_jump_letter_position (msg.obj.toString());
            	}else if (msg.what==131078){
            		Toast.makeText(context, context.getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
            	}else if (msg.what==131077){
            		// what 131077 carries the thread's response; a null response or a null list
            		// shows the query-failed toast and keeps the current rows.
            		interface_app_get_check_baby_list_byuser_resp resp=(interface_app_get_check_baby_list_byuser_resp)msg.obj;
            		if (resp!=null){
	            		if (resp.getList()!=null){
	            			// The old rows are cleared before the new list replaces
	            			// list_check_baby, so a later search filters the fresh data.
	            			adapter_check_baby_listview.removeAll();
		           			list_check_baby=resp.getList();
		           			Collections.sort(list_check_baby, new utils_check_baby_character_comparator());
		           			adapter_check_baby_listview.refesh(list_check_baby);
	            		}else{
	            			 Toast.makeText(context, context.getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
	            		}
	            	}
	            	else{
	            		Toast.makeText(context, context.getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
	            	}	  
            	}
           }catch(Exception ex){
        	   
           }
            
        }
    };
    /**
     * what 1 always queries the server. Any other value tries the local database first and falls
     * back to the server only when the table is empty.
     */
    private Handler get_baby_list_handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what==1){
				query_check_baby_list();
			}else{
				f_get_check_baby_list();
			}
		}
	};
	
    /**
     * user_id is read once here, so every later request uses the value stored at construction.
     */
    public FragmentCheckChooseView(Activity context){
    	this.context=context;
		inflater=LayoutInflater.from(this.context);
		user_id= PreferencesUtils.getString(context, "user_id");
    }
    
    /**
     * Inflates the layout and attaches the adapter and listeners. Any exception is printed, and
     * the partly built view, or null if inflation failed, is still returned.
     */
    public View getView(){
    	try{
	    	db_check_baby=new dbs_check_baby(context);
	    	cmd_view_container=inflater.inflate(R.layout.fragment_check_choose_new, null);
	    	search_edittext=(EditText)cmd_view_container.findViewById(R.id.contact_search_edittext);
	    	mPullToRefreshView=(SwipeRefreshLayout)cmd_view_container.findViewById(R.id.main_pull_refresh_view);
	    	mPullToRefreshView.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, 
	    			android.R.color.holo_orange_light, android.R.color.holo_red_light);
	    	cmd_listview_contacts=(ListView)cmd_view_container.findViewById(R.id.fragment_check_contacts_listview_contacts);
	    	list_check_baby=new ArrayList<table_check_baby>();
	    	adapter_check_baby_listview=new adapter_fragment_check_baby_listview(context);
	    	cmd_listview_contacts.setAdapter(adapter_check_baby_listview);
	    	mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
				public void onRefresh() {
					try{
						// A pull always goes to the server (what 1), bypassing the local table.
						get_baby_list_handler.sendEmptyMessage(1);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
		    });
	    	cmd_listview_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	    		public void onItemClick(AdapterView<?> parent, View view,
	    	            int position, long id) {
	    			System.out.println("item click 事件");
	    			// The item comes from the adapter, not from list_check_baby, so after a search
	    			// the position maps into the filtered rows.
	    			table_check_baby baby=(table_check_baby)adapter_check_baby_listview.getItem(position);
	     		    Intent intent = new Intent();
	    			intent.setClass(context,ActivityCheckAddResult.class);
	     		    Bundle bundle = new Bundle();  
	    		    bundle.putSerializable("baby_info", baby);
	    		    intent.putExtras(bundle);
	    		    // Uses request code 0, so the result goes to the host activity's
	    		    // onActivityResult rather than to this class.
	    		    context.startActivityForResult(intent, 0);
	    		}
	    	});
	    	cmd_textview_selected_letters=(TextView)cmd_view_container.findViewById(R.id.fragment_check_contacts_textview_selected_letters);
	    	cmd_sidebar_letters=(ContactsSideBar)cmd_view_container.findViewById(R.id.fragment_check_contacts_sidebar_letters);
	    	cmd_sidebar_letters.setTextView(cmd_textview_selected_letters);
	    	// The listener is given the public handler, whose what 20483 branch scrolls the list
	    	// to a letter.
	    	cmd_sidebar_letters.setOnTouchingLetterChangedListener(new listener_fragment_interaction_contacts_sidebar_on_letter_change(handler));
	    	search_edittext.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					System.out.println("search_edittext onTextChanged ...");
					// Reads the whole field rather than s, so the filter always uses the complete
					// current text.
					String search_key=search_edittext.getText().toString();
					System.out.println("search_key:"+search_key);
			    	// An empty key restores the full list.
			    	if (search_key==null||search_key.length()==0){
	    				adapter_check_baby_listview.refesh(list_check_baby);
	    			}else{
	    				if (list_check_baby!=null&&list_check_baby.size()>0){
		    				List<table_check_baby> result_list=new ArrayList<table_check_baby>();
			    			for (int i=0;i<list_check_baby.size();i++){
			    				String user_name=list_check_baby.get(i).getBaby_name();
			    				// The match is a case-sensitive substring test: with the key "an",
			    				// "Hannah" matches at index 1 but "Anna" does not.
			    				if (user_name.indexOf(search_key)>-1){
			    					result_list.add(list_check_baby.get(i));
			    				}
			    			}
			    			System.out.println("搜索结果："+result_list.size()+"个");
			    			// Each pass filters list_check_baby afresh, so deleting characters
			    			// widens the result again.
			    			adapter_check_baby_listview.removeAll();
			    			adapter_check_baby_listview.refesh(result_list);
		    			}
	    			}	
			    	System.out.println("list_check_baby:"+list_check_baby.size());
			    	System.out.println("adapter_check_baby_listview:"+adapter_check_baby_listview.getCount());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					System.out.println("beforeTextChanged");
				}

				@Override
				public void afterTextChanged(Editable s) {
					System.out.println("afterTextChanged");
				}
	    	});
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return cmd_view_container;
    }
    
    /**
     * Requests this user's list on a new thread; the handler passed in is the one whose 131077 and
     * 131078 branches read the outcome.
     */
    private void query_check_baby_list(){
    	interface_app_get_check_baby_list_byuser_req req=new interface_app_get_check_baby_list_byuser_req();
		req.setUser_id(user_id);
 		new thread_check_get_check_baby_list_byuser(context,handler,req).start();
    }
    
    /**
	 * 获取宝贝列表
	 */
	private void f_get_check_baby_list(){
		// Loads every stored baby; if the read throws, the previous list_check_baby stays in
		// place.
		try {
			String sql="select * from t_check_baby";
			list_check_baby=db_check_baby.do_select_data(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A non-empty local result is shown directly and the spinner stopped. A null or empty one
		// falls through to the same server request as query_check_baby_list.
		if (list_check_baby!=null&&list_check_baby.size()>0){
   			System.out.println("--------------排序前-----------------");
   			for (table_check_baby temp:list_check_baby){
   				System.out.println(temp.getBaby_name());
   			}
   			Collections.sort(list_check_baby, new utils_check_baby_character_comparator());
   			adapter_check_baby_listview.removeAll();
   			adapter_check_baby_listview.refesh(list_check_baby);
   			mPullToRefreshView.setRefreshing(false);
   		}else{
   			interface_app_get_check_baby_list_byuser_req req=new interface_app_get_check_baby_list_byuser_req();
   			req.setUser_id(user_id);
   	 		new thread_check_get_check_baby_list_byuser(context,handler,req).start();
   		}
	}
 
	/**
	 * Loads only while the adapter is empty, so calling it each time the view is shown does not
	 * reload existing rows.
	 */
	public void refresh_data_when_blank(){
		if (adapter_check_baby_listview.getCount()==0){
			mPullToRefreshView.setRefreshing(true);
			get_baby_list_handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * Scrolls to the row the adapter reports for the letter's first character; an empty string or
	 * any other failure is swallowed and the list stays put.
	 */
	private void f_action_jump_letter_position(String letter) {
    	try{
	    	System.out.println("letter:"+letter);
	    	int position = adapter_check_baby_listview.getPositionForSection(letter.charAt(0));
	    	System.out.println("position:"+position);
	        cmd_listview_contacts.setSelection(position);
    	}catch(Exception e){
    		
    	}
    }
	
	/**
	 * Clears bl_show_dialog and shows a progress dialog with the loading text.
	 */
	private void f_show_connect_dialog(){
		bl_show_dialog=false;
		dialog= progressDialog(context.getString(R.string.wait_minite),context.getString(R.string.loading));
		dialog.show(); 
	}
	
	/**
	 * Sets only the message and returns the dialog without showing it.
	 */
	private Dialog progressDialog(String title,String msg) {
		ProgressDialog dialog=null;
		dialog=new ProgressDialog(context);
		dialog.setMessage(msg);
		return dialog;
	}
	
	/**
	 * Dismisses the dialog only when one was created, and always resets bl_show_dialog to true.
	 */
	private void f_close_connect_dialog(){
		System.out.println("-----------隐藏进度条-----------");
		if (dialog!=null){
			dialog.dismiss();
		}
		bl_show_dialog=true;
	}
}
