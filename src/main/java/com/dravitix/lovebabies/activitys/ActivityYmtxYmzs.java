/*
 * Shows the vaccine list, first from the local table and then refreshed from the network, with six
 * month tabs that scroll it. f_get_local_ymzs fills the adapter from the database rows ordered by
 * vaccine_id and always starts thread_ymtx_get_ymzs_list. Only when there are no local rows does
 * it show a wait dialog for that fetch. network_handler closes the dialog on any reply and, for
 * code 98307 with a response, replaces both the list field and the adapter contents. A tab click
 * highlights the tab through change_ui_handle and scrolls to the first row whose start month is at
 * least the tab's month. The "0" tab also opens the tips page, and tapping a row opens the details
 * page for its vaccine_id.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.adapters.adapter_activity_ymzs_listview;
import com.dravitix.lovebabies.databases.dbs_ymtx_ymzs;
import com.dravitix.lovebabies.databases.table_ymtx_ymzs_item;
import com.dravitix.lovebabies.structures.interface_app_get_ymtx_ymzs_resp;
import com.dravitix.lovebabies.threads.thread_ymtx_get_ymzs_list;

import java.util.List;

// 疫苗列表页面
public class ActivityYmtxYmzs extends Activity {
	private ImageView head_btn_left,head_btn_right;
	private TextView head_title;

	/**
	 * Set false by f_show_connect_dialog and back to true by f_close_connect_dialog.
	 */
	private boolean bl_show_dialog = true;
	private Dialog dialog;
	private String user_id;

	/**
	 * Shared by the local load, the network handler and the tab clicks. Tab scrolling indexes this
	 * list, not the adapter, so it relies on both holding the same rows in the same order, as
	 * every fill below does.
	 */
	private List<table_ymtx_ymzs_item> list;
	private ListView listview;
	private adapter_activity_ymzs_listview adapter_listview;

	private TextView textview_title_0, textview_title_1, textview_title_2,
			textview_title_3, textview_title_4, textview_title_5;
	private dbs_ymtx_ymzs db_ymtx_ymzs = null;

	// 修改title的textview
	private Handler change_ui_handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Matches the tag strings set in init_main_page; exactly one tab gets the selected
			// background, and any other value leaves all six as they were.
			if (msg.obj != null && msg.obj.equals("0")) {
				textview_title_0
						.setBackgroundResource(R.drawable.vaccine_ymzs_selected);
				textview_title_1
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_2
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_3
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_4
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_5
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
			} else if (msg.obj != null && msg.obj.equals("1")) {
				textview_title_0
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_1
						.setBackgroundResource(R.drawable.vaccine_ymzs_selected);
				textview_title_2
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_3
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_4
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_5
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
			} else if (msg.obj != null && msg.obj.equals("7")) {
				textview_title_0
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_1
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_2
						.setBackgroundResource(R.drawable.vaccine_ymzs_selected);
				textview_title_3
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_4
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_5
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
			} else if (msg.obj != null && msg.obj.equals("12")) {
				textview_title_0
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_1
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_2
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_3
						.setBackgroundResource(R.drawable.vaccine_ymzs_selected);
				textview_title_4
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_5
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
			} else if (msg.obj != null && msg.obj.equals("36")) {
				textview_title_0
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_1
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_2
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_3
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_4
						.setBackgroundResource(R.drawable.vaccine_ymzs_selected);
				textview_title_5
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
			} else if (msg.obj != null && msg.obj.equals("60")) {
				textview_title_0
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_1
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_2
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_3
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_4
						.setBackgroundResource(R.drawable.vaccine_ymzs_normal);
				textview_title_5
						.setBackgroundResource(R.drawable.vaccine_ymzs_selected);
			}
		}
	};

	private OnClickListener title_onclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// With no rows loaded, a tab click does nothing at all: no highlight, no scroll and no
			// tips page.
			if (list != null && list.size() > 0) {
				String t_string = v.getTag().toString();
				Message message = new Message();
				message.obj = t_string;
				// The highlight goes through the handler, so it is drawn on a later pass of the
				// main loop, after this click finishes.
				change_ui_handle.sendMessage(message);

				System.out.println("---------t_string:" + t_string);

				// 设置下面的listview移动的位置
				// 把第一个起始月份不小于所选月份的项目设置为显示位置
				boolean start_new_activity = false;
				if (t_string != null && t_string.length() > 0) {
					int tag_int = Integer.parseInt(t_string);
					if (tag_int == 0) {
						start_new_activity = true;
					}
					// Tab "1" scrolls like tab "0", to the first row starting at month 0 or later.
					if (tag_int == 1) {
						tag_int = 0;
					}
					int selection = 0;
					for (int i = 0; i < list.size(); i++) {
						// Every row's start month must parse as an integer, or this throws out of
						// the click handler.
						int month_start = Integer.parseInt(list.get(i)
								.getVaccine_month_start());
						System.out.println("-----------" + month_start);
						// Rows are ordered by vaccine_id, not by month, so this takes the first
						// match in that order. With start months 0, 0, 1, 7, 12, the tab "12"
						// gives selection 4; if no row reaches the month, selection stays 0 and
						// the list jumps to the top.
						if (month_start >= tag_int) {
							System.out.println(selection + "=" + i);
							selection = i;
							break;
						}
					}
					System.out.println("-----------------selection:"
							+ selection);
					listview.setSelection(selection);
				}
				if (start_new_activity) {
					System.out.println("打开小提示页面");
					Intent intent = new Intent();
					intent.setClass(ActivityYmtxYmzs.this,
							ActivityYmtxYmzsTips.class);
					ActivityYmtxYmzs.this.startActivity(intent);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.fragment_ymzs_new);
		// 获取用户的信息
		user_id = PreferencesUtils.getString(ActivityYmtxYmzs.this, "user_id");
		// Created before init_main_page because f_get_local_ymzs reads from it.
		db_ymtx_ymzs = new dbs_ymtx_ymzs(ActivityYmtxYmzs.this);

		init_top_bar();// 初始化上面部分
		init_main_page();// 初始化中间的内容
	}

	/**
	 * @Description:初始化上面的栏目
	 * @return void
	 */
	private void init_top_bar() {
		this.head_btn_right = (ImageView)this.findViewById(R.id.head_right_imageview);
		this.head_btn_left = (ImageView)this.findViewById(R.id.head_left_imageview);
		this.head_title = (TextView)this.findViewById(R.id.head_title_textview);
		this.head_btn_right.setVisibility(View.GONE);
		this.head_title.setText(this.getString(R.string.title_ymzs));

		this.head_btn_left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * @Description:初始化中间的内容
	 * @return void
	 */
	private void init_main_page() {
		listview = (ListView) this.findViewById(R.id.ymzs_body);

		textview_title_0 = (TextView) this.findViewById(R.id.title_textview_0);
		textview_title_1 = (TextView) this.findViewById(R.id.title_textview_1);
		textview_title_2 = (TextView) this.findViewById(R.id.title_textview_2);
		textview_title_3 = (TextView) this.findViewById(R.id.title_textview_3);
		textview_title_4 = (TextView) this.findViewById(R.id.title_textview_4);
		textview_title_5 = (TextView) this.findViewById(R.id.title_textview_5);

		adapter_listview = new adapter_activity_ymzs_listview(
				ActivityYmtxYmzs.this);
		listview.setAdapter(adapter_listview);

		listview.setOnItemClickListener(new OnItemClickListener() {// 疫苗详情
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						table_ymtx_ymzs_item item = (table_ymtx_ymzs_item) adapter_listview
								.getItem(position);
						Intent intent = new Intent();
						intent.putExtra("vaccine_id", item.getVaccine_id());
						intent.setClass(ActivityYmtxYmzs.this,
								ActivityYmzsDetails.class);
						ActivityYmtxYmzs.this.startActivity(intent);
					}
				});

		// 设置title的点击事件
		textview_title_0.setTag("0");
		textview_title_1.setTag("1");
		textview_title_2.setTag("7");
		textview_title_3.setTag("12");
		textview_title_4.setTag("36");
		textview_title_5.setTag("60");
		textview_title_0.setOnClickListener(title_onclick);
		textview_title_1.setOnClickListener(title_onclick);
		textview_title_2.setOnClickListener(title_onclick);
		textview_title_3.setOnClickListener(title_onclick);
		textview_title_4.setOnClickListener(title_onclick);
		textview_title_5.setOnClickListener(title_onclick);
		// Matches the highlight that change_ui_handle gives to tag "0".
		textview_title_0
				.setBackgroundResource(R.drawable.vaccine_ymzs_selected);// 默认选中第一个title

		f_get_local_ymzs();// 获取本地的疫苗资料
	}

	/**
	 * @Description: 从网络获取疫苗列表，并显示等待窗口
	 * @return void
	 */
	private void f_get_ymzs() {
		// The thread's reply is handled on the main thread only after this method returns. That
		// means the dialog is always shown before network_handler can close it.
		thread_ymtx_get_ymzs_list thread = new thread_ymtx_get_ymzs_list(
				ActivityYmtxYmzs.this, network_handler);
		thread.start();
		f_show_connect_dialog();
	}

	/**
	 * @Description: 获取本地数据库的疫苗资料,如果没有，则从网络获取
	 * @return void
	 */
	private void f_get_local_ymzs() {
		try {
			String sql = "select * from t_ymtx_ymzs order by vaccine_id";
			// If the query throws, the catch below leaves the list empty and no network fetch is
			// started.
			list = db_ymtx_ymzs.do_select_data(sql);
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					adapter_listview.addItem(list.get(i));
				}
				// 再从网络获取最新数据
				thread_ymtx_get_ymzs_list thread = new thread_ymtx_get_ymzs_list(
						ActivityYmtxYmzs.this, network_handler);
				thread.start();
			} else {
				f_get_ymzs();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @Description:处理从网络获取疫苗列表的结果
	 */
	private Handler network_handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every reply, including the background refresh, when no dialog is open and
			// dialog may be null or already dismissed.
			ActivityYmtxYmzs.this.f_close_connect_dialog();
			if (msg.what == 98307) {
				interface_app_get_ymtx_ymzs_resp response = (interface_app_get_ymtx_ymzs_resp) msg.obj;

				if (response != null) {
					// The old rows are dropped before checking the new list, so an empty server
					// list leaves the screen empty. list then holds that empty or null value, and
					// tab clicks stop acting.
					adapter_listview.removeAll();
					list = response.getList();
					if (list == null || list.size() <= 0) {
						Toast.makeText(ActivityYmtxYmzs.this,
								getString(R.string.nomore_data),
								Toast.LENGTH_SHORT).show();
					} else {
						for (int i = 0; i < list.size(); i++) {
							adapter_listview.addItem(list.get(i));
						}
					}
				} else {
					// A null response keeps both the old list and the adapter rows as they were.
					Toast.makeText(ActivityYmtxYmzs.this,
							getString(R.string.query_failed),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 98308) {
				Toast.makeText(ActivityYmtxYmzs.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
		}

	};

	/**
	 * @Description:打开等待服务器连接的窗口
	 * @return void
	 */
	private void f_show_connect_dialog() {
		bl_show_dialog = false;
		// Only the message text is applied to the ProgressDialog built below; the caller shows it.
		dialog = progressDialog(getString(R.string.wait_minite),
				getString(R.string.loading));
		dialog.show();
	}

	/**
	 * @Description: 等待网络连接的窗口
	 * @param title
	 * @param msg
	 * @return Dialog
	 */
	private Dialog progressDialog(String title, String msg) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(msg);
		return dialog;
	}

	/**
	 * @Description:关闭等待服务器的窗口
	 * @return void
	 */
	private void f_close_connect_dialog() {
		// The null check lets this run when no dialog was ever opened, as in onDestroy and the
		// background-refresh reply.
		if (dialog != null) {
			dialog.dismiss();
		}
		bl_show_dialog = true;
	}

	@Override
	protected void onDestroy() {
		if (head_btn_left != null) {
			head_btn_left.destroyDrawingCache();
		}
		// a reply still to come finds the wait dialog closed
		f_close_connect_dialog();
		super.onDestroy();
	}
}
