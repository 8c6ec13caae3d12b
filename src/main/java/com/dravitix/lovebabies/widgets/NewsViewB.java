/*
 * Builds a two-column news grid inside a pull-to-refresh container and fills it page by page from
 * a background fetch thread. getView inflates the layout, sizes the grid from the screen width,
 * wires header and footer refresh and item clicks, and starts the first fetch. Each fetch sends
 * the stored user id and page_number to thread_interaction_get_news_list and opens a progress
 * dialog. The thread replies through network_handler, which dismisses the dialog, fills the
 * adapter and advances page_number. getView must run before a reply arrives, because the handler
 * writes into the adapter that getView creates.
 */
package com.dravitix.lovebabies.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.activitys.ActivityInteractionNewsDetail;
import com.dravitix.lovebabies.adapters.adapter_fragment_interaction_news_gridview;
import com.dravitix.lovebabies.commons.utils_density_transform;
import com.dravitix.lovebabies.databases.table_interaction_news;
import com.dravitix.lovebabies.structures.interface_app_get_news_req;
import com.dravitix.lovebabies.structures.interface_app_get_news_resp;
import com.dravitix.lovebabies.threads.thread_interaction_get_news_list;
import com.dravitix.lovebabies.wedget.slideingactivity.IntentUtils;

import java.util.List;

public class NewsViewB {
	private Activity activity = null;
	private LayoutInflater inflater = null;
	private PullToRefreshView mPullToRefreshView;// 下拉刷新
	private GridView news_gridview;
	private View news_container = null;
	private adapter_fragment_interaction_news_gridview adapter_news_gridview = null;
	private Dialog dialog = null;
	private boolean bl_show_dialog = true;
	/**
	 * Next page to request. 0 means no page has been asked for yet, and f_action_get_news_list
	 * turns it into 1. It grows by one after each non-empty reply, so a footer pull asks for the
	 * page after the last one loaded.
	 */
	private int page_number = 0;
	private String upload_growth_pic_path = "";
	private interface_app_get_news_req get_news_req = null;
	private int dec_dp = 0;
	private int gridview_width = 0;
	private String user_id;

	/**
	 * The user id is read once here, so every fetch sends the id stored when the object was built.
	 * upload_growth_pic_path is the three stored path strings joined in order.
	 */
	public NewsViewB(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		upload_growth_pic_path = "";
		upload_growth_pic_path += PreferencesUtils.getString(activity,
				"sys_path_sd_card");
		upload_growth_pic_path += PreferencesUtils.getString(activity,
				"sys_path_app_folder");
		upload_growth_pic_path += PreferencesUtils.getString(activity,
				"sys_path_cache");
		user_id = PreferencesUtils.getString(activity, "user_id");
	}

