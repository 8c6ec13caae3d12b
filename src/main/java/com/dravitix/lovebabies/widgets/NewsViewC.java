/*
 * Shows the news feed in a SwipeRefreshLayout as a ListView whose adapter lays cards out two per
 * row, and loads it page by page from a background fetch thread. getView sizes the cards from the
 * screen width, adds a progress footer, and wires swipe-to-refresh, the adapter's load-more
 * callback and row clicks. It then starts the first fetch with the refresh spinner on. Each fetch
 * sends the stored user id and page_number through thread_interaction_get_news_list, whose reply
 * reaches network_handler. The handler stops the spinner, hides the footer, fills the adapter and
 * advances page_number. The handler and f_action_get_first_page_news use views that exist only
 * after getView has run.
 */
package com.dravitix.lovebabies.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.birin.gridlistviewadapters.utils.OnLoadMoreRequestListener;
import com.example.loveBaby.R;
import com.dravitix.lovebabies.activitys.ActivityInteractionNewsDetail;
import com.dravitix.lovebabies.adapters.adapter_fragment_interaction_news_gridview_c;
import com.dravitix.lovebabies.commons.utils_density_transform;
import com.dravitix.lovebabies.databases.table_interaction_news;
import com.dravitix.lovebabies.structures.interface_app_get_news_req;
import com.dravitix.lovebabies.structures.interface_app_get_news_resp;
import com.dravitix.lovebabies.threads.thread_interaction_get_news_list;
import com.dravitix.lovebabies.wedget.slideingactivity.IntentUtils;

import java.util.List;

/**
 * 动态广场的容器视图
 */
public class NewsViewC {
	private Activity activity = null;
	private LayoutInflater inflater = null;
	/**
	 * Footer row holding the load-more ProgressBar. It is hidden after each reply and removed when
	 * a reply brings no items.
	 */
	protected View loadMoreFooterView;
	private SwipeRefreshLayout mPullToRefreshView;
	private ListView news_gridview;
	private View news_container = null;
	private adapter_fragment_interaction_news_gridview_c adapter_news_gridview = null;
	private Dialog dialog = null;
	private boolean bl_show_dialog = true;
	/**
	 * Next page to request. 0 becomes 1 on the first fetch, and the value grows by one after each
	 * non-empty reply.
	 */
	private int page_number = 0;
	private String upload_growth_pic_path = "";
	private interface_app_get_news_req get_news_req = null;
	private int dec_dp = 0;
	private int gridview_width = 0;
	private String user_id;

