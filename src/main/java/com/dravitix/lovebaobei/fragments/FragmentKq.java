/*
 * Shows one baby's daily arrival and departure times on a horizontally paged strip of week views.
 * The strip has month arrows, a return-to-today button and a popup for switching between the
 * user's babies. After the views are bound, initViews builds the week pages and the popup, then
 * get_kq_baby_data loads the baby list on a worker thread, and parseKqBabyResult selects the first
 * baby and requests the current month. Each checked day arrives as a KQ_RQ_CHECKED message on
 * change_ui_handler, which updates the labels and calls get_kq_data when the day has no in-time
 * yet. get_kq_data answers from the local table, the server or an empty result, depending on
 * queryMonthSet. The @UiThread parse methods then write times into the shared kq_rq_week_list
 * cells and counts into month_count_map.
 */
package com.dravitix.lovebaobei.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.activitys.ActivityKqList_;
import com.dravitix.lovebabies.commons.utils_common_date;
import com.dravitix.lovebabies.commons.utils_density_transform;
import com.dravitix.lovebabies.databases.dbs_kq_rq;
import com.dravitix.lovebabies.databases.table_kq_rq;
import com.dravitix.lovebabies.databases.table_kq_rq_week;
import com.dravitix.lovebabies.widgets.FragmentKqChildView;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.dravitix.lovebaobei.adapters.adapter_fragment_kq_popwindow;
import com.dravitix.lovebaobei.common.BaseRequestParams;
import com.dravitix.lovebaobei.constants.Constants;
import com.dravitix.lovebaobei.http.HttpUtils;
import com.dravitix.lovebaobei.http.json.KqBabyJsonParser;
import com.dravitix.lovebaobei.http.json.KqJsonParser;
import com.dravitix.lovebaobei.http.json.bean.KqBaby;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_kq)
public class FragmentKq extends Fragment {

	private LayoutInflater inflater;

	@ViewById(R.id.kq_today_imageview)
	protected ImageView today_imageview;

	// 考勤年月
	@ViewById(R.id.kq_baby_yf_textview)
	protected TextView baby_yf_textview;

	@ViewById(R.id.kq_big_rq_textview)
	protected TextView big_rq_textview;

	@ViewById(R.id.kq_rq_xq_textview)
	protected TextView rq_xq_textview;

	// 考勤入园
	@ViewById(R.id.kq_ry_textview)
	protected TextView ry_textview;

	// 考勤离园
	@ViewById(R.id.kq_ly_textview)
	protected TextView ly_textview;

	@ViewById(R.id.kq_baby_class_textview)
	protected TextView baby_class_textview;
	@ViewById(R.id.kq_baby_name_textview)
	protected TextView baby_name_textview;
	@ViewById(R.id.kq_baby_name_layout)
	protected LinearLayout baby_name_layout;

	@ViewById(R.id.kq_baby_yf_his_imageview)
	protected ImageView baby_yf_his_imageview;

	@ViewById(R.id.kq_baby_yf_next_imageview)
	protected ImageView baby_yf_next_imageview;

	@ViewById(R.id.kq_rl_viewpager)
	protected ViewPager rq_viewpager;
	/**
	 * A new instance is created and installed on each init_datas call, paging over rq_listview.
	 */
	private RQ_PagerAdapter view_page_adapter;
	/**
	 * Page views, index-aligned with kq_rq_week_list and kq_fragment_childs; init_datas clears and
	 * refills all three together.
	 */
	private List<View> rq_listview = new ArrayList<View>();
	/**
	 * Weeks currently shown, each passed to a FragmentKqChildView. Their table_kq_rq cells are the
	 * objects the parse methods write in- and out-times into, and the handler reads those times to
	 * decide whether a month must be loaded.
	 */
	private List<table_kq_rq_week> kq_rq_week_list = new ArrayList<table_kq_rq_week>();
	/**
	 * Week views, one per page; RESTORE_TEXTVIEW resets all of them except the page on screen.
	 */
	private List<FragmentKqChildView> kq_fragment_childs = new ArrayList<FragmentKqChildView>();
	private int lastVisiablePosition = 0;

	private int page_width = 0;
	/**
	 * Width of one day cell, one seventh of the screen width in pixels; page_width is seven of
	 * these. For example, a 1080 px screen gives 154 and 1078.
	 */
	private int item_width = 0;
	/**
	 * Last page index seen by onPageSelected, compared with the new index to tell forward swipes
	 * from backward ones.
	 */
	private int current_page_position = 0;
	/**
	 * Day whose details are shown. The handler sets it from each KQ_RQ_CHECKED day, and a baby
	 * switch queries its month.
	 */
	private Date check_date = null;
	/**
	 * Id of the selected baby. Empty or "0" means none: the handler then shows placeholder times,
	 * and the action-bar link only toasts.
	 */
	private String current_baby_id = "0";
	/**
	 * Month and year strings of the last checked day, taken from getYf and getNf; the month arrows
	 * rebuild a yyyy-MM date from them.
	 */
	private String current_month = "";
	private String current_year = "";
	private Date today = null;