	public View getView() {
		try {
			dec_dp = utils_density_transform.dip2px(activity, 5);
			System.out.println("-------------dec_dp:" + dec_dp);

			System.out
					.println("-------------activity.getWindowManager().getDefaultDisplay().getWidth()"
							+ activity.getWindowManager().getDefaultDisplay()
									.getWidth());
			// dec_dp is the pixel value dip2px gives for 5. It is taken off both sides of the
			// screen and twice off each card. Example: a 720 px screen with dec_dp 10 gives
			// gridview_width 700 and item_image_width 700 / 2 - 20 = 330.
			gridview_width = activity.getWindowManager().getDefaultDisplay()
					.getWidth()
					- dec_dp * 2;
			news_container = inflater.inflate(
					R.layout.z_fragment_interaction_news_b, null);
			this.mPullToRefreshView = (PullToRefreshView) news_container
					.findViewById(R.id.main_pull_refresh_view);
			this.news_gridview = (GridView) news_container
					.findViewById(R.id.fragment_interaction_news_gridview);
			int item_image_width = gridview_width / 2 - dec_dp * 2;
			System.out.println("-----------item_image_width" + item_image_width);
			adapter_news_gridview = new adapter_fragment_interaction_news_gridview(
					activity, item_image_width);
			news_gridview.setAdapter(adapter_news_gridview);
			// 调整GridView容器宽度
			ViewGroup.LayoutParams params = news_gridview.getLayoutParams();
			// Fixing the grid width on its layout params, together with a fixed column width and
			// NO_STRETCH, keeps both columns at item_image_width instead of letting the grid
			// spread them.
			params.width = gridview_width;
			System.out.println("-------------gridview_width:" + gridview_width);
			news_gridview.setColumnWidth(item_image_width);
			news_gridview.setNumColumns(2);
			news_gridview.setStretchMode(GridView.NO_STRETCH);
			mPullToRefreshView
					.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
						public void onHeaderRefresh(PullToRefreshView view) {
							// The fetch starts after a one-second delay. page_number is reset to 1
							// first, and a reply whose page number is 1 makes the handler clear
							// the grid before adding. notifyDataSetChanged and
							// onHeaderRefreshComplete run right after the request starts, not when
							// the reply arrives.
							mPullToRefreshView.postDelayed(new Runnable() {
								public void run() {
									System.out.println("下拉更新");
									page_number = 1;
									f_action_get_news_list();
									adapter_news_gridview.notifyDataSetChanged();
									mPullToRefreshView.onHeaderRefreshComplete();
								}
							}, 1000);
						}
					});
			mPullToRefreshView
					.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
						public void onFooterRefresh(PullToRefreshView view) {
							// Unlike the header refresh, this keeps page_number, so it requests
							// the next page as counted by the handler.
							mPullToRefreshView.postDelayed(new Runnable() {
								public void run() {
									System.out.println("上拉加载");
									f_action_get_news_list();
									adapter_news_gridview.notifyDataSetChanged();
									mPullToRefreshView.onFooterRefreshComplete();
								}
							}, 1000);
						}
					});

			news_gridview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> arg0,
								View arg1, final int position, long arg3) {
							// The detail screen opens only when the clicked item has a non-empty
							// news_id, which is passed as the "news_id" extra.
							String news_id = adapter_news_gridview.getItem(
									position).getNews_id();
							System.out.println("f_action_listview_on_item_click："
									+ news_id);
							if (news_id != null && news_id.length() > 0) {
								Intent intent = new Intent();
								intent.setClass(activity.getBaseContext(),
										ActivityInteractionNewsDetail.class);
								intent.putExtra("news_id", news_id);
								IntentUtils.startPreviewActivity(activity,
										intent, 0);
							}
						}
					});
			// The first fetch starts here. Any exception while building the view makes getView
			// return null, so callers have to check for null.
			f_action_get_news_list();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return news_container;
	}

	/**
	 * Each call starts one background request and opens a new progress dialog. Exceptions are
	 * swallowed, so a request that fails to start shows no error.
	 */
	private void f_action_get_news_list() {
		try {
			if (page_number == 0) {
				page_number = 1;
			}
			System.out.println("从网上或者缓存获取动态列表" + page_number);
			this.get_news_req = new interface_app_get_news_req();
			get_news_req.setUser_id(user_id);
			get_news_req.setPage_number(page_number);
			new thread_interaction_get_news_list(network_handler,
					get_news_req).start();
			f_show_connect_dialog();
		} catch (Exception ex) {

		}
	}

	/**
	 * Restarts paging from the first page. A reply with page number 1 clears the grid.
	 */
	public void f_action_get_first_page_news() {
		try {
			page_number = 1;
			f_action_get_news_list();
		} catch (Exception ex) {
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object.
	 * NewsViewB must therefore be built on a thread with a Looper, normally the UI thread, and
	 * replies then run there.
	 */
	private Handler network_handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			f_close_connect_dialog();
			// 69633: 获取动态列表成功, 69634: 获取失败
			if (msg.what == 69633) {
				interface_app_get_news_resp news_resp = (interface_app_get_news_resp) msg.obj;
				if (news_resp != null) {
					// A page-1 reply replaces the grid contents, and later pages append. An empty
					// list leaves page_number unchanged, so the next footer pull asks for the same
					// page again.
					if (news_resp.getPage_number() == 1) {
						adapter_news_gridview.removeAll();
					}
					List<table_interaction_news> news_list = news_resp
							.getNews();
					if (news_list != null && news_list.size() > 0) {
						for (table_interaction_news news : news_list) {
							adapter_news_gridview.addItem(news);
						}
						page_number++;
					} else {
						Toast.makeText(activity, activity.getString(R.string.nomore_data), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, activity.getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 69634) {
				f_close_connect_dialog();
				Toast.makeText(activity, activity.getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 显示提示框
	 */
	private void f_show_connect_dialog() {
		// Each call makes a fresh dialog and overwrites the dialog field, so
		// f_close_connect_dialog dismisses only the latest one.
		bl_show_dialog = false;
		dialog = progressDialog(activity.getString(R.string.wait_minite),
				activity.getString(R.string.loading));
		dialog.show();
	}

	private Dialog progressDialog(String title, String msg) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		return dialog;
	}

	/**
	 * 关闭提示框
	 */
	private void f_close_connect_dialog() {
		// dialog is null before the first fetch, so closing does nothing then.
		if (dialog != null) {
			dialog.dismiss();
		}
		bl_show_dialog = true;
	}

	/**
	 * Closes the progress dialog and clears the adapter's data; the handler may still receive a
	 * reply afterwards.
	 */
	public void onDestory() {
		f_close_connect_dialog();
		if (adapter_news_gridview != null) {
			adapter_news_gridview.clearData();
		}
	}
}