	public NewsViewC(Activity activity) {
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

	@SuppressLint("InflateParams")
	protected View getLoadMoreView() {
		// The layout is inflated without a parent, hence the lint suppression. Its root must be a
		// ProgressBar, or the cast throws.
		ProgressBar loadMoreProgress = (ProgressBar) inflater.inflate(
				R.layout.auto_load_more_footer, null);
		loadMoreProgress.setBackgroundColor(Color.LTGRAY);
		return loadMoreProgress;
	}

	protected void setLoadMoreInvisible() {
		// GONE rather than INVISIBLE, so the hidden footer takes no space in the list.
		if (loadMoreFooterView != null)
			loadMoreFooterView.setVisibility(View.GONE);
	}

	public View getView() {
		try {
			dec_dp = utils_density_transform.dip2px(activity, 5);
			System.out.println("-------------dec_dp:" + dec_dp);

			System.out
					.println("-------------activity.getWindowManager().getDefaultDisplay().getWidth()"
							+ activity.getWindowManager().getDefaultDisplay()
									.getWidth());
			// Same sizing as the grid variant. Example: a 720 px screen with dec_dp 10 gives
			// gridview_width 700 and item_image_width 330.
			gridview_width = activity.getWindowManager().getDefaultDisplay()
					.getWidth()
					- dec_dp * 2;
			news_container = inflater.inflate(
					R.layout.z_fragment_interaction_news_c, null);
			this.mPullToRefreshView = (SwipeRefreshLayout) news_container
					.findViewById(R.id.main_pull_refresh_view);

			mPullToRefreshView.setColorScheme(android.R.color.holo_blue_bright,
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);
			this.news_gridview = (ListView) news_container
					.findViewById(R.id.fragment_interaction_news_gridview);

			// A transparent cache colour hint keeps rows from being drawn over a solid fill while
			// the list scrolls.
			news_gridview.setCacheColorHint(0);
			news_gridview.setAlwaysDrawnWithCacheEnabled(true);
			int item_image_width = gridview_width / 2 - dec_dp * 2;
			System.out.println("-----------item_image_width" + item_image_width);
			// The adapter gets 2 here and the card width separately.
			adapter_news_gridview = new adapter_fragment_interaction_news_gridview_c(
					activity, 2);
			adapter_news_gridview.setImageWidth(item_image_width);
			adapter_news_gridview.setContext(activity);
			loadMoreFooterView = getLoadMoreView();

			// The footer is added before setAdapter because ListView on older platforms accepts
			// footers only before an adapter is set.
			news_gridview.addFooterView(loadMoreFooterView);
			news_gridview.setAdapter(adapter_news_gridview);
			// 调整ListView容器大小
			ViewGroup.LayoutParams params = news_gridview.getLayoutParams();
			params.width = gridview_width;
			System.out.println("-------------gridview_width:" + gridview_width);

			// The adapter calls this when it wants more rows. The request reuses page_number,
			// which the handler has already moved past the last loaded page.
			adapter_news_gridview
					.setOnLoadMoreRequestListener(new OnLoadMoreRequestListener() {

						@Override
						public void onLoadMoreRequested() {
							f_action_get_news_list();
						}
					});
			mPullToRefreshView
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// Swiping resets paging to page 1. A reply with page number 1 clears
							// the list before adding.
							page_number = 1;
							f_action_get_news_list();
						}
					});
			news_gridview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> arg0,
								View arg1, final int position, long arg3) {
							// position counts rows of two cards; the footer row after them holds none.
							if (position >= adapter_news_gridview.getCount())
								return;
							// position * 2 is the index of the first card in the clicked row; for
							// example, row 3 gives card 6. Only that card's news is opened, and
							// only when its news_id is non-empty.
							String news_id = ((table_interaction_news) adapter_news_gridview
									.getCardData(position * 2)).getNews_id();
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
			// The spinner is turned on after the request starts, and network_handler turns it off
			// on any reply.
			f_action_get_news_list();
			// 第一次加载这个数据的时候，显示刷新动画
			mPullToRefreshView.setRefreshing(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return news_container;
	}

	/**
	 * No progress dialog is opened here; the swipe spinner and the footer show that loading is
	 * under way. Exceptions are swallowed.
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
		} catch (Exception ex) {

		}
	}

	/**
	 * Before getView, mPullToRefreshView is null. The resulting exception is caught and nothing is
	 * fetched.
	 */
	public void f_action_get_first_page_news() {
		try {
			page_number = 1;
			mPullToRefreshView.setRefreshing(true);
			f_action_get_news_list();
		} catch (Exception ex) {
		}
	}

	/**
	 * The Handler binds to the Looper of the constructing thread, normally the UI thread, so it
	 * may touch the views.
	 */
	private Handler network_handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			f_close_connect_dialog();
			// The spinner and footer are reset before the result is checked, so they stop on
			// success and failure alike.
			mPullToRefreshView.setRefreshing(false);
			setLoadMoreInvisible();
			// 69633: 获取动态列表成功, 69634: 获取失败
			if (msg.what == 69633) {
				interface_app_get_news_resp news_resp = (interface_app_get_news_resp) msg.obj;
				if (news_resp != null) {
					// clearList on a page-1 reply replaces all cards. addItemsInGrid then appends
					// the whole list in one call and page_number moves on. Example: page 1 with
					// items leaves page_number at 2.
					if (news_resp.getPage_number() == 1) {
						adapter_news_gridview.clearList();
					}
					List<table_interaction_news> news_list = news_resp
							.getNews();
					if (news_list != null && news_list.size() > 0) {
						adapter_news_gridview.addItemsInGrid(news_list);
						page_number++;
					} else {
						// An empty reply removes the footer, and nothing here adds it back.
						// page_number is kept, so a later load-more asks for the same page.
						news_gridview.removeFooterView(loadMoreFooterView);
						Toast.makeText(activity,
								activity.getString(R.string.nomore_data),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity,
							activity.getString(R.string.query_failed),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 69634) {
				f_close_connect_dialog();
				Toast.makeText(activity,
						activity.getString(R.string.query_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 显示提示框
	 */
	private void f_show_connect_dialog() {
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
		if (dialog != null) {
			dialog.dismiss();
		}
		bl_show_dialog = true;
	}

	/**
	 * Only empties the adapter; the swipe view and handler are left as they are.
	 */
	public void onDestory() {
		if (adapter_news_gridview != null) {
			adapter_news_gridview.clearList();
		}
	}
}
