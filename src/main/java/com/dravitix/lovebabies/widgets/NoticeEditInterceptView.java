/*
 * Shows a pull-to-refresh, paged list of notices awaiting the stored user's audit, and opens an
 * audit screen for a tapped notice. getView inflates the layout, wires the refresh, bottom and
 * item listeners, and starts loading. Each load goes through f_refresh_data, whose background
 * thread replies to network_handler, which fills or clears the adapter. notice_page_number is
 * shared state: refresh and a successful audit result reset it to 1, each bottom event raises it,
 * and a failure reply lowers it. getView must run before onActivityResult, since listview is
 * created there.
 */
package com.dravitix.lovebabies.widgets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.activitys.ActivityInteractionNoticeAudit;
import com.dravitix.lovebabies.activitys.ActivityInteractionNoticeEditor;
import com.dravitix.lovebabies.adapters.adapter_fragment_interaction_notice_audit_listview;
import com.dravitix.lovebabies.contants.global_request_codes;
import com.dravitix.lovebabies.contants.global_result_codes;
import com.dravitix.lovebabies.databases.table_interaction_notice_audit;
import com.dravitix.lovebabies.structures.interface_app_get_notice_audit_list_req;
import com.dravitix.lovebabies.structures.interface_app_get_notice_audit_list_resp;
import com.dravitix.lovebabies.threads.thread_interaction_get_notice_audit_list;

import java.util.ArrayList;
import java.util.List;

public class NoticeEditInterceptView {
	private View main_view=null;
	private Activity context; 
	private LayoutInflater inflater;
	private com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView listview;
	/**
	 * Starts at 0; f_refresh_data turns any value of 0 or less into 1, so the first load asks for
	 * page 1.
	 */
	private int notice_page_number=0;  
	private ActivityInteractionNoticeEditor.ShowProgressDialogListener showProgressListner=null;
	private String  user_id; 
	private List<Bitmap> bitmap_data=new ArrayList<Bitmap>();
	private adapter_fragment_interaction_notice_audit_listview audit_adapter;
	private SwipeRefreshLayout mPullToRefreshView;
	public NoticeEditInterceptView(Activity context) {
		super();
		this.context = context;
		inflater=LayoutInflater.from(context);
		// Read once here and sent as the auditer on every request.
		user_id=PreferencesUtils.getString(context, "user_id");
	}


