/*
 * Shows the signed-in user's health documents as a paged list that grows by one page per request.
 * A pull-down or the first load asks for page 1, and a tap at the list bottom asks for the next
 * page. Each request runs on its own thread and replies through network_handler, which stops both
 * loading indicators, merges the items into the adapter and toggles the no-data image. page_number
 * is shared by the two listeners and the handler. onDestroy recycles the bitmaps in the list that
 * was handed to the adapter.
 */
package com.dravitix.lovebabies.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.adapters.adapter_fragment_health_doc_listview;
import com.dravitix.lovebabies.databases.table_health_doc;
import com.dravitix.lovebabies.structures.interface_app_get_healthdoc_byuser_req;
import com.dravitix.lovebabies.structures.interface_app_get_healthdoc_byuser_resp;
import com.dravitix.lovebabies.threads.thread_health_get_healthdoc_by_page_list;
import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;
import com.dravitix.lovebaobei.activitys.ActivityMain_;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentHealthDocNew extends Fragment {

	private LayoutInflater inflater;
	private View main_view;
	private SwipeRefreshLayout mPullToRefreshView;
	private SwipeListView info_list_view;
	private ImageView healthdoc_mark_imageview;
	private adapter_fragment_health_doc_listview healthdoc_listview_adapter = null;
	/**
	 * Page most recently requested, counted from 1.
	 */
	private int page_number = 1;
	private String user_id;
	/**
	 * Handed to the adapter at construction and recycled in onDestroy.
	 */
	private List<Bitmap> bitmap_data = new ArrayList<Bitmap>();

	private Dialog dialog;
	// 控制对话框
	private boolean bl_show_dialog = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// Any exception here is printed and swallowed, so main_view may come back null on first
		// creation if inflation fails.
		try {
			// Read once per view creation and sent with every page request.
			user_id = PreferencesUtils.getString(getActivity(), "user_id");
			main_view = inflater.inflate(R.layout.fragment_health_doc_new,
					container, false);

			init_action_bar();
			// 获得主页面
			init_main_page();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return main_view;
	}

	// 设置自定义actionbar的属性
	private void init_action_bar() {
		// Adjusts the action bar shared through ActivityMain_ by hiding its extra controls and
		// setting this screen's title; failures are ignored so the list setup still runs.
		try {
			// title
			ActivityMain_.main_action_bar.getCmd_textview_more().setVisibility(
					View.GONE);
			ActivityMain_.main_action_bar.getCmd_imagenotify_more()
					.setVisibility(View.GONE);
			ActivityMain_.main_action_bar.getCmd_textview_title_name()
					.setText(getString(R.string.fragment_jkda));

			// 更多按钮
			ActivityMain_.main_action_bar.getCmd_imagebutton_more()
					.setVisibility(View.GONE);
			ActivityMain_.main_action_bar.getCmd_imageview_title_icon()
					.setVisibility(View.INVISIBLE);
			ActivityMain_.main_action_bar.getCmd_imageview_title_action()
					.setVisibility(View.INVISIBLE);
		} catch (Exception ex) {
		}
	}

	// 获得主要的主要页面
	private void init_main_page() {
		mPullToRefreshView = (SwipeRefreshLayout) main_view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// 没有数据显示
		healthdoc_mark_imageview = (ImageView) main_view
				.findViewById(R.id.fragment_health_doc_mark_imageview);

		info_list_view = (SwipeListView) main_view
				.findViewById(R.id.health_doc_listview);

		healthdoc_listview_adapter = new adapter_fragment_health_doc_listview(
				getActivity(), bitmap_data);
		info_list_view.setAdapter(healthdoc_listview_adapter);

		// Starts hidden; only the handler shows it, when a reply leaves the adapter empty.
		healthdoc_mark_imageview.setVisibility(View.GONE);

		// 下拉刷新
		mPullToRefreshView
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Going back to page 1 makes the handler clear the adapter before adding
						// the first non-empty reply, and the list offers more pages again.
						page_number = 1;
						info_list_view.setHasMore(true);
						f_get_healthdoc_by_page(page_number);
					}
				});
		// 点击加载更多
		info_list_view.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// page_number is raised before the request and lowered again when the request
				// fails, so the next tap asks for the failed page again.
				page_number++;
				f_get_healthdoc_by_page(page_number);
			}
		});

		// 查询数据
		f_get_healthdoc_by_page(page_number);
		// The spinner is switched on by code because the first load does not come from a pull; the
		// handler switches it off.
		mPullToRefreshView.setRefreshing(true);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 获得数据
	private void f_get_healthdoc_by_page(int showPage) {
		// 获得数据的请求参数
		interface_app_get_healthdoc_byuser_req req = new interface_app_get_healthdoc_byuser_req();
		req.setIndex(showPage);
		req.setUser_id(user_id);
		// 开始线程获得服务器数据
		new thread_health_get_healthdoc_by_page_list(getActivity(),
				network_handler, req).start();
	}

	/**
	 * Built with no looper argument, so it runs on the thread that constructs the fragment, and
	 * replies are handled there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler network_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// These three steps come before the activity check, so the indicators stop even for a
			// reply that arrives after the fragment is detached.
			f_close_connect_dialog();

			info_list_view.onBottomComplete();
			mPullToRefreshView.setRefreshing(false);
			// A reply that comes after the fragment has left its screen shows nothing more.
			if (getActivity() == null)
				return;
			// The branch marked as success. Example: after a pull-down, page 1 brings 10 items, so
			// the adapter is cleared and refilled with those 10. Later, page 3 comes back empty
			// while 20 items are shown, so paging stops and a no-more-data toast appears.
			if (msg.what == 102401) {
				// 返回成功
				interface_app_get_healthdoc_byuser_resp resp = (interface_app_get_healthdoc_byuser_resp) msg.obj;
				if (resp != null) {
					List<table_health_doc> list = resp.getList();
					if (list != null && list.size() > 0) {
						// The reply's own page (arg1) decides, so an older page that comes after
						// a pull-down does not clear the list.
						if (msg.arg1 == 1) {
							healthdoc_listview_adapter.removeAll();
						}
						for (int i = 0; i < list.size(); i++) {
							// Each document id is printed as it is added.
							System.out.println("--------" + list.get(i).getId()
									+ "--------");
							healthdoc_listview_adapter.addItem(list.get(i));

						}
						healthdoc_mark_imageview.setVisibility(View.GONE);
					} else {
						// An empty page with an empty adapter shows the no-data image over the
						// list, which can still be pulled down to try again.
						if (healthdoc_listview_adapter.getCount() == 0) {
							healthdoc_mark_imageview.setVisibility(View.VISIBLE);
						} else {
							info_list_view.setHasMore(false);
							Toast.makeText(getActivity(),
									getString(R.string.nomore_data),
									Toast.LENGTH_SHORT).show();
						}

					}
				} else {
					// A success code with no response object shows the no-data image if nothing is
					// listed, or a failure toast otherwise.
					if (healthdoc_listview_adapter.getCount() == 0) {
						healthdoc_mark_imageview.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getActivity(),
								getString(R.string.query_failed),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (msg.what == 102402) {
				// Undoes the bottom listener's increment, but never goes below 1. Example: the
				// list is on page 2, a tap asks for page 3, and the request fails, so page_number
				// returns to 2.
				if (page_number > 1)
					page_number--;
				if (healthdoc_listview_adapter.getCount() == 0) {
					healthdoc_mark_imageview.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.query_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	// /////////////////////////////显示进度条//////////////////////////////////
	@SuppressWarnings("unused")
	private void f_show_connect_dialog() {
		bl_show_dialog = false;
		dialog = progressDialog(getString(R.string.wait_minite),
				getString(R.string.loading));
		if (dialog != null)
			dialog.show();
	}

	/**
	 * Returns null when the fragment has no activity, which is why callers check for null before
	 * show.
	 */
	private Dialog progressDialog(String title, String msg) {
		ProgressDialog dialog = null;
		if (getActivity() != null) {
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(msg);
		}
		return dialog;
	}

	// /////////////////////////////隐藏进度条//////////////////////////////////
	private void f_close_connect_dialog() {
		System.out.println("-----------隐藏进度条-----------");
		// Safe to call when no dialog was ever shown, since the dismiss is guarded.
		if (dialog != null) {
			dialog.dismiss();
		}
		bl_show_dialog = true;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Recycles every non-null bitmap and then empties the list, so no bitmap stays referenced
		// after the fragment is gone.
		if (bitmap_data != null && bitmap_data.size() > 0) {
			Iterator<Bitmap> it = bitmap_data.iterator();
			while (it.hasNext()) {
				Bitmap bmp = it.next();
				if (bmp != null) {
					bmp.recycle();
				}
			}
			bitmap_data.clear();
		}
		if (healthdoc_listview_adapter != null) {
			// Drops the adapter's items too, so nothing from this list outlives the fragment.
			healthdoc_listview_adapter.clearData();
		}
		super.onDestroy();
	}

}