	/**
	 * Keys made of a baby id followed by a yyyy-MM month, e.g. "12" and "2015-03" give
	 * "122015-03". Synchronized because get_kq_data reads it on a worker thread while
	 * parseKqResult adds to it on the UI thread.
	 */
	private Set queryMonthSet = Collections.synchronizedSet(new HashSet());
	/**
	 * Attendance day count per yyyy-MM month, filled by the parse methods and read by the handler
	 * when a day with times is checked. The keys carry no baby id, so loading the same month for
	 * another baby replaces the entry.
	 */
	private Map<String, Integer> month_count_map = new HashMap<String, Integer>();

	/************************************************** 弹出widow窗体 */
	private LinearLayout album_pop_window_layout;
	/**
	 * Row height in dp used by f_set_pop_window_height to size the popup.
	 */
	private final int SINGLE_POP_ITEM_HEIGHT = 38;
	private PopupWindow album_pop_window = null;
	private View popupWindowPage = null;
	private int screen_width;
	private int pop_window_height = 0;
	private int pop_window_width = 220;
	/**
	 * Horizontal offset of the popup from its anchor, computed in initViews from the screen width.
	 */
	private int pop_window_margin_left = 0;
	private ListView listview_pop_window = null;
	/**
	 * Injected by AndroidAnnotations; holds the KqBaby rows of the switch popup and records which
	 * one is checked.
	 */
	@Bean
	adapter_fragment_kq_popwindow pop_window_adapter = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Runs once the views are injected, and the order matters. init_main_page computes item_width
	 * before building the first pages. f_init_popup_window uses screen_width and the injected
	 * adapter. The loading dialog shown last is closed by the parse methods. An exception in any
	 * step skips the remaining ones without a message.
	 */
	@AfterViews
	void initViews() {
		try {
			// Read before the worker request, which sends it as userId.
			user_id = PreferencesUtils.getString(getActivity(), "user_id");
			// Created here, before any get_kq_data call reads or saves through it.
			db_kq_rq = new dbs_kq_rq(getActivity());
			screen_width = getActivity().getWindowManager().getDefaultDisplay()
					.getWidth();
			// Half the screen wide, offset by half the leftover; e.g. 1080 px gives width 540 and
			// offset 540 - 270 = 270.
			pop_window_width = screen_width / 2;
			pop_window_margin_left = (int) (screen_width / 2)
					- (int) (pop_window_width / 2);

			init_action_bar();
			init_main_page();

			// 初始化弹出弹窗
			this.f_init_popup_window();
			// 获取数据
			get_kq_baby_data();
			// 展示正在加载
			f_show_connect_dialog();
		} catch (Exception ex) {
		}
	}

