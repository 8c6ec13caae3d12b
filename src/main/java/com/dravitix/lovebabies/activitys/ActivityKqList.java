/*
 * Shows the current baby's attendance records as a paged list, with pull-to-refresh at the top and
 * load-more at the bottom. AndroidAnnotations injects the views and calls init_view, which reads
 * the credentials and baby ID, wires both gestures and loads page 1. Each load sends its request
 * on a background thread in get_kq_data, then hands the parser to parseKqResult on the UI thread,
 * which updates the paging state and the adapter. pageNo and totalPage are shared by these steps;
 * a totalPage of -1 means no page count is known yet.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.adapters.adapter_activity_kq_listview;
import com.dravitix.lovebabies.contants.global_result_codes;
import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;
import com.dravitix.lovebaobei.common.BaseRequestParams;
import com.dravitix.lovebaobei.constants.Constants;
import com.dravitix.lovebaobei.http.HttpUtils;
import com.dravitix.lovebaobei.http.json.KqJsonParser;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Description:考勤列表
 */
@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_kq_list)
public class ActivityKqList extends Activity {
	@ViewById(R.id.head_left_imageview)
	protected ImageView head_btn_left; // 标论栏左边按钮(标题栏)
	@ViewById(R.id.head_right_imageview)
	protected ImageView head_btn_right; // 标论栏右边按钮(标题栏)
	@ViewById(R.id.head_title_textview)
	protected TextView head_title; // 标论栏文字(标题栏)

	@ViewById(R.id.main_pull_refresh_view)
	protected SwipeRefreshLayout mPullToRefreshView;
	@ViewById(R.id.kq_listview)
	protected SwipeListView listview;

	private String current_month;
	private Date today;

	// 页码
	private int pageNo = 1;
	private String user_id;
	private String loginCode;
	private String babyId;
	private int totalPage = -1;
	private adapter_activity_kq_listview adapter_listview; // 考勤适配器

	@AfterViews
	protected void init_view() {
		user_id = PreferencesUtils.getString(ActivityKqList.this,
				"user_id");
		loginCode = PreferencesUtils.getString(ActivityKqList.this,
				"loginCode");
		// The baby ID comes from the intent extra "baby_id" and is sent with every page request.
		babyId = this.getIntent().getStringExtra("baby_id");
		init_top_bar();

		// 设置触摸刷新颜色
		mPullToRefreshView.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		listview.setCacheColorHint(0); // 设置拖动列表的时候防止出现黑色背景
		listview.setAlwaysDrawnWithCacheEnabled(true);// 提高绘制效率
		adapter_listview = new adapter_activity_kq_listview(ActivityKqList.this);
		listview.setAdapter(adapter_listview);
		// 底部刷新
		listview.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// More pages are loaded while the count is unknown or pages remain. For example,
				// with totalPage 3, pageNo 2 fetches page 3, while pageNo 3 shows the no-more
				// toast and stops the footer.
				if (totalPage == -1 || totalPage > pageNo) {
					// pageNo advances before the request; parseKqResult steps it back if the
					// response is rejected.
					pageNo++;
					get_kq_data(loginCode);
				} else {
					showShortToast(getString(R.string.nomore_data));
					listview.onBottomComplete();
					listview.setHasMore(false);
				}
			}
		});
		// 顶部刷新
		mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts from page 1; the old rows are cleared only once page 1
				// returns data.
				pageNo = 1;
				listview.setHasMore(true);
				get_kq_data(loginCode);
			}
		});
		// The spinner is started by hand for the first load, since no gesture started it.
		mPullToRefreshView.setRefreshing(true);
		get_kq_data(loginCode);

	}

	private void init_top_bar() {
		// 标题栏标题设置
		head_title.setText(getString(R.string.title_kq_list));
		// 是否显示右边按钮
		head_btn_right.setVisibility(View.GONE);
		// 事件
		head_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 退出当前Activity
				setResult(global_result_codes.RESULT_CANCEL);
				finish();
			}
		});
	}

	/**
	 * Runs off the UI thread. The post fills kqParser, which is then handed to parseKqResult.
	 */
	@Background
	protected void get_kq_data(String loginCode) {
		try {
			// 解析器
			KqJsonParser kqParser = new KqJsonParser();
			// 请求json
			String funcId = "getPageAttendenceList";
			JSONObject jsonParam = BaseRequestParams
					.getBaseRequestJsonParams(funcId);
			jsonParam.put("userId", user_id);
			jsonParam.put("loginCode", loginCode);
			jsonParam.put("pageSize", getString(R.string.page_size));
			jsonParam.put("pageNo", pageNo);
			jsonParam.put("babyId", babyId);
			System.out.println("userId-->" + user_id);
			System.out.println("babyId-->" + babyId);
			System.out.println("pageSize-->" + getString(R.string.page_size));
			System.out.println("pageNo-->" + pageNo);
			// 发送请求
			HttpUtils.commonPostRequest(kqParser, jsonParam,
					Constants.new_interface_url);
			parseKqResult(kqParser);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@UiThread
	void parseKqResult(KqJsonParser kqParser) {

		try {
			// Both loading indicators are stopped before parsing, so they end even if parsing
			// throws.
			listview.onBottomComplete();
			mPullToRefreshView.setRefreshing(false);
			kqParser.parseListKqData();

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// In the finally block, paging state updates whenever manageBaseProcess accepts the
			// response, even if parsing threw.
			if (kqParser.manageBaseProcess(ActivityKqList.this)) {
				totalPage = kqParser.totalPage;
				// Reaching the last reported page turns off further loading.
				if (totalPage == pageNo) {
					listview.setHasMore(false);
				}
				// Page 1 replaces the rows and later pages append; an empty or missing list also
				// ends loading more.
				if (kqParser.kqList != null && kqParser.kqList.size() > 0) {
					// 如果是第一页，清空原有数据
					if (pageNo == 1) {
						adapter_listview.clearDatas();
					}
					adapter_listview.refreshDatas(kqParser.kqList);
				} else {
					listview.setHasMore(false);
				}

			} else if (pageNo > 1) {
				// On a rejected response the page advance is undone, so the next bottom load asks
				// for the same page; page 1 stays at 1.
				pageNo--;
			}
		}
	}

	private void showShortToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

}
