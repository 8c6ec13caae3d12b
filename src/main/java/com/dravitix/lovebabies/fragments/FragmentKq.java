/*
 * Shows a baby's attendance screen: a header with the baby's name, class and month, a ViewPager of
 * week strips built by utils_common_date, and a dropdown popup for switching between the user's
 * babies. onCreateView sets up the shared action bar, builds week pages around today, prepares the
 * popup, then starts a background thread whose result comes back to network_handler.
 * change_ui_handler is the single place that updates the header; it is handed to every
 * FragmentKqChildView and also receives messages from the month arrows and the today button.
 * KQ_RQ_CHECKED messages store current_year, current_month and check_date, which the month arrows
 * read back to step by one month.
 */
package com.dravitix.lovebabies.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.dravitix.lovebabies.activitys.ActivityAlbumAddMyBaby;
import com.dravitix.lovebabies.activitys.ActivityKqList_;
import com.dravitix.lovebabies.adapters.adapter_fragment_album_popwindow;
import com.dravitix.lovebabies.commons.utils_common_date;
import com.dravitix.lovebabies.commons.utils_density_transform;
import com.dravitix.lovebabies.contants.global_request_codes;
import com.dravitix.lovebabies.databases.table_album_my_baby;
import com.dravitix.lovebabies.databases.table_kq_rq;
import com.dravitix.lovebabies.databases.table_kq_rq_week;
import com.dravitix.lovebabies.structures.interface_app_get_my_baby_req;
import com.dravitix.lovebabies.structures.interface_app_get_my_baby_resp;
import com.dravitix.lovebabies.threads.thread_album_get_my_baby_list;
import com.dravitix.lovebabies.widgets.FragmentKqChildView;
import com.dravitix.lovebaobei.activitys.ActivityMain_;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 考勤信息的fragment
 * 
 */
public class FragmentKq extends Fragment {

	/**
	 * Inflated once in onCreateView; every findViewById in init_main_page reads from it, so
	 * init_main_page must run after inflation.
	 */
	private View main_view; // 主体视图
	private LayoutInflater inflater;

	private TextView baby_name_textview; // 顶部宝贝名字
	private TextView baby_class_textview; // 宝贝所在班级
	private TextView baby_yf_textview; // 月份
	private TextView rq_xq_textview; // 日期和星期
	private TextView big_rq_textview; // 大的日期文本
	private TextView ry_textview; // 入校情况
	private TextView ly_textview; // 离校情况
	private ViewPager rq_viewpager; // 日期
	private ImageView baby_yf_next_imageview; // 幼儿当前月份
	private ImageView baby_yf_his_imageview; // 幼儿历史月份
	private ImageView today_imageview; // 返回今天数据
	private LinearLayout baby_name_layout;

	/**
	 * Pixel width read in onCreateView; f_init_popup_window uses half of it for the adapter, so it
	 * must be set before the popup is built.
	 */
	private int screen_width;

	/**
	 * Index of the last selected page, written only in onPageSelected and compared there to tell a
	 * forward swipe from a backward one.
	 */
	private int current_page_position;
	private int page_width; // ViewPager的宽度
	private int item_width; // 日期每页的宽度

	private Dialog dialog; // 进度条
	/**
	 * Prevents a second progress dialog while a request is pending: f_show_connect_dialog clears
	 * it and f_close_connect_dialog sets it again.
	 */
	private boolean bl_show_dialog = true;

	private PopupWindow album_pop_window = null; // popup对象
	private View popupWindowPage = null; // 页面视图
	private LinearLayout album_pop_window_layout; // pop布局
	/**
	 * Height of one list row in dp; f_set_pop_window_height converts the total to pixels.
	 */
	private final int SINGLE_POP_ITEM_HEIGHT = 38; // pop中listview的item高度
	private int pop_window_height = 0; // popwindow的高度
	/**
	 * Replaced in onCreateView by half the screen width in pixels, so 220 only holds before that
	 * runs.
	 */
	private int pop_window_width = 220;
	/**
	 * Centres the popup under its anchor, e.g. a 1080 px screen gives width 540 and margin 540 -
	 * 270 = 270.
	 */
	private int pop_window_margin_left = 0; // popwindow的左边距
	private adapter_fragment_album_popwindow pop_window_adapter = null; // pop窗口的适配器
	private ListView listview_pop_window = null; // pop窗口的视图