	/**
	 * Configures the action bar held statically by ActivityMain_: sets the title, shows only the
	 * "more" text and hides the icon views. Tapping the text opens ActivityKqList_ with the
	 * selected baby id, or shows a toast while no baby is selected.
	 */
	private void init_action_bar() {
		try {
			ActivityMain_.main_action_bar.getCmd_textview_title_name()
					.setText(getString(R.string.fragment_ryly));

			ActivityMain_.main_action_bar.getCmd_textview_more()
					.setVisibility(View.VISIBLE);
			ActivityMain_.main_action_bar.getCmd_textview_more().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (TextUtils.isEmpty(current_baby_id)
									|| current_baby_id.equals("0")) {
								Toast.makeText(getActivity(), "您还没有考勤宝宝",
										Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										ActivityKqList_.class);
								intent.putExtra("baby_id", current_baby_id);
								getActivity().startActivity(intent);
							}
						}
					});
			ActivityMain_.main_action_bar.getCmd_imagenotify_more()
					.setVisibility(View.GONE);
			ActivityMain_.main_action_bar.getCmd_imagebutton_more()
					.setVisibility(View.INVISIBLE);
			ActivityMain_.main_action_bar.getCmd_imageview_title_icon()
					.setVisibility(View.INVISIBLE);
			ActivityMain_.main_action_bar.getCmd_imageview_title_action()
					.setVisibility(View.INVISIBLE);
		} catch (Exception ex) {
		}
	}

	/**
	 * Wires the baby-name toggle, the month arrows and the today button, sizes the pager and shows
	 * the week pages around today. Each navigation uses the same order: set check_date, rebuild
	 * the pages with init_datas, then post KQ_RQ_CHECKED for that day so the labels and data
	 * follow.
	 */
	private void init_main_page() {
		// 切换宝宝
		this.baby_name_textview.setOnClickListener(topBarOnClickListener);

		baby_yf_his_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 当前的年月
				Date current_date = utils_common_date.stringToDate(current_year
						+ "-" + current_month, "yyyy-MM");

				// Steps back one month from the shown month, e.g. year "2015" and month "03" give
				// a date in 2015-02; the next arrow does the same with +1.
				check_date = utils_common_date.getAmountMonthDate(current_date,
						-1);

				init_datas(check_date);

				table_kq_rq current_kq_rq = utils_common_date
						.getTableKqRq(check_date);
				Message message = change_ui_handler.obtainMessage(KQ_RQ_CHECKED,
						current_kq_rq);
				change_ui_handler.sendMessage(message);
			}
		});

		baby_yf_next_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 当前的年月
				Date current_date = utils_common_date.stringToDate(current_year
						+ "-" + current_month, "yyyy-MM");

				check_date = utils_common_date.getAmountMonthDate(current_date,
						1);

				init_datas(check_date);

				table_kq_rq current_kq_rq = utils_common_date
						.getTableKqRq(check_date);
				Message message = change_ui_handler.obtainMessage(KQ_RQ_CHECKED,
						current_kq_rq);
				change_ui_handler.sendMessage(message);
			}
		});

		// 返回今天
		today_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden at once; the handler shows it again whenever a day other than today is
				// checked.
				today_imageview.setVisibility(View.GONE);

				String today_str = utils_common_date.getFormatDateStr(today,
						"yyyy-MM-dd");
				String check_date_str = utils_common_date.getFormatDateStr(
						check_date, "yyyy-MM-dd");
				System.out.println("today_str-->" + today_str);
				// Compares day strings rather than Date objects, so any time on today's date
				// counts as today and nothing is rebuilt.
				if (!today_str.equals(check_date_str)) {
					check_date = today;
					init_datas(check_date);

					table_kq_rq current_kq_rq = utils_common_date
							.getTableKqRq(check_date);
					Message message = change_ui_handler.obtainMessage(
							KQ_RQ_CHECKED, current_kq_rq);
					change_ui_handler.sendMessage(message);
				}
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		System.out.println("屏幕宽度：" + dm.widthPixels);
		float density = dm.density;
		// 80 dp converted to pixels, e.g. density 2.0 gives 160 px.
		rq_viewpager.getLayoutParams().height = (int) (80 * density);
		rq_viewpager.requestLayout();

		item_width = dm.widthPixels / 7;
		page_width = item_width * 7;

		// Fixed when the page is built; every later today check in this fragment compares with
		// this date.
		today = new Date();
		check_date = today;
		// 初始化数据
		init_datas(check_date);
		table_kq_rq current_kq_rq = utils_common_date.getTableKqRq(check_date);
		Message message = change_ui_handler.obtainMessage(KQ_RQ_CHECKED,
				current_kq_rq);
		change_ui_handler.sendMessage(message);

		rq_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// On reaching the last page while swiping forward, the pages are rebuilt around
				// the first day of that week. On reaching page 0 while swiping backward, they are
				// rebuilt around the first day of the first week. init_datas then moves to the
				// middle page, so there are pages on both sides again.
				if (current_page_position < position) {
					if (position == rq_listview.size() - 1) {
						String date_string = kq_rq_week_list.get(position)
								.getTable_kq_rq_array()[0]
								.getFormatDateString();
						init_datas(utils_common_date.stringToDate(date_string,
								"yyyy-MM-dd"));
					}
				} else if (current_page_position > position) {
					if (position == 0) {
						String date_string = kq_rq_week_list.get(0)
								.getTable_kq_rq_array()[0].getFormatDateString();
						init_datas(utils_common_date.stringToDate(date_string,
								"yyyy-MM-dd"));
					}
				}

				current_page_position = position;
				System.out.println("position:" + position);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 获取中间的页数
	 */
	private int get_mid_page(int pageSize) {
		// Middle index of pageSize pages. An odd size gives the exact centre: 5 gives 5/2 - 1 = 1,
		// plus 1 = 2. An even size gives the first of the two middle pages, e.g. 4 gives 1. A size
		// of 1 gives 0.
		System.out.println("页数：" + pageSize);
		int mid_page = (pageSize / 2) - 1;

		if (pageSize % 2 > 0)
			mid_page = mid_page + 1;

		System.out.println("中间页：" + mid_page);
		return mid_page;
	}

	/**
	 * Replaces every page with week views built by getDateZone2Week around date, passing
	 * check_date as its second argument. Each view gets item_width and change_ui_handler. A fresh
	 * adapter is then installed and the pager scrolls to the middle page. Earlier views and
	 * adapters are dropped.
	 */
	private void init_datas(Date date) {
		kq_rq_week_list = utils_common_date.getDateZone2Week(date, check_date);
		rq_listview.clear();
		kq_fragment_childs.clear();
		for (table_kq_rq_week kq : kq_rq_week_list) {
			System.out.println("kq_rq_week_list--size:" + kq_rq_week_list.size());
			FragmentKqChildView childView = new FragmentKqChildView(
					getActivity(), item_width, kq, change_ui_handler);
			kq_fragment_childs.add(childView);
			rq_listview.add(childView.getView());
		}

		view_page_adapter = new RQ_PagerAdapter();
		rq_viewpager.setAdapter(view_page_adapter);
		rq_viewpager.setCurrentItem(get_mid_page(view_page_adapter.getCount()),
				true);
	}

	/**
	 * Tells the user that no baby is registered; its only button closes the dialog.
	 */
	private void goto_addbaby_dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.has_no_baby));
		builder.setTitle(getString(R.string.warning));
		builder.setPositiveButton(getString(R.string.confirm),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Serves the views in rq_listview. getItemPosition returns POSITION_NONE, so any data change
	 * recreates every page. instantiateItem returns the page view itself, which isViewFromObject
	 * matches by identity.
	 */
	class RQ_PagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return rq_listview.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			System.out.println("destroyItem:" + position);
			((ViewGroup) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			System.out.println("instantiateItem:" + position);
			try {
				// Any exception from the add is swallowed, and the same view is still returned as
				// the page key.
				if (rq_listview != null && rq_listview.size() > 0)
					((ViewPager) container).addView(rq_listview.get(position),
							0);
			} catch (Exception ex) {
			}
			return rq_listview.get(position);
		}
	}

	/**
	 * Main-thread handler shared with every week view; all label updates for the three message
	 * codes below happen here.
	 */
	private Handler change_ui_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Calls restoreAllTextViews on every week view except the one at the current pager
			// item, leaving the visible page as it is.
			if (msg.what == RESTORE_TEXTVIEW) {
				if (kq_fragment_childs != null) {
					for (int i = 0; i < kq_fragment_childs.size(); i++) {
						if (i != rq_viewpager.getCurrentItem()) {
							FragmentKqChildView childview = kq_fragment_childs
									.get(i);
							childview.restoreAllTextViews();
						} else {
							System.out.println(i + "为当前页面，不统一刷新");
						}
					}
				}
			} else if (msg.what == KQ_RQ_CHECKED) {
				// obj is the checked day cell.
				table_kq_rq rq = (table_kq_rq) msg.obj;
				// Only assigns; the condition just skips rewriting equal values.
				if (current_month == null
						|| !current_month.equals(rq.getYf())
						|| current_year == null
						|| !current_year.equals(rq.getNf())) {
					current_month = rq.getYf();
					current_year = rq.getNf();
				}
				big_rq_textview.setText(rq.getRq());
				rq_xq_textview.setText(rq.getFormatDateChina() + "  星期"
						+ rq.getXq());

				// check_date follows the checked day, so the today button, a baby switch and the
				// month arrows all start from it.
				check_date = utils_common_date.stringToDate(
						rq.getFormatDateString(), "yyyy-MM-dd");

				String today_str = utils_common_date.getFormatDateStr(today,
						"yyyy-MM-dd");
				if (rq.getFormatDateString().equals(today_str))
					today_imageview.setVisibility(View.GONE);
				else
					today_imageview.setVisibility(View.VISIBLE);

				// No baby yet, so placeholders and a zero count are shown. The month digits are
				// the last two characters of the yyyy-MM prefix, e.g. "2015-03-07" gives "2015-03"
				// and "03".
				if (TextUtils.isEmpty(current_baby_id)
						|| current_baby_id.equals("0")) {
					ry_textview.setText("入园：--:--");
					ly_textview.setText("离园：--:--");
					String query_month = rq.getFormatDateString();
					if (query_month != null && query_month.length() > 7) {
						query_month = query_month.substring(0,
								7);
						String yf = query_month.substring(
								query_month.length() - 2, query_month.length());
						baby_yf_textview.setText(yf + "月  考勤0次");
					}
				} else {
					System.out.println("如果考勤数据为空，查询考勤数据-->" + rq.getIndate());
					// An empty in-time marks a day whose month has not been loaded for this baby
					// (switching baby empties every day). It starts a
					// month query, which fills the week cells and the labels when it finishes.
					if (rq.getIndate() == null || rq.getIndate().length() == 0) {
						String query_month = rq.getFormatDateString();
						if (query_month != null && query_month.length() > 7) {
							query_month = query_month.substring(0,
									7);
							System.out.println("query_month-->" + query_month);
							String loginCode = PreferencesUtils.getString(
									getActivity(),
									"loginCode");
							get_kq_data(loginCode, query_month,
									current_baby_id,
									rq.getFormatDateString());
						}
					} else {
						// Times come from the cell itself. The count needs this month's entry in
						// month_count_map, written by the parse method that filled these times.
						ry_textview.setText("入园：" + rq.getIndate());
						ly_textview.setText("离园：" + rq.getOutdate());

						String query_month = rq.getFormatDateString();
						if (query_month != null && query_month.length() > 7) {
							query_month = query_month.substring(0,
									7);
							String yf = query_month.substring(
									query_month.length() - 2,
									query_month.length());
							System.out.println("展示数据  yf--->" + yf);
							System.out.println("展示数据  query_month--->"
									+ query_month);
							int month_count = month_count_map.get(query_month);
							baby_yf_textview.setText(yf + "月  考勤" + month_count
									+ "次");
						}
					}
				}
			} else if (msg.what == CHANGE_BABY_NAME_CLASS) {
				// obj is a KqBaby; shows its name and its organisation short name.
				KqBaby baby = (KqBaby) msg.obj;
				baby_name_textview.setText(baby.babyName);
				baby_class_textview.setText(baby.orgShortName);
			}
		}
	};

	/**
	 * Message codes for change_ui_handler; they are public so any code holding the handler can
	 * post them.
	 */
	public static final int RESTORE_TEXTVIEW = 700001;
	public static final int KQ_RQ_CHECKED = 700002;
	public static final int CHANGE_BABY_NAME_CLASS = 700003;

	/************************************************** 宝贝切换 */

	private View.OnClickListener topBarOnClickListener = new View.OnClickListener() {
		// Toggles the baby popup when the name is tapped; does nothing until the adapter holds at
		// least one baby.
		@Override
		public void onClick(View v) {
			if (pop_window_adapter != null && pop_window_adapter.getCount() > 0) {
				if (!album_pop_window.isShowing()) {
					f_popup_windw_showing();
				} else {
					album_pop_window.dismiss();
				}
			}
		}
	};

	/**
	 * 设置popup-window的高度
	 */
	private void f_set_pop_window_height() {
		// Height in dp is the baby count plus three, times 38, plus 2: two babies give 5 * 38 + 2
		// = 192 dp, which is then converted to pixels. The layout width is half the screen in
		// pixels, and the popup wraps this layout.
		pop_window_height = ((pop_window_adapter.getCount() + 3) * SINGLE_POP_ITEM_HEIGHT) + 2;
		pop_window_height = utils_density_transform.dip2px(getActivity(),
				pop_window_height);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) album_pop_window_layout
				.getLayoutParams();
		lp.height = pop_window_height;
		lp.width = pop_window_width;
		album_pop_window_layout.setLayoutParams(lp);

		album_pop_window.setContentView(popupWindowPage);
		album_pop_window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		album_pop_window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

		album_pop_window.setFocusable(true);// 立即获取焦点
		album_pop_window.setOutsideTouchable(true);// 设置允许在外点击消失
	}

	/**
	 * Builds the popup once: inflates its layout and attaches the baby adapter and item listener.
	 * A background drawable together with outside-touchable lets a tap outside dismiss it. The
	 * content view is focusable in touch mode so its key listener receives the menu key and
	 * dismisses it.
	 */
	private void f_init_popup_window() {
		System.out.println("----f_init_popup_window");
		popupWindowPage = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_album_pop_window, null, false);
		album_pop_window_layout = (LinearLayout) popupWindowPage
				.findViewById(R.id.album_pop_window_layout);
		listview_pop_window = (ListView) popupWindowPage
				.findViewById(R.id.fragment_album_pop_window_listview);
		pop_window_adapter.setView_width(screen_width / 2);
		listview_pop_window.setAdapter(pop_window_adapter);// 菜单列表
		listview_pop_window
				.setOnItemClickListener(pop_window_listview_onttem_click_listener);
		// 初始化popwindow
		album_pop_window = new PopupWindow(getActivity());
		album_pop_window.setContentView(popupWindowPage);
		album_pop_window.setOutsideTouchable(true);
		album_pop_window
				.setAnimationStyle(android.R.style.Animation_Dialog);// 动画效果
		album_pop_window.setTouchable(true);// 设置popupwindow可点击
		album_pop_window.setFocusable(true);// 设置popupwindow可聚焦
		album_pop_window.setBackgroundDrawable(new BitmapDrawable());// 设置popupwindow背景
		album_pop_window.update();// popupwindow刷新

		// 拦截menu键事件
		popupWindowPage.setFocusableInTouchMode(true);
		popupWindowPage.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consume = false;
				if (keyCode == KeyEvent.KEYCODE_MENU
						&& album_pop_window.isShowing()) {
					album_pop_window.dismiss();
					consume = true;
				}
				return consume;
			}
		});
	}

	/**
	 * Switches baby. An empty or unchanged id changes nothing. Otherwise the row is marked
	 * checked, current_baby_id and the name labels change, every shown day's times are cleared,
	 * and the month of check_date is loaded. Clearing matters because the handler treats an empty
	 * in-time as a month to load, so later taps fetch data for the new baby. The popup is
	 * dismissed in every case.
	 */
	private AdapterView.OnItemClickListener pop_window_listview_onttem_click_listener = new AdapterView.OnItemClickListener() {

		/**
		 * parent 表示AdapterView，即ListView；view 表示单击的那一行的View；position
		 * 表示单击的是第几行，从0开始；id 表示被单击行的row id
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (pop_window_adapter.getCount() > 0) {
				KqBaby baby = (KqBaby) pop_window_adapter.getItem(position);
				if (baby.babyId == null || baby.babyId.length() == 0
						|| baby.babyId.equals(current_baby_id)) {
					// 什么都没有改变
				} else {
					pop_window_adapter.setChecked(baby.babyId);
					
					current_baby_id = baby.babyId;
					// 宝贝名称 班级名称
					Message message = new Message();
					message.obj = ((KqBaby) pop_window_adapter.getItem(position));
					message.what = CHANGE_BABY_NAME_CLASS;
					change_ui_handler.sendMessage(message);

					// 清除上一个宝贝的考勤时间，每个月再为这个宝贝获取
					for (table_kq_rq_week rq_week : kq_rq_week_list) {
						for (table_kq_rq week_rq_kq : rq_week.getTable_kq_rq_array()) {
							week_rq_kq.setIndate(null);
							week_rq_kq.setOutdate(null);
						}
					}

					// 获取所选日期的数据
					String current_month = utils_common_date.getFormatDateStr(
							check_date, "yyyy-MM");
					String selected_date = utils_common_date.getFormatDateStr(
							check_date, "yyyy-MM-dd");
					String loginCode = PreferencesUtils.getString(
							getActivity(), "loginCode");
					get_kq_data(loginCode, current_month, current_baby_id, selected_date);
				}
			} else {
				Toast.makeText(getActivity(),
						getString(R.string.has_no_baby), Toast.LENGTH_LONG)
						.show();
			}
			album_pop_window.dismiss();
		}
	};

	/**
	 * Refills an empty adapter from my_baby_list, then shows the popup below baby_name_layout,
	 * offset by pop_window_margin_left pixels. The logged dip2px value plays no part in
	 * positioning.
	 */
	public void f_popup_windw_showing() {
		System.out.println("f_popup_windw_showing:" + pop_window_margin_left);
		System.out
				.println("utils_density_transform.dip2px(getActivity(), pop_window_margin_left):"
						+ utils_density_transform.dip2px(getActivity(),
								pop_window_margin_left));
		if (pop_window_adapter != null && pop_window_adapter.getCount() == 0) {
			pop_window_adapter.removeAll();
			f_init_pop_window_data();
		}
		album_pop_window.showAsDropDown(baby_name_layout, pop_window_margin_left, 0);
	}

	/************************************************** 宝贝切换 */

	private void f_init_pop_window_data() {
		// Appends each loaded baby in list order; adds nothing while the list is still null.
		if (my_baby_list != null) {
			for (int i = 0; i < my_baby_list.size(); i++) {
				pop_window_adapter.addItem(my_baby_list.get(i));
			}
		}
	}

	/**************************************************
	 * 网络请求
	 */

	// base
	private String user_id;
	private boolean bl_show_dialog = true;
	private Dialog dialog;
	// 考勤
	private List<KqBaby> my_baby_list = null;
	/**
	 * Worker thread: posts getAttendenceBabyList with the stored user id and loginCode to
	 * new_interface_url; the request fills kqBabyParser, which is then handed to the UI thread. If
	 * an exception escapes, it is printed and parseKqBabyResult is not called.
	 */
	@Background
	protected void get_kq_baby_data() {
		try {
			KqBabyJsonParser kqBabyParser = new KqBabyJsonParser();

			String funcId = "getAttendenceBabyList";

			String loginCode = PreferencesUtils.getString(getActivity(),
					"loginCode");
			JSONObject jsonParam = BaseRequestParams
					.getBaseRequestJsonParams(funcId);
			jsonParam.put("userId", user_id);
			jsonParam.put("loginCode", loginCode);

			System.out.println("userId-->" + user_id);

			HttpUtils.commonPostRequest(kqBabyParser, jsonParam,
					Constants.new_interface_url);
			parseKqBabyResult(kqBabyParser);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private dbs_kq_rq db_kq_rq;

	/**
	 * UI thread: closes the loading dialog and parses the reply. In finally, even after a parse
	 * error, it goes on only if manageBaseProcess accepts the response. A non-empty list refills
	 * the popup with the first baby checked and makes that baby current. It then shows the baby's
	 * name, sizes the popup and requests today's month. A null or empty list shows the no-baby
	 * dialog.
	 */
	@UiThread
	void parseKqBabyResult(KqBabyJsonParser kqBabyParser) {
		f_close_connect_dialog();
		try {
			System.out.println("kqBabyParser:" + kqBabyParser.returnString);
			System.out.println("parseKqBabyData.................");
			kqBabyParser.parseKqBabyData();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (kqBabyParser.manageBaseProcess(getActivity())) {
				my_baby_list = kqBabyParser.babyList;
				if (my_baby_list != null && my_baby_list.size() > 0) {
					System.out.println("my_baby_list.size()-->"
							+ my_baby_list.size());
					pop_window_adapter.removeAll();
					for (int k = 0; k < my_baby_list.size(); k++) {
						KqBaby baby_temp = my_baby_list.get(k);
						System.out.println(baby_temp.babyId
								+ "--------------------------------"
								+ baby_temp.babyName);
						if (k == 0) {
							baby_temp.checked = true;
						}
						pop_window_adapter.addItem(baby_temp);
					}

					String current_baby_id = this.current_baby_id;
					this.current_baby_id = my_baby_list.get(0).babyId;
					System.out.println("network--current-baby-id-->"
							+ this.current_baby_id);
					try {
						// 宝贝名称 班级名称
						Message message = new Message();
						message.obj = my_baby_list.get(0);
						message.what = CHANGE_BABY_NAME_CLASS;
						change_ui_handler.sendMessage(message);

						f_set_pop_window_height();

						// 获取数据

						String current_month = utils_common_date
								.getFormatDateStr(today, "yyyy-MM");
						String selected_date = utils_common_date
								.getFormatDateStr(today, "yyyy-MM-dd");
						String loginCode = PreferencesUtils.getString(
								getActivity(),
								"loginCode");
						get_kq_data(loginCode, current_month, this.current_baby_id,
								selected_date);
						
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					goto_addbaby_dialog();
				}
			}
		}
	}

	// 转义SQL字符串中的单引号
	private String escape_sql_value(String value) {
		// Doubles each single quote so a value cannot end the SQL string literal, e.g. a'b becomes
		// a''b. null stays null, and concatenation writes it as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Worker thread: chooses where one baby's month, searchTime as yyyy-MM, comes from. Local rows
	 * for babyId whose date starts with that month go to parseLocalKqData. Otherwise a month not
	 * yet in queryMonthSet is requested from the server. Otherwise, a month fetched before with no
	 * rows, parseNoKqData shows zero. The table is read only once queryMonthSet holds a key, after
	 * an accepted server month in this fragment instance.
	 */
	@Background
	protected void get_kq_data(String loginCode, String searchTime,
			String babyId, String selected_date) {
		try {
			List<table_kq_rq> kq_rq_list = null;
			if (queryMonthSet.size() > 0) {
				String sql = "select * from t_kq_rq where babyId='" + escape_sql_value(babyId)
						+ "' and formatDateString like '" + escape_sql_value(searchTime) + "%'";
				System.out.println(sql);
				kq_rq_list = db_kq_rq.do_select_data(sql);
			}

			System.out.println(queryMonthSet);
			System.out.println("queryMonthSet.contains(" + searchTime + "):"
					+ queryMonthSet.contains(searchTime));
			if (kq_rq_list != null && kq_rq_list.size() > 0) {
				for (table_kq_rq temp : kq_rq_list) {
					System.out.println("getBabyId-->" + temp.getBabyId()
							+ "||getIndate-->" + temp.getIndate()
							+ "||getOutdate-->" + temp.getOutdate()
							+ "||getFormatDateString-->"
							+ temp.getFormatDateString() + "||getParentId-->"
							+ temp.getParentId());
				}
				parseLocalKqData(searchTime, kq_rq_list, selected_date);
			} else if (!queryMonthSet.contains(babyId + searchTime)) {
				KqJsonParser kqParser = new KqJsonParser();
				String funcId = "getMonthAttendenceDetail";
				JSONObject jsonParam = BaseRequestParams
						.getBaseRequestJsonParams(funcId);
				jsonParam.put("userId", user_id);
				jsonParam.put("loginCode", loginCode);
				jsonParam.put("searchTime", searchTime);
				jsonParam.put("babyId", babyId);

				System.out.println("userId-->" + user_id);
				System.out.println("searchTime-->" + searchTime);
				System.out.println("babyId-->" + babyId);

				HttpUtils.commonPostRequest(kqParser, jsonParam,
						Constants.new_interface_url);
				parseKqResult(kqParser, searchTime, selected_date);
			} else {
				parseNoKqData(searchTime);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Records zero days for the month, shows placeholder labels and sets "--:--" in every shown
	 * cell of that month. This also gives those cells a non-empty in-time, so the handler will not
	 * query them again.
	 */
	@UiThread
	void parseNoKqData(String searchTime) {
		String yf = searchTime
				.substring(searchTime.length() - 2, searchTime.length());
		System.out.println("parseNoKqData  yf--->" + yf);
		System.out.println("parseNoKqData  searchTime--->" + searchTime);
		month_count_map.put(searchTime, 0);
		baby_yf_textview.setText(yf + "月  考勤0次");
		// 入园时间、离园时间
		ry_textview.setText("入园：--:--");
		ly_textview.setText("离园：--:--");

		for (table_kq_rq_week rq_week : kq_rq_week_list) {
			for (table_kq_rq week_rq_kq : rq_week.getTable_kq_rq_array()) {
				System.out.println("week_rq_kq.getFormatDateStringYm()-->"
						+ week_rq_kq.getFormatDateStringYm());
				System.out
						.println("searchTime-->" + searchTime);
				if (week_rq_kq.getFormatDateStringYm().equals(
						searchTime)) {
					week_rq_kq.setIndate("--:--");
					week_rq_kq.setOutdate("--:--");
				}
			}
		}
	}

	/**
	 * Fills the shown weeks from local rows, after recording the row count for the month. For each
	 * week, every cell of the month is reset to "--:--" before matching rows copy their non-empty
	 * times by date. The labels show the cell for selected_date and change only when that day lies
	 * in a shown week.
	 */
	@UiThread
	void parseLocalKqData(String searchTime, List<table_kq_rq> kq_rq_list,
			String selected_date) {
		String yf = searchTime
				.substring(searchTime.length() - 2, searchTime.length());
		System.out.println("parseLocalKqData yf--->" + yf);
		System.out.println("parseLocalKqData searchTime--->" + searchTime);
		month_count_map.put(searchTime, kq_rq_list.size());
		baby_yf_textview.setText(yf + "月  考勤" + kq_rq_list.size() + "次");

		for (table_kq_rq_week rq_week : kq_rq_week_list) {
			for (table_kq_rq week_rq_kq : rq_week.getTable_kq_rq_array()) {
				System.out.println("week_rq_kq.getFormatDateStringYm()-->"
						+ week_rq_kq.getFormatDateStringYm());
				System.out
						.println("searchTime-->" + searchTime);
				if (week_rq_kq.getFormatDateStringYm().equals(
						searchTime)) {
					week_rq_kq.setIndate("--:--");
					week_rq_kq.setOutdate("--:--");
				}
			}

			for (int i = 0; i < kq_rq_list.size(); i++) {
				table_kq_rq kq_rq = kq_rq_list.get(i);
				for (table_kq_rq week_rq_kq : rq_week.getTable_kq_rq_array()) {
					if (kq_rq.getFormatDateString().equals(
							week_rq_kq.getFormatDateString())) {
						if (kq_rq.getIndate() != null
								&& kq_rq.getIndate().length() > 0) {
							week_rq_kq.setIndate(kq_rq.getIndate());
						}
						if (kq_rq.getOutdate() != null
								&& kq_rq.getOutdate().length() > 0) {
							week_rq_kq.setOutdate(kq_rq.getOutdate());
						}
					}

					// Checked inside the row loop, so it runs once per row; the last pass leaves
					// the times after all rows for that week were copied.
					if (selected_date.equals(week_rq_kq.getFormatDateString())) {
						ry_textview.setText("入园：" + week_rq_kq.getIndate());
						ly_textview.setText("离园：" + week_rq_kq.getOutdate());
					}
				}
			}
		}
	}

	/**
	 * UI thread: closes the loading dialog and parses the month reply. In finally, an accepted
	 * response resets the labels to placeholders. A non-empty list then fills the shown cells and
	 * the count the same way parseLocalKqData does, and the rows are stored. An empty list goes to
	 * parseNoKqData.
	 */
	@UiThread
	void parseKqResult(KqJsonParser kqParser, String monthTime,
			String selected_date) {
		f_close_connect_dialog();
		try {
			kqParser.parseKqData();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (kqParser.manageBaseProcess(getActivity())) {
				// The baby's month is marked as queried only when the base response is accepted.
				// After a failed request the month is fetched again next time.
				queryMonthSet.add(current_baby_id + monthTime);
				System.out.println("queryMonthSet.add(" + current_baby_id + monthTime + ");");

				String yf = monthTime.substring(monthTime.length() - 2,
						monthTime.length());
				System.out.println("yf--->" + yf);
				// 入园时间、离园时间
				ry_textview.setText("入园：--:--");
				ly_textview.setText("离园：--:--");

				if (kqParser.kqList != null && kqParser.kqList.size() > 0) {
					month_count_map.put(monthTime, kqParser.kqList.size());
					baby_yf_textview.setText(yf + "月  考勤" + kqParser.kqList.size()
							+ "次");

					for (table_kq_rq_week rq_week : kq_rq_week_list) {
						for (table_kq_rq week_rq_kq : rq_week
								.getTable_kq_rq_array()) {
							System.out.println("week_rq_kq.getFormatDateStringYm()-->" + week_rq_kq.getFormatDateStringYm());
							System.out.println("monthTime-->" + monthTime);
							if (week_rq_kq.getFormatDateStringYm().equals(
									monthTime)) {
								week_rq_kq.setIndate("--:--");
								week_rq_kq.setOutdate("--:--");
							}
						}
						
						for (int i = 0; i < kqParser.kqList.size(); i++) {
							table_kq_rq kq_rq = kqParser.kqList.get(i);
							for (table_kq_rq week_rq_kq : rq_week
									.getTable_kq_rq_array()) {
								if (kq_rq.getFormatDateString().equals(
										week_rq_kq.getFormatDateString())) {
									if (kq_rq.getIndate() != null
											&& kq_rq.getIndate().length() > 0) {
										week_rq_kq.setIndate(kq_rq.getIndate());
									}
									if (kq_rq.getOutdate() != null
											&& kq_rq.getOutdate().length() > 0) {
										week_rq_kq.setOutdate(kq_rq
												.getOutdate());
									}
								}

								if (selected_date.equals(week_rq_kq
										.getFormatDateString())) {
									ry_textview.setText("入园："
											+ week_rq_kq.getIndate());
									ly_textview.setText("离园："
											+ week_rq_kq.getOutdate());
								}
							}
						}
					}

					// Stored after the cells are filled, so get_kq_data can answer later requests
					// for this baby and month from these rows.
					db_kq_rq.do_save_datas(kqParser.kqList);
				} else {
					// An empty month is recorded as 0, and its cells lose the last baby's times.
					parseNoKqData(monthTime);
				}
			}
		}
	}

	/**
	 * Creates and shows a new progress dialog on each call; with no attached activity nothing is
	 * shown.
	 */
	private void f_show_connect_dialog() {
		bl_show_dialog = false;
		dialog = progressDialog(getString(R.string.wait_minite),
				getString(R.string.loading));
		if (dialog != null)
			dialog.show();
	}

	/**
	 * Returns null when the fragment has no activity; only msg is set on the dialog.
	 */
	private Dialog progressDialog(String title, String msg) {
		Dialog dialog = null;
		if (getActivity() != null) {
			ProgressDialog dialog_bar = new ProgressDialog(getActivity());
			dialog_bar.setMessage(msg);
			dialog = (Dialog) dialog_bar;
		}
		return dialog;
	}

	/**
	 * Leaves the dialog alone when none was created and resets the flag either way.
	 */
	private void f_close_connect_dialog() {
		System.out.println("-----------隐藏进度条-----------");
		if (dialog != null)
			dialog.dismiss();
		bl_show_dialog = true;
	}
}
