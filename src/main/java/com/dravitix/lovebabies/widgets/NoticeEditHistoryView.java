/*
 * Shows the history of sent notices in a swipe list, with pull-down refresh and paging triggered
 * at the bottom of the list. getView inflates the layout, wires the refresh, bottom and click
 * listeners, and fetches the first page. Fetches go through f_refresh_data, which sends the user
 * id and notice_page_number to thread_interaction_get_notice_history_list. The reply reaches
 * network_handler, which stops the spinner, ends the bottom load and fills or clears the adapter.
 * A bottom event goes through change_ui_handler, which advances the page before fetching, and a
 * failed fetch moves the page back again.
 */
package com.dravitix.lovebabies.widgets;

import android.content.Context;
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
import com.dravitix.lovebabies.activitys.ActivityInteractionHistoryNoticeResult;
import com.dravitix.lovebabies.activitys.ActivityInteractionNoticeEditor;
import com.dravitix.lovebabies.adapters.adapter_fragment_interaction_notice_send_history_listview;
import com.dravitix.lovebabies.databases.table_interaction_notice_history;
import com.dravitix.lovebabies.structures.interface_app_get_notice_history_list_req;
import com.dravitix.lovebabies.structures.interface_app_get_notice_history_list_resp;
import com.dravitix.lovebabies.threads.thread_interaction_get_notice_history_list;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 		在发送单页面展示的历史发送记录
 *
 */
public class NoticeEditHistoryView {
	private Context context;
	private LayoutInflater inflater;
	private View main_view;
	private SwipeRefreshLayout mPullToRefreshView;
	private com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView history_listview;
	private adapter_fragment_interaction_notice_send_history_listview history_adapter;
	/**
	 * Page to request; 0 or less is sent as 1. It is raised before each bottom fetch and lowered
	 * after a failed one.
	 */
	private int notice_page_number = 0;
	private ActivityInteractionNoticeEditor.ShowProgressDialogListener showProgressListner = null;
	private String user_id;
	/**
	 * This list is handed to the adapter in getView and recycled by onDestory, which then sets it
	 * to null. A later getView would give the adapter null.
	 */
	private List<Bitmap>bitmap_data = new ArrayList<Bitmap>();