	public View getView() {
		try {
			main_view = inflater.inflate(R.layout.activity_interaction_notice_editor_intercept, null);

			mPullToRefreshView=(SwipeRefreshLayout) main_view.findViewById(R.id.main_pull_refresh_view);
			mPullToRefreshView.setColorScheme(android.R.color.holo_blue_bright, 
	                android.R.color.holo_green_light, 
	                android.R.color.holo_orange_light, 
	                android.R.color.holo_red_light);
			
			listview = (com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView)main_view.findViewById(R.id.fragment_interaction_notice_audit_listview);

			listview.setCacheColorHint(0);
			listview.setAlwaysDrawnWithCacheEnabled(true);
   
			audit_adapter=  new  adapter_fragment_interaction_notice_audit_listview(context);    
			listview.setAdapter(audit_adapter);
			
			mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() { 
				@Override
				public void onRefresh() {
					// Page 1 clears the list on reply, and setHasMore(true) re-enables bottom
					// loading, which an earlier empty page may have turned off.
					notice_page_number=1;
					listview.setHasMore(true);
					f_refresh_data();		
				}
			});
 
			// reaching the bottom of the list loads the next page
			listview.setOnBottomListener(new View.OnClickListener() { 
				@Override
				public void onClick(View view) { 
					Message msg = new Message();
					msg.what = 28674;
					// The page is not advanced here; change_ui_handler reacts only to this code by
					// raising the page number and loading.
					change_ui_handler.sendMessage(msg);
				}
			});

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) { 
					
					table_interaction_notice_audit notice=(table_interaction_notice_audit) audit_adapter.getItem(position);
					System.out.println("notice_id-->"+notice.getNotice_id());
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("notice", notice);
					intent.putExtras(bundle);
					intent.setClass(context, ActivityInteractionNoticeAudit.class); 
					// The result goes to the Activity, so it must pass it on to this class's
					// onActivityResult for the list to reload.
					context.startActivityForResult(intent, global_request_codes.REQUEST_NOTICE_AUDIT);

				}

			});
			
			// setRefreshing(true) only shows the spinner and does not fire onRefresh, so this call
			// sends the only first request.
			f_refresh_data();
			mPullToRefreshView.setRefreshing(true);
		} catch (Exception e) { 
			 
		} 
		return main_view;
	}

	private Handler change_ui_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what ==28674)
			{ 
				// Example: after page 1, a bottom event asks for page 2; if that reply is the
				// failure code, the page drops back to 1 and the next bottom event asks for page 2
				// again.
				notice_page_number++; 
				f_refresh_data();
			}
		}
	};

	private void f_refresh_data()
	{  
		interface_app_get_notice_audit_list_req req=  new interface_app_get_notice_audit_list_req();
		req.setAuditer(user_id);
		// Fixed filter values sent with every request.
		req.setAudit_state("9");
		req.setAudit_type("1");
		notice_page_number=notice_page_number<=0?1:notice_page_number;
		req.setPage_number(notice_page_number);
		new thread_interaction_get_notice_audit_list(context,network_handler,req).start();
	}

	private Handler network_handler = new Handler() {

		public void handleMessage(Message msg) { 
			// Both indicators stop before the reply is checked, so they end on success, failure or
			// any other code.
			mPullToRefreshView.setRefreshing(false);
			listview.onBottomComplete();
			if (msg.what == 589926) {
				interface_app_get_notice_audit_list_resp  resp=(interface_app_get_notice_audit_list_resp)msg.obj; 
				// A null response leaves the list as it is.
				if(resp!=null)
				{
					// the first page replaces the current list
					if(msg.arg1 <= 1) 
					audit_adapter.removeAll();

					List<table_interaction_notice_audit> notice_list=resp.getNotices();
					if(notice_list!=null&&notice_list.size()>0)
					{
						for (table_interaction_notice_audit notice_history : notice_list) {
							System.out.println("getNotice_content----"+notice_history.getNotice_content());
							System.out.println("getNotice_title----"+ notice_history.getNotice_title());
							System.out.println("getCreate_time----"+ notice_history.getCreate_time());
							audit_adapter.addItem(notice_history); 
						}
						notice_list.clear();
			
					}
					else
					{  
						// Bottom loading stays off until a refresh or audit result turns it on;
						// the toast shows only past page 1, so an empty first page just leaves an
						// empty list.
						listview.setHasMore(false); 
						if(msg.arg1 > 1)
							Toast.makeText(context, context.getString( R.string.nomore_data),Toast.LENGTH_SHORT).show();
					}  
				}
			} else if (msg.what == 589927) {
				// the failed page is asked again at the next bottom event
				if (notice_page_number > 1)
					notice_page_number--;
			}
		}
	};



	public ActivityInteractionNoticeEditor.ShowProgressDialogListener getShowProgressListner() {
		return showProgressListner;
	}



	public void setShowProgressListner(
			ActivityInteractionNoticeEditor.ShowProgressDialogListener showProgressListner) {
		this.showProgressListner = showProgressListner;
	}
	public void onDestory(){
		// Recycles each non-null bitmap, then drops the list; bitmap_data is null afterwards, so
		// this is meant for the end of the view's life.
		if(bitmap_data !=null && bitmap_data.size() > 0){
			for(Bitmap bmp : bitmap_data){
				if(bmp !=null){
					bmp.recycle();
				}
			}
			bitmap_data.clear();
		}
		bitmap_data =null;
	}



	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the audit screen reloads, starting again from page 1 so
		// the list is replaced.
		if(requestCode ==global_request_codes.REQUEST_NOTICE_AUDIT  && resultCode ==global_result_codes.RESULT_OK){
			notice_page_number=1;
			listview.setHasMore(true);
			f_refresh_data();
		} 		
	}
}