	private RQ_PagerAdapter view_page_adapter = null; // 考勤日期的适配器
	/**
	 * rq_listview and kq_fragment_childs are filled together in init_datas, so index i in both is
	 * the same week; the RESTORE_TEXTVIEW loop relies on that matching the ViewPager index.
	 */
	private List<View> rq_listview = new ArrayList<View>(); // ViewPager中的页面视图
	private List<table_kq_rq_week> kq_rq_week_list = new ArrayList<table_kq_rq_week>(); // 每周的数据资源
	private List<FragmentKqChildView> kq_fragment_childs = new ArrayList<FragmentKqChildView>(); // 子页面的对象集合

	private List<table_album_my_baby> my_baby_list = null; // 我的宝贝
	/**
	 * Shared with the popup adapter, which receives it in its constructor, and with the item click
	 * listener, which uses the clicked row position as an index into it.
	 */
	private Vector<table_album_my_baby> popwindow_baby_list = new Vector<table_album_my_baby>(); // 下拉框中的我的宝贝
	private interface_app_get_my_baby_req get_my_baby_req = null; // 查询宝贝网络请求
	private interface_app_get_my_baby_resp get_my_baby_resp = null; // 查询宝贝网络响应
	private int lastVisiablePosition = 0; // 最后可见条目位置

	/**
	 * Set once in init_main_page and used as the reference for the today button and its
	 * visibility.
	 */
	private Date today = null; // 当前日期
	private Date check_date = null; // 当前页面选中的日期
	/**
	 * Compared in the popup click handler; choosing the baby whose id already matches does
	 * nothing.
	 */
	private String current_baby_id = "0"; // 当前宝贝id
	/**
	 * current_month and current_year stay empty until the first KQ_RQ_CHECKED message is handled;
	 * the month arrows join them as "year-month" and parse with "yyyy-MM".
	 */
	private String current_month = ""; // 当前月份
	private String current_year = ""; // 当前年份
	public final static int RESTORE_TEXTVIEW = 700001; // 恢复考勤信息的每日的信息
	public final static int KQ_RQ_CHECKED = 700002; // 当前的考勤月份日期
	public final static int CHANGE_BABY_NAME_CLASS = 700003; // 更改宝贝名字和班级