	/**
	 * 构造函数
	 */
	public NoticeEditHistoryView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The user id is read once, so every request sends the id stored at construction.
		user_id = PreferencesUtils.getString(context, "user_id");
	}

	/**
	 * 得到主框架
	 */
	public View getView() {
		// 加载布局
		main_view = inflater.inflate(
				R.layout.activity_interaction_notice_editor_history, null);
		mPullToRefreshView = (SwipeRefreshLayout) main_view
				.findViewById(R.id.main_pull_refresh_view);

		mPullToRefreshView.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		history_listview = (com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView) main_view
				.findViewById(R.id.fragment_interaction_notice_send_history_listview);
		history_listview.setCacheColorHint(0);
		history_listview.setAlwaysDrawnWithCacheEnabled(true);
		history_adapter = new adapter_fragment_interaction_notice_send_history_listview(
				context, bitmap_data);
		history_listview.setAdapter(history_adapter);

		mPullToRefreshView
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Setting page 1 and setHasMore(true) undoes the end-of-data state left by
						// an earlier empty reply.
						notice_page_number = 1;
						history_listview.setHasMore(true);
						f_refresh_data();
					}
				});
		// The bottom event goes through change_ui_handler instead of fetching directly, so the
		// page increment and the fetch run in a later message on that handler's thread.
		history_listview.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.what = UP_LOAD_NEW_DATA;
				change_ui_handler.sendMessage(message);
			}
		});
		history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The result screen receives the whole history row as a Serializable under
				// "notice", not just its id.
				table_interaction_notice_history notice = (table_interaction_notice_history) history_adapter
						.getItem(position);
				System.out.println("notice_id-->" + notice.getNotice_id());
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("notice", notice);
				intent.putExtras(bundle);
				intent.setClass(context,
						ActivityInteractionHistoryNoticeResult.class);
				context.startActivity(intent);
			}

		});
		// The spinner is shown after the first request starts, and network_handler turns it off on
		// any reply.
		f_refresh_data();
		mPullToRefreshView.setRefreshing(true);
		return main_view;
	}

	/**
	 * Example: with page 2 loaded, a bottom event makes the page 3 and fetches it. If that fetch
	 * fails, the 28677 branch sets the page back to 2.
	 */
	private static final int UP_LOAD_NEW_DATA = 28674;
	private Handler change_ui_handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == UP_LOAD_NEW_DATA) {
				notice_page_number++;
				f_refresh_data();
			}
		}
	};

	/**
	 * 上拉下拉刷新通知数据
	 */
	private void f_refresh_data() {
		interface_app_get_notice_history_list_req get_history_list_req = new interface_app_get_notice_history_list_req();
		get_history_list_req.setUser_id(user_id);
		// Clamping covers the initial 0 and any value lowered below 1.
		notice_page_number = (notice_page_number <= 0 ? 1 : notice_page_number);
		get_history_list_req.setPage_number(notice_page_number);
		new thread_interaction_get_notice_history_list(context,
				network_handler, get_history_list_req).start();
	}

	private Handler network_handler = new Handler() {
		public void handleMessage(final Message msg) {
			// The spinner and the bottom-loading state are reset first, on every reply, whatever
			// its result.
			mPullToRefreshView.setRefreshing(false);
			history_listview.onBottomComplete();
			// 28673: 获取历史通知列表成功, 28677: 获取失败
			if (msg.what == 28673) {
				interface_app_get_notice_history_list_resp notice_resp = (interface_app_get_notice_history_list_resp) msg.obj;
				if (notice_resp != null) {
					// When msg.arg1 is at most 1, the reply is treated as a first page and the
					// adapter is emptied before rows are added.
					if (msg.arg1 <= 1) {
						history_adapter.removeAll();
					}
					List<table_interaction_notice_history> notice_list = notice_resp
							.getNotices();
					if (notice_list != null && notice_list.size() > 0) {
						for (table_interaction_notice_history notice_history : notice_list) {
							System.out.println("getNotice_content----"+notice_history.getNotice_content());
							System.out.println("getNotice_title----"+notice_history.getNotice_title());
							System.out.println("getCreate_time----"+notice_history.getCreate_time());
							history_adapter.addItem(notice_history);
						}
						// The response's list is emptied once its rows are in the adapter.
						notice_list.clear();
					} else {
						// The toast appears only past the first page, so an empty first page just
						// leaves an empty list.
						if (msg.arg1 > 1) {
							Toast.makeText(context, context.getString(R.string.nomore_data),Toast.LENGTH_SHORT).show();
						}
						// A pull-down refresh sets it true again.
						history_listview.setHasMore(false);
					}
				}
			} else if (msg.what == 28677) {
				// the failed page is asked again at the next bottom event
				if (notice_page_number > 1)
					notice_page_number--;
			}
		};
	};

	public ActivityInteractionNoticeEditor.ShowProgressDialogListener getShowProgressListner() {
		return showProgressListner;
	}

	public void setShowProgressListner(
			ActivityInteractionNoticeEditor.ShowProgressDialogListener showProgressListner) {
		this.showProgressListner = showProgressListner;
	}

	public void onDestory() {
		// Recycles every non-null bitmap and drops the list. The adapter and handlers are left
		// alone, so a late reply still updates the list.
		if (bitmap_data != null && bitmap_data.size() > 0) {
			for (Bitmap bmp : bitmap_data) {
				if (bmp != null) {
					bmp.recycle();
				}
			}
			bitmap_data.clear();
		}
		bitmap_data = null;
	}
}