	/**
	 * 处理查询我的宝贝的网络响应
	 */
	private Handler network_handler = new Handler() {

		// The dialog is closed before msg.what is checked, so it goes away for both outcomes; for
		// 65537 the response travels in msg.obj and only a non-null one is shown.
		@Override
		public void handleMessage(android.os.Message msg) {
			// 关闭进度条
			f_close_connect_dialog();
			// 查询宝贝请求成功
			if (msg.what == 65537) {
				// 读取列表
				get_my_baby_resp = (interface_app_get_my_baby_resp) msg.obj;
				// 响应不为空
				if (get_my_baby_resp != null) {
					// 将数据呈现在页面上
					f_list_my_baby();
				}
			} else if (msg.what == 65538) {
				// A response that arrives after the fragment has detached shows nothing.
				if (getActivity() == null)
					return;
				Toast.makeText(getActivity(), getActivity().getString(R.string.network_error), Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * 改变页面布局，恢复考勤的一天的数据成未点击状态
	 */
	private Handler change_ui_handler = new Handler() {

		// Messages arrive via sendMessage, so each update runs on a later pass of the handler's
		// looper, after the sending method has returned.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == FragmentKq.RESTORE_TEXTVIEW) {
				if (kq_fragment_childs != null) {
					for (int i = 0; i < kq_fragment_childs.size(); i++) {
						// The visible page is skipped so the day just tapped keeps its state,
						// while every other week is returned to the unclicked state.
						if (i != rq_viewpager.getCurrentItem()) {
							FragmentKqChildView childview = kq_fragment_childs.get(i);
							childview.restoreAllTextViews();
						} else {
							System.out.println(i + "为当前页面，不统一刷新");
						}
					}
				}

			} else if (msg.what == FragmentKq.KQ_RQ_CHECKED) {
				// 更新当前的考勤日期
				table_kq_rq rq = (table_kq_rq) msg.obj;

				// 更新当前的月份和年份
				current_month = rq.getYf();
				// These become the base for the next month-arrow tap, so each tap steps from the
				// month last shown.
				current_year = rq.getNf();
				// 月份
				baby_yf_textview.setText(rq.getYf() + "月  考勤16次");
				// 哪一天
				big_rq_textview.setText(rq.getRq());
				// 星期
				rq_xq_textview.setText(rq.getFormatDateChina() + "  星期" + rq.getXq());

				// 判断当前日期是否为今天，即当前日期
				check_date = utils_common_date.stringToDate(rq.getFormatDateString(), "yyyy-MM-dd");
				// Both sides are formatted to day precision, so a check_date at midnight still
				// matches a today taken later the same day.
				String today_str = utils_common_date.getFormatDateStr(today, "yyyy-MM-dd");
				if (rq.getFormatDateString().equals(today_str)) {
					today_imageview.setVisibility(View.GONE);
				} else {
					today_imageview.setVisibility(View.VISIBLE);
				}

			} else if (msg.what == FragmentKq.CHANGE_BABY_NAME_CLASS) {
				// The baby comes from either f_list_my_baby or the popup click handler, both of
				// which put a table_album_my_baby in msg.obj.
				table_album_my_baby baby = (table_album_my_baby) msg.obj;
				// 改变宝贝的名字
				baby_name_textview.setText(baby.getBaby_name());
				// 改变宝贝的班级
				baby_class_textview.setText("小哈佛幼儿园大1班");
			}
		};
	};

	/**
	 * The framework recreates fragments through a public no-argument constructor, so this must
	 * remain.
	 */
	public FragmentKq() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// Order matters: widths come first because the popup adapter reads screen_width, and the
		// baby request starts last. An exception stops the remaining steps, is ignored, and
		// whatever main_view holds is still returned.
		try {
			// 获取屏幕的实际宽度
			screen_width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
			// 获取pop窗口的宽度，默认为是屏幕宽度的一半
			pop_window_width = screen_width / 2;
			// pop窗口的左边距，为了把pop窗口居中
			pop_window_margin_left = (screen_width / 2) - (pop_window_width / 2);
			// 获取主体页面
			main_view = inflater.inflate(R.layout.fragment_kq, container, false);
			// 顶部操作栏
			init_action_bar();
			// 初始化页面
			init_main_page();
			// 初始化pop窗口
			f_init_popup_window();
			// 查询我的宝贝
			f_action_get_my_baby_list();

		} catch (Exception ex) {

		}
		return main_view;
	}

	/**
	 * 设置顶部操作栏
	 */
	private void init_action_bar() {
		// Works on the static action bar of ActivityMain_; any exception, such as that bar being
		// absent, is swallowed and the header stays unchanged.
		try {
			// 获取Actionbar对象成功则设定值
			// 换掉标题
			ActivityMain_.main_action_bar.getCmd_textview_title_name().setText(getString(R.string.fragment_ryly));
			// 显示文本
			ActivityMain_.main_action_bar.getCmd_textview_more().setVisibility(View.VISIBLE);
			// 设置文本和进入事件
			ActivityMain_.main_action_bar.getCmd_textview_more().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The "more" text opens the attendance list screen.
					Intent intent = new Intent();
					intent.setClass(getActivity(), ActivityKqList_.class);
					getActivity().startActivity(intent);
				}
			});
			// 隐藏数目
			ActivityMain_.main_action_bar.getCmd_imagenotify_more().setVisibility(View.GONE);
			// 隐藏more按钮
			ActivityMain_.main_action_bar.getCmd_imagebutton_more().setVisibility(View.INVISIBLE);
			// 隐藏标题图标
			ActivityMain_.main_action_bar.getCmd_imageview_title_icon().setVisibility(View.INVISIBLE);
			// 隐藏title Action
			ActivityMain_.main_action_bar.getCmd_imageview_title_action().setVisibility(View.INVISIBLE);
		} catch (Exception ex) {

		}
	}

	/**
	 * 初始化主体页面
	 */
	private void init_main_page() {
		// 初始化控件
		baby_name_textview = (TextView) main_view.findViewById(R.id.kq_baby_name_textview);
		// Used as the anchor the popup drops down from.
		baby_name_layout = (LinearLayout) main_view.findViewById(R.id.kq_baby_name_layout);
		// Tapping the name toggles the baby popup.
		baby_name_textview.setOnClickListener(topBarOnClickListener);
		baby_class_textview = (TextView) main_view.findViewById(R.id.kq_baby_class_textview);
		baby_yf_textview = (TextView) main_view.findViewById(R.id.kq_baby_yf_textview);
		baby_yf_his_imageview = (ImageView) main_view.findViewById(R.id.kq_baby_yf_his_imageview);
		baby_yf_next_imageview = (ImageView) main_view.findViewById(R.id.kq_baby_yf_next_imageview);
		rq_viewpager = (ViewPager) main_view.findViewById(R.id.kq_rl_viewpager);
		rq_xq_textview = (TextView) main_view.findViewById(R.id.kq_rq_xq_textview);
		today_imageview = (ImageView) main_view.findViewById(R.id.kq_today_imageview);
		big_rq_textview = (TextView) main_view.findViewById(R.id.kq_big_rq_textview);
		ry_textview = (TextView) main_view.findViewById(R.id.kq_ry_textview);
		ly_textview = (TextView) main_view.findViewById(R.id.kq_ly_textview);
		// 历史信息查询
		baby_yf_his_imageview.setOnClickListener(new View.OnClickListener() {

			// Steps one month back from current_year/current_month; the KQ_RQ_CHECKED message then
			// stores the new month, so repeated taps keep moving back.
			@Override
			public void onClick(View v) {
				// 当前年月的日期格式化yyyy-MM
				Date current_date = utils_common_date.stringToDate(current_year + "-" + current_month, "yyyy-MM");
				// check_date is assigned before init_datas because init_datas passes it to
				// getDateZone2Week as its second argument.
				check_date = utils_common_date.getAmountMonthDate(current_date, -1);

				// 将日期进行处理
				init_datas(check_date);
				// 获取选中日期的数据
				table_kq_rq current_kq_rq = utils_common_date.getTableKqRq(check_date);
				// 更新当前数据
				change_ui_handler.sendMessage(change_ui_handler.obtainMessage(FragmentKq.KQ_RQ_CHECKED, current_kq_rq));
			}
		});
		// 未来信息查询
		baby_yf_next_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 当前年月的日期格式化yyyy-MM
				Date current_date = utils_common_date.stringToDate(current_year + "-" + current_month, "yyyy-MM");
				// Same as the history arrow but one month forward through getAmountMonthDate(+1).
				check_date = utils_common_date.getAmountMonthDate(current_date, 1);

				// 将日期进行处理
				init_datas(check_date);
				// 获取选中日期的数据
				table_kq_rq current_kq_rq = utils_common_date.getTableKqRq(check_date);
				// 更新当前数据
				change_ui_handler.sendMessage(change_ui_handler.obtainMessage(FragmentKq.KQ_RQ_CHECKED, current_kq_rq));
			}
		});
		// 返回快速查询
		today_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both dates are compared at day precision; if the selected day is already today
				// the tap does nothing.
				String today_str = utils_common_date.getFormatDateStr(today, "yyyy-MM-dd");
				String check_date_str = utils_common_date.getFormatDateStr(check_date, "yyyy-MM-dd");
				System.out.println("today_str-->" + today_str);

				if (!today_str.equals(check_date_str)) {
					check_date = today;
					// 将日期进行处理
					init_datas(check_date);
					// 初始化今天的日期
					table_kq_rq current_kq_rq = utils_common_date.getTableKqRq(check_date);
					// 更新当前数据
					change_ui_handler.sendMessage(change_ui_handler.obtainMessage(FragmentKq.KQ_RQ_CHECKED,
							current_kq_rq));
				}

			}
		});
		// 获取到屏幕的信息
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		System.out.println("屏幕宽度：" + dm.widthPixels);

		float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		// ViewPager高度为80dp
		rq_viewpager.getLayoutParams().height = (int) (80 * density);
		// requestLayout is needed because the height was changed on layout params after inflation;
		// e.g. density 1.5 gives 120 px.
		rq_viewpager.requestLayout();

		// Seven day cells fill the width; integer division drops the remainder, e.g. 1080 px gives
		// 154 per cell and a page width of 1078.
		item_width = dm.widthPixels / 7;
		page_width = item_width * 7;
		// 获取当前日期，当前日期必须是日历时间的当前日期
		today = new Date();
		check_date = today;

		// 将日期进行处理
		init_datas(check_date);

		// 初始化今天的日期
		table_kq_rq current_kq_rq = utils_common_date.getTableKqRq(check_date);

		// 更新当前数据
		change_ui_handler.sendMessage(change_ui_handler.obtainMessage(FragmentKq.KQ_RQ_CHECKED, current_kq_rq));

		// ViewPager的监听事件
		rq_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {

				// When a forward swipe lands on the last page, the pages are rebuilt from that
				// week's first day and the pager recentres, so weeks keep appearing in both
				// directions.
				if (current_page_position < position) {
					if (position == rq_listview.size() - 1) {
						String date_string = kq_rq_week_list.get(position).getTable_kq_rq_array()[0]
								.getFormatDateString();
						// 一周数据
						init_datas(utils_common_date.stringToDate(date_string, "yyyy-MM-dd"));
					}
				} else if (current_page_position > position) {
					// A backward swipe onto page 0 rebuilds from the first day of week 0 in the
					// same way.
					if (position == 0) {
						// 0号视图的日期
						String date_string = kq_rq_week_list.get(0).getTable_kq_rq_array()[0].getFormatDateString();
						init_datas(utils_common_date.stringToDate(date_string, "yyyy-MM-dd"));
					}
				}
				current_page_position = position;
				System.out.println("position:" + position);
			}
		});

	}

	/**
	 * 获取中间页
	 * 
	 * @param pageSize
	 *            页数
	 * @return 中间页的位置
	 */
	private int get_mid_page(int pageSize) {
		System.out.println("页数：" + pageSize);
		// For 5 pages: 5/2-1 = 1, odd so 2; for 4 pages: 4/2-1 = 1. Zero pages gives -1.
		int mid_page = pageSize / 2 - 1;
		if (pageSize % 2 > 0) {
			mid_page++;
		}
		System.out.println("中间页：" + mid_page);
		return mid_page;
	}

	/**
	 * 初始化日期数据
	 * 
	 * @param date
	 *            表格中的第一个格子的日期
	 */
	private void init_datas(Date date) {
		// 按照周返回日期
		kq_rq_week_list = utils_common_date.getDateZone2Week(date, check_date);
		// 清空视图
		rq_listview.clear();
		// Both lists are cleared together so their indexes stay aligned with the new week list.
		kq_fragment_childs.clear();
		// 循环取值
		for (table_kq_rq_week kq : kq_rq_week_list) {
			System.out.println("kq_rq_week_list--size:" + kq_rq_week_list.size());
			// Each week gets its own child view with the cell width and change_ui_handler.
			FragmentKqChildView childView = new FragmentKqChildView(getActivity(), item_width, kq, change_ui_handler);
			// 放入链表中
			kq_fragment_childs.add(childView);
			// 放入列表
			rq_listview.add(childView.getView());
		}
		// 适配器
		view_page_adapter = new RQ_PagerAdapter();
		// A new adapter replaces the old one each time instead of notifying the existing adapter.
		rq_viewpager.setAdapter(view_page_adapter);
		// Jumps with smooth scrolling to the middle week so there is room to swipe both ways.
		rq_viewpager.setCurrentItem(get_mid_page(view_page_adapter.getCount()), true);
	}

	/**
	 * ViewPager的适配器
	 * 
	 */
	class RQ_PagerAdapter extends PagerAdapter {

		/**
		 * 页面个数
		 * 
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return rq_listview.size();
		}

		/**
		 * 判断视图是否是Object对象
		 * 
		 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View,
		 *      java.lang.Object)
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the stored views themselves, as returned by instantiateItem.
			return view == object;
		}

		/**
		 * 释放资源
		 * 
		 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View,
		 *      int, java.lang.Object)
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			System.out.println("destroyItem:" + position);
			((ViewGroup) container).removeView((View) object);
		}

		/**
		 * 获取视图
		 * 
		 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.View,
		 *      int)
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			System.out.println("instantiateItem:" + position);
			try {
				// Each page is added at child index 0; an exception while adding is ignored and
				// the stored view is still returned.
				if (rq_listview != null && rq_listview.size() > 0) {
					((ViewPager) container).addView(rq_listview.get(position), 0);
				}
			} catch (Exception ex) {

			}
			return rq_listview.get(position);
		}

		/**
		 * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
		 */
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the ViewPager to treat every page as gone on a data change and
			// recreate it.
			return POSITION_NONE;
		}
	}

	/**
	 * 顶部栏按钮事件
	 */
	private View.OnClickListener topBarOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!album_pop_window.isShowing()) {
				// 弹出下拉列表框
				f_popup_windw_showing();
			} else {
				// 隐藏下拉列表框
				album_pop_window.dismiss();
			}
		}
	};

	/**
	 * 查询我的宝贝
	 */
	private void f_action_get_my_baby_list() {
		System.out.println("--------------------从服务端查询我的宝贝---------------------");
		try {
			// 用户id
			String user_id = PreferencesUtils.getString(getActivity(), "user_id");
			// 查询我的宝贝请求
			interface_app_get_my_baby_req get_my_baby_req = new interface_app_get_my_baby_req();
			get_my_baby_req.setUser_id(user_id);
			// 查询我的宝贝
			new thread_album_get_my_baby_list(getActivity(), network_handler, get_my_baby_req).start();
			// 显示进度条
			if (bl_show_dialog) {
				// The thread is started before the dialog, and the dialog is only opened if none
				// is pending.
				f_show_connect_dialog();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * 显示查询到的我的宝贝列表
	 */
	private void f_list_my_baby() {
		System.out.println("f_list_my_baby-----显示从服务端查询的我的宝贝");
		my_baby_list = get_my_baby_resp.getList();

		// A null or empty list offers to add a baby instead of updating the header.
		if (my_baby_list != null && my_baby_list.size() > 0) {
			// 清空下拉框中的宝贝
			popwindow_baby_list.removeAllElements();
			// list赋值
			for (int k = 0; k < my_baby_list.size(); k++) {
				table_album_my_baby baby_temp = my_baby_list.get(k);
				System.out.println(baby_temp.getBaby_id() + "--------------------------------"
						+ baby_temp.getBaby_name());
				// The first baby is marked checked and becomes current, replacing any earlier
				// selection.
				if (k == 0) {
					baby_temp.setChecked(true);
				}
				popwindow_baby_list.add(baby_temp);
			}

			System.out.println("my_baby_list.get(0).getBaby_pic()---->" + my_baby_list.get(0).getBaby_pic());

			// 自动选择用户
			String current_baby_id = this.current_baby_id;
			this.current_baby_id = my_baby_list.get(0).getBaby_id();

			System.out.println("network--current-baby-id-->" + this.current_baby_id);
			// 自动更新页面中的宝贝姓名和班级
			try {
				Message message = new Message();
				message.obj = my_baby_list.get(0);
				message.what = FragmentKq.CHANGE_BABY_NAME_CLASS;
				change_ui_handler.sendMessage(message);

				// 展示下拉框高度
				f_set_pop_window_height();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			goto_addbaby_dialog();
		}
	}

	/**
	 * 前往添加宝贝
	 */
	private void goto_addbaby_dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.has_no_baby));
		builder.setTitle(getString(R.string.warning));
		builder.setPositiveButton(getString(R.string.add_baby_text), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				System.out.println("-----------前往添加宝宝-----------");
				Intent intent = new Intent();
				intent.setClass(getActivity(), ActivityAlbumAddMyBaby.class);
				// Started from the activity, so the result goes to the activity's onActivityResult
				// with ADD_MY_BABY, not to this fragment.
				getActivity().startActivityForResult(intent, global_request_codes.ADD_MY_BABY);
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 动态的计算popwindow的高度
	 */
	private void f_set_pop_window_height() {
		// 动态计算pop节点高度
		pop_window_height = (popwindow_baby_list.size() + 3) * SINGLE_POP_ITEM_HEIGHT + 2;
		pop_window_height = utils_density_transform.dip2px(getActivity(), pop_window_height);

		// The cast requires the layout's parent in fragment_album_pop_window to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) album_pop_window_layout.getLayoutParams();
		lp.height = pop_window_height; // 代码改变布局的高&宽
		lp.width = pop_window_width;
		album_pop_window_layout.setLayoutParams(lp);

		// The window itself wraps its content, so the explicit size on the inner layout decides
		// the shown size.
		album_pop_window.setContentView(popupWindowPage);
		album_pop_window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		album_pop_window.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		album_pop_window.setFocusable(true);
		album_pop_window.setOutsideTouchable(true);
	}

	/**
	 * 初始化pop节点
	 */
	private void f_init_popup_window() {
		System.out.println("----f_init_popup_window");
		popupWindowPage = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_album_pop_window, null, false);
		album_pop_window_layout = (LinearLayout) popupWindowPage.findViewById(R.id.album_pop_window_layout);
		listview_pop_window = (ListView) popupWindowPage.findViewById(R.id.fragment_album_pop_window_listview);
		// 新建pop窗口的adapter对象
		pop_window_adapter = new adapter_fragment_album_popwindow(popwindow_baby_list, getActivity(), screen_width / 2);
		// 设置listview的适配器
		listview_pop_window.setAdapter(pop_window_adapter);
		// 事件
		listview_pop_window.setOnItemClickListener(pop_window_listview_onttem_click_listener);

		// 新建pop窗口
		album_pop_window = new PopupWindow(getActivity());
		album_pop_window.setContentView(popupWindowPage);
		album_pop_window.setOutsideTouchable(true);
		album_pop_window.setAnimationStyle(android.R.style.Animation_Dialog);
		// 设置可触摸  
        album_pop_window.setTouchable(true);
		// 设置可获取焦点
		album_pop_window.setFocusable(true);

		// 设置pop window的背景，使pop window的边框失效
		album_pop_window.setBackgroundDrawable(new BitmapDrawable());
		album_pop_window.update();

		// 按钮监听
		popupWindowPage.setFocusableInTouchMode(true);
		// The MENU key closes the popup while it is showing; other keys are left unconsumed.
		popupWindowPage.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					if (album_pop_window.isShowing()) {
						album_pop_window.dismiss();
						result = true;
					}
				}
				return result;
			}
		});
	}

	/**
	 * 显示pop窗口
	 */
	public void f_popup_windw_showing() {
		// An empty adapter is refilled from popwindow_baby_list before showing; one that already
		// has rows is shown as it is.
		System.out.println("f_popup_windw_showing:" + pop_window_margin_left);
		// 如果adapter不为空，但是数据为空，则刷新
		if (pop_window_adapter != null && pop_window_adapter.getCount() == 0) {
			pop_window_adapter.removeAll();
			f_init_pop_window_data();
		}
		// the margin is in pixels already
		album_pop_window.showAsDropDown(baby_name_layout, pop_window_margin_left, 0);

	}

	/**
	 * 初始化pop中的数据
	 */
	private void f_init_pop_window_data() {
		// Copies each baby into the adapter in list order, so row positions match indexes in
		// popwindow_baby_list.
		System.out.println("f_init_pop_window_data：" + popwindow_baby_list.size());
		if (popwindow_baby_list != null) {
			for (int i = 0; i < popwindow_baby_list.size(); i++) {
				pop_window_adapter.addItem(popwindow_baby_list.get(i));
			}
		}
	}

	/**
	 * 显示进度条
	 */
	private void f_show_connect_dialog() {
		// Cleared before the dialog is made so a second request while this one runs will not open
		// another.
		bl_show_dialog = false;
		dialog = progressDialog(getString(R.string.wait_minite), getString(R.string.loading));
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * 进度条
	 * 
	 * @param title
	 * @param msg
	 * 
	 * @return 进度条对话框，Activity为空时返回null
	 */
	private Dialog progressDialog(String title, String msg) {
		// Returns null when the fragment is detached; only msg is applied.
		ProgressDialog dialog = null;
		if (this.getActivity() != null) {
			dialog = new ProgressDialog(this.getActivity());
			dialog.setMessage(msg);
		}
		return dialog;
	}

	/**
	 * 隐藏进度条
	 */
	private void f_close_connect_dialog() {
		System.out.println("-----------隐藏进度条-----------");
		if (dialog != null) {
			dialog.dismiss();
		}
		// Re-armed so the next request can show a dialog again.
		bl_show_dialog = true;
	}

	private AdapterView.OnItemClickListener pop_window_listview_onttem_click_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			if (popwindow_baby_list != null && popwindow_baby_list.size() > 0) {
				// The row position is the index into popwindow_baby_list; ids that are null or
				// empty are ignored.
				String baby_id = popwindow_baby_list.get(position).getBaby_id();
				if (baby_id != null && baby_id.length() != 0) {
					// 如果中获取的id相同，表示还是那个人，则不更新
					if (!baby_id.equals(current_baby_id)) { // 如果选中的不是当前用户，则更新其他值
						// 更新选中状态
						pop_window_adapter.setChecked(baby_id);
						// 替换当前的用户
						current_baby_id = baby_id;

						Message message = new Message();
						message.obj = popwindow_baby_list.get(position);
						message.what = FragmentKq.CHANGE_BABY_NAME_CLASS;
						change_ui_handler.sendMessage(message);
					}
				}

			} else {
				Toast.makeText(getActivity(), getString(R.string.has_no_baby), Toast.LENGTH_LONG).show();
			}
			// 隐藏
			album_pop_window.dismiss();
		}

	};
}
