/*
 * Shows one growth record in detail and lets the viewer praise it, comment on it, share it or
 * delete it, all through background threads that report back as Message codes on
 * widge_show_change_handler. onCreate reads the user id from preferences and the record id and
 * permission from the Intent, then starts the single-record query and shows a progress dialog.
 * Only when that reply (65540) carries a record does the rest start: it fills the header views,
 * creates the comment adapter, loads the first comment page and the praise list, builds the popup
 * menu and starts Baidu location. Later replies re-query the comment or praise lists and set
 * resultCode, which the back key and the left icon hand to the caller.
 */
package com.dravitix.lovebabies.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.loveBaby.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.dravitix.lovebabies.adapters.adapter_album_growth_comment_listview;
import com.dravitix.lovebabies.adapters.adapter_fragment_album_gridview;
import com.dravitix.lovebabies.adapters.adapter_fragment_album_listview;
import com.dravitix.lovebabies.commons.utils_common_share;
import com.dravitix.lovebabies.commons.utils_density_transform;
import com.dravitix.lovebabies.commons.utils_share;
import com.dravitix.lovebabies.contants.global_result_codes;
import com.dravitix.lovebabies.databases.dbs_album_baby_growth;
import com.dravitix.lovebabies.databases.table_album_baby_growth;
import com.dravitix.lovebabies.databases.table_album_gridview_photo_path;
import com.dravitix.lovebabies.databases.table_album_growth_comment;
import com.dravitix.lovebabies.databases.table_album_growth_praise;
import com.dravitix.lovebabies.map.baidu_location;
import com.dravitix.lovebabies.structures.interface_app_add_baby_growth_comment_req;
import com.dravitix.lovebabies.structures.interface_app_add_integral_req;
import com.dravitix.lovebabies.structures.interface_app_add_integral_resp;
import com.dravitix.lovebabies.structures.interface_app_cancel_praise_baby_growth_req;
import com.dravitix.lovebabies.structures.interface_app_delete_baby_growth_comment_req;
import com.dravitix.lovebabies.structures.interface_app_delete_baby_growth_comment_resp;
import com.dravitix.lovebabies.structures.interface_app_delete_baby_growth_req;
import com.dravitix.lovebabies.structures.interface_app_delete_baby_growth_resp;
import com.dravitix.lovebabies.structures.interface_app_get_baby_growth_comment_req;
import com.dravitix.lovebabies.structures.interface_app_get_baby_growth_comment_resp;
import com.dravitix.lovebabies.structures.interface_app_get_baby_growth_praise_req;
import com.dravitix.lovebabies.structures.interface_app_get_baby_growth_praise_resp;
import com.dravitix.lovebabies.structures.interface_app_get_single_baby_growth_req;
import com.dravitix.lovebabies.structures.interface_app_get_single_baby_growth_resp;
import com.dravitix.lovebabies.structures.interface_app_praise_baby_growth_req;
import com.dravitix.lovebabies.threads.thread_album_add_baby_growth_comment;
import com.dravitix.lovebabies.threads.thread_album_cancel_praise_baby_growth;
import com.dravitix.lovebabies.threads.thread_album_delete_baby_growth;
import com.dravitix.lovebabies.threads.thread_album_delete_baby_growth_comment;
import com.dravitix.lovebabies.threads.thread_album_get_growth_comment_list;
import com.dravitix.lovebabies.threads.thread_album_get_growth_praise_list;
import com.dravitix.lovebabies.threads.thread_album_get_single_baby_growth;
import com.dravitix.lovebabies.threads.thread_album_praise_baby_growth;
import com.dravitix.lovebabies.threads.thread_interaction_add_integral;
import com.dravitix.lovebabies.wedget.slideingactivity.SlidingActivity;
import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 类描述：成长记录详情页面
 */
public class ActivityNotifiedViewGrowthInfo extends SlidingActivity {
	// 进度对话框
	private Dialog dialog;
	// 创建popupwindow
	private PopupWindow growth_info_pop_window = null;
	// 'ProgressDialog'变量
	private boolean bl_show_dialog = true;
	// 百度地图相关接口定义
	private baidu_location location_application = null;
	/**
	 * Obtained from location_application in getAddress; stays null until the record has loaded, so
	 * onDestroy checks it for null before calling stop().
	 */
	private LocationClient location_client = null;
	/**
	 * Set to false once getAddress has run; nothing in this class reads it back.
	 */
	private boolean bl_is_first_loc = true;
	/**
	 * Never added to any layout; baidu_location writes the address into it (via setmTv), and the
	 * praise and comment paths read its text as the location string, turning the literal "null"
	 * into "".
	 */
	private TextView location_info_textview = null;

	/**
	 * Inflated once in initContentUI and added as the list header only after the record loads, so
	 * the record content scrolls above the comments.
	 */
	private View contentView = null;
	// 界面元素的定义
	private SwipeListView comment_listview = null;
	/**
	 * Created in the 65540 branch with the permission and creator id, so it is null until the
	 * record has loaded; the 589825 and 65545 branches assume it exists.
	 */
	private adapter_album_growth_comment_listview comment_listview_adapter = null;
	/**
	 * Shows the comma-separated thumbnail names from getS_pic_name; its height is set by hand in
	 * show_growth_photos.
	 */
	private GridView growth_photos_gridview;
	private adapter_fragment_album_gridview album_gridview_adapter = null;
	/**
	 * Back arrow: returns resultCode to the caller and closes the screen.
	 */
	private ImageView growth_info_left_imageview = null;
	/**
	 * Opens or closes the popup menu, which does not exist until f_init_popup_window has run.
	 */
	private ImageView growth_info_right_imageview = null;
	/**
	 * Anchor view for the popup menu in f_popup_windw_showing.
	 */
	private RelativeLayout view_growth_top_bar_layout = null;

	private TextView fragment_album_textview_title = null;
	private TextView fragment_album_textview_age = null;
	private TextView fragment_album_textview_date = null;
	private LinearLayout fragment_album_layout_zan = null;
	private ImageView fragment_album_imageview_zan = null;
	private TextView fragment_album_textview_zan = null;
	private LinearLayout fragment_album_layout_comment = null;
	private LinearLayout location_layout = null;
	private TextView location_textview = null;
	private LinearLayout weight_height_layout = null;
	private TextView weight_textview = null;
	private TextView height_textview = null;
	/**
	 * Filled in at the end of f_init_popup_window and used to put the popup near the right edge.
	 */
	private int screen_width = 0;

	/**
	 * Local praise state; flipped right away on each click and then reset from the server's
	 * is_praised value when the praise list comes back.
	 */
	private boolean bl_zan = false;

	// 业务服务请求的定义
	private interface_app_delete_baby_growth_req delete_growth_request = null;
	private interface_app_add_baby_growth_comment_req add_growth_comment_request = null;
	private interface_app_get_baby_growth_comment_req get_growth_comment_list_request = null;
	private interface_app_get_baby_growth_praise_req get_growth_praise_list_request = null;
	private interface_app_delete_baby_growth_comment_req delete_growth_comment_request = null;
	private interface_app_cancel_praise_baby_growth_req cancel_praise_growth_request = null;
	private interface_app_praise_baby_growth_req praise_growth_request = null;

	private List<table_album_growth_comment> comment_list = null;
	private List<table_album_growth_praise> praise_list = null;
	/**
	 * Raw is_praised value from the last praise-list reply; "1" means the current user has praised
	 * this record.
	 */
	private String if_praised = null;

	private TextView album_growth_comment_zan_textveiw = null;
	private ImageView growth_comment_zan_imageview = null;

	/**
	 * A new dialog is built on every comment click; the 65544 branch dismisses the latest one
	 * after a successful add.
	 */
	private AlertDialog add_comment_dialog = null;
	private EditText comment_content_edittext = null;
	private Button save_button = null;
	private Button reset_button = null;

	// 局部成员变量的定义
	private boolean bl_comment_able = true;
	/**
	 * Null until the 65540 reply sets it; f_show_detail, the photo handlers and sharing all read
	 * it.
	 */
	private table_album_baby_growth growth_info = null;// 成长记录信息
	private String user_id;
	/**
	 * Required Intent extra; onCreate finishes the activity when it is null or empty, so every
	 * request built later has a record id.
	 */
	private String record_id = null;
	/**
	 * "1" always shows the delete item and uses the taller popup; "2" (also the default when the
	 * extra is null or empty) shows it only to the record's creator; any other value hides it.
	 */
	private String permission = "2";// 权限
	/**
	 * Cleared when a delete request starts and set again only on a failed reply, so a second tap
	 * while a delete is running shows a wait message instead of sending another request.
	 */
	private boolean bl_delete_growth_able = true;
	private LayoutInflater inflater = null;
	/**
	 * Creator of the record, taken from the loaded record; compared with user_id to decide who may
	 * delete under permission "2".
	 */
	private String creater_user_id = "";
	/**
	 * Starts at 0 and becomes RESULT_MODIFIED after any successful comment or praise change, so
	 * the caller knows to refresh.
	 */
	private int resultCode = 0;
	/**
	 * One-based comment page; the bottom listener raises it by one, and any add or delete of a
	 * comment resets it to 1 so the list is rebuilt from the start.
	 */
	private int page_number = 1;
	/**
	 * Recycled and cleared in onDestroy; nothing in this class adds to it.
	 */
	private List<Bitmap> bitmap_data = new ArrayList<Bitmap>();// 图片列表

	// 分享对象的定义
	private utils_share shareUtils = null;

	/**
	 * Builds the screen and starts the only request that can run before the record exists;
	 * everything else waits for its reply on widge_show_change_handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_album_growth_info);
		inflater = LayoutInflater.from(this);
		// 分享进行的初始化
		shareUtils = new utils_share();
		// The share helper gets the launch Intent and the callback object; eventHandler ignores
		// every WeChat request and response.
		shareUtils.onRegsterWeixin(this, getIntent(), eventHandler);

		location_info_textview = new TextView(this);
		location_application = new baidu_location(this.getApplication());
		user_id = PreferencesUtils.getString(this, "user_id");
		record_id = this.getIntent().getStringExtra("record_id");
		permission = this.getIntent().getStringExtra("permission");
		// A missing permission extra falls back to "2", the creator-only rule for deleting.
		if (permission == null || permission.length() == 0) {
			permission = "2";
		}

		// ///////// 业务系统初始化 /////////////////////////////////////////////
		initTopBar();
		// initContentUI must run before the record is shown, because f_show_detail and the praise
		// branches write into views it looks up from contentView.
		initContentUI();
		comment_listview = (SwipeListView) findViewById(R.id.album_growth_comments_listview);
		comment_listview.setCacheColorHint(0);
		//加载更多
		comment_listview.setOnBottomListener(new OnClickListener() {
			public void onClick(View arg0) {
				page_number++;
				f_get_comment_list();
			}
		});

		// Without a user id or record id no request could succeed, so the screen closes at once
		// with a toast.
		if (user_id == null || user_id.length() == 0 || record_id == null || record_id.length() == 0) {
			Toast.makeText(this, getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			// 进行业务数据的初始化
			interface_app_get_single_baby_growth_req query_request = new interface_app_get_single_baby_growth_req();
			query_request.setRecord_id(record_id);
			query_request.setUser_id(user_id);
			// The thread reports back on widge_show_change_handler, where 65540 carries the
			// interface_app_get_single_baby_growth_resp and 65538 reports a network error.
			thread_album_get_single_baby_growth query_thread = new thread_album_get_single_baby_growth(
					widge_show_change_handler, query_request);
			query_thread.start();
			this.f_show_connect_dialog();
		}
	}

	/**
	 * 初始化顶部导航栏数据
	 */
	private void initTopBar() {
		// Wires the top bar; the popup menu itself is built later, once the creator id is known.
		growth_info_left_imageview = (ImageView) this.findViewById(R.id.growth_info_left_imageview);
		growth_info_right_imageview = (ImageView) this.findViewById(R.id.growth_info_right_imageview);

		growth_info_left_imageview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(resultCode);
				finish();
			}
		});
		growth_info_right_imageview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// the menu comes with the record
				if (growth_info_pop_window == null)
					return;
				if (growth_info_pop_window.isShowing()) {
					System.out.println("growth_info_pop_window.dismiss()");
					growth_info_pop_window.dismiss();
				} else {
					System.out.println("f_popup_windw_showing");
					f_popup_windw_showing();
				}
			}
		});
		view_growth_top_bar_layout = (RelativeLayout) findViewById(R.id.view_growth_top_bar_layout);
	}

	/**
	 * 初始化内容界面数据
	 */
	private void initContentUI() {
		// 得到组件ui接口
		contentView = inflater.inflate(R.layout.fragment_album_growth_info_content, null);// 添加到listview中
		// All header views are looked up in contentView rather than in the activity layout,
		// because that view becomes the comment list's header.
		fragment_album_textview_date = (TextView) contentView.findViewById(R.id.fragment_album_textview_date);
		fragment_album_textview_age = (TextView) contentView.findViewById(R.id.fragment_album_textview_age);
		fragment_album_textview_title = (TextView) contentView.findViewById(R.id.fragment_album_textview_title);
		fragment_album_layout_zan = (LinearLayout) contentView.findViewById(R.id.fragment_album_layout_zan);
		fragment_album_imageview_zan = (ImageView) contentView.findViewById(R.id.fragment_album_imageview_zan);
		fragment_album_textview_zan = (TextView) contentView.findViewById(R.id.fragment_album_textview_zan);
		fragment_album_layout_comment = (LinearLayout) contentView.findViewById(R.id.fragment_album_layout_comment);

		// 注册组件事件
		fragment_album_layout_zan.setOnClickListener(new OnClickListener() {
			// The praise click is not handled here; it posts message 589826 so the toggle runs in
			// the same handler as the server replies.
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 589826;
				widge_show_change_handler.sendMessage(msg);
			}
		});
		fragment_album_layout_comment.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 评论
				showAddCommentDialog();
			}
		});

		growth_photos_gridview = (GridView) contentView.findViewById(R.id.fragment_album_gridview_photos);
		location_layout = (LinearLayout) contentView.findViewById(R.id.album_growth_location_layout);
		location_textview = (TextView) contentView.findViewById(R.id.album_growth_location_textview);

		weight_height_layout = (LinearLayout) contentView.findViewById(R.id.growth_weight_height_layout);
		height_textview = (TextView) contentView.findViewById(R.id.album_growth_height_textview);
		weight_textview = (TextView) contentView.findViewById(R.id.album_growth_weight_textview);

		album_growth_comment_zan_textveiw = (TextView) contentView.findViewById(R.id.album_growth_comment_zan_textveiw);
		growth_comment_zan_imageview = (ImageView) contentView.findViewById(R.id.growth_comment_zan_imageview);
	}

	/**
	 * 显示成长记录详情
	 */
	private void f_show_detail() {
		// 时间
		fragment_album_textview_date.setText(growth_info.getRecord_time());
		// 年龄
		fragment_album_textview_age.setText(growth_info.getAge_true());
		// title
		fragment_album_textview_title.setText(growth_info.getWord_record());

		// Clears the praise-name line; the 65552 branch fills it later with the nicknames from the
		// praise list.
		String zan_user_str = "";
		album_growth_comment_zan_textveiw.setText(zan_user_str);

		System.out.println("growth_info.getLocations()-->" + growth_info.getLocations());
		// 位置
		if (growth_info.getLocations() != null && growth_info.getLocations().length() > 0) {
			location_layout.setVisibility(View.VISIBLE);
			location_textview.setText(growth_info.getLocations());
		} else {
			location_layout.setVisibility(View.GONE);
		}
		// 身高体重
		if ((growth_info.getHeight() == null || growth_info.getHeight().length() <= 0 || growth_info.getHeight().equals("0")) && 
			(growth_info.getWeight() == null || growth_info.getWeight().length() <= 0 || growth_info.getWeight().equals("0"))) {
			weight_height_layout.setVisibility(View.GONE);
		} else {
			String height = "0";
			String weight = "0";
			if (growth_info.getHeight() != null && growth_info.getHeight().length() > 0) {
				height = growth_info.getHeight();
			}
			if (growth_info.getWeight() != null && growth_info.getWeight().length() > 0) {
				weight = growth_info.getWeight();
			}

			weight_height_layout.setVisibility(View.VISIBLE);
			weight_textview.setText(weight + "KG");
			height_textview.setText(height + "CM");
		}
		// ///////显示图片/////////////////////////////////
		System.out.println("---------------\u663e\u793a\u56fe\u7247--------------");
		// 显示图片
		show_growth_photos.sendEmptyMessage(1);
	}

	// 显示图片
	private Handler show_growth_photos = new Handler() {
		// Splits getS_pic_name on commas into grid items and resizes the grid to fit them;
		// "a.jpg,b.jpg" gives two items. With no names the grid is hidden.
		@Override
		public void handleMessage(Message msg) {
			System.out.println("---------show_growth_photos-------------------");
			if (growth_info.getS_pic_name() != null && growth_info.getS_pic_name().length() > 0) {
				String pic_array[] = growth_info.getS_pic_name().split(",");

				Vector<table_album_gridview_photo_path> pic_list = new Vector<table_album_gridview_photo_path>();
				for (String pic_path : pic_array) {
					table_album_gridview_photo_path photo_path = new table_album_gridview_photo_path();
					photo_path.setImage_path(pic_path);
					pic_list.add(photo_path);
				}

				if (pic_list != null && pic_list.size() > 0) {
					int pic_num = pic_list.size();
					// The grid height comes from
					// adapter_fragment_album_listview.getGridViewHeight(pic_num) in dp and is
					// changed to pixels before it is set, so every row shows inside the list
					// header.
					ViewGroup.LayoutParams params = growth_photos_gridview.getLayoutParams();// 得到GridView布局参数
					int gridHeight = utils_density_transform.dip2px(ActivityNotifiedViewGrowthInfo.this,
							adapter_fragment_album_listview.getGridViewHeight(pic_num));// 重新计算高度
					Log.i("gridViewHeight", "pic_num=" + pic_num + "-----------------gridHeight=" + gridHeight);
					System.out.println("pic_num=" + pic_num + "-----------------gridHeight=" + gridHeight);
					// 设置GridView布局参数
					params.height = gridHeight;
					growth_photos_gridview.setLayoutParams(params);

					// view_photo_handler is passed in so that a tap on a thumbnail comes back as a
					// Message whose arg2 is the photo's index.
					album_gridview_adapter = new adapter_fragment_album_gridview(pic_list, ActivityNotifiedViewGrowthInfo.this, 
							view_photo_handler, 1);
					growth_photos_gridview.setAdapter(album_gridview_adapter);
				} else {
					growth_photos_gridview.setVisibility(View.GONE);
				}
			} else {
				growth_photos_gridview.setVisibility(View.GONE);
			}
		}
	};

	// 查看详细图片
	private Handler view_photo_handler = new Handler() {
		// Opens the full-size viewer at the tapped index, which arrives in arg2.
		@Override
		public void handleMessage(Message msg) {
			f_view_photo(msg.arg2);
		}
	};

	// 查看成长记录的详细图片
	private void f_view_photo(int photoIndex) { // 放大图
		// Full-size paths come from getPic_name, while the thumbnails came from getS_pic_name, so
		// the index is only right if both lists have the same order and length. Each name gets the
		// server's image prefix, and the array and index go to ActivityImagePhotoView as "images"
		// and "image_index".
		try {
			if (growth_info != null && growth_info.getPic_name() != null && growth_info.getPic_name().length() > 0) {
				String[] pic_array = growth_info.getPic_name().split(",");
				if (pic_array != null && pic_array.length > 0) {
					// 要打开的图片的路径在数组中的位置
					String[] array_path = new String[pic_array.length];
					for (int i = 0; i < pic_array.length; i++) {
						array_path[i] = "http://203.0.113.10:8080/lovebaby/img/1/" + pic_array[i];
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(this, ActivityImagePhotoView.class);
					bundle.putStringArray("images", array_path);
					bundle.putInt("image_index", photoIndex);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	// 业务服务请求方法实现
	private void f_get_comment_list() {
		// A zero or negative page is raised to 1 before the request is built.
		page_number = page_number <= 0 ? 1 : page_number;
		// 重新访问
		get_growth_comment_list_request = new interface_app_get_baby_growth_comment_req();
		// A local user_id read again from preferences shadows the field; the request uses this
		// fresh value.
		String user_id = PreferencesUtils.getString(this, "user_id");
		get_growth_comment_list_request.setUser_id(user_id);
		get_growth_comment_list_request.setRecord_id(record_id);
		get_growth_comment_list_request.setPage_number(page_number);
		// 输出日志信息
		System.out.println("--------------------------   \u67e5\u8be2\u6210\u957f\u8bb0\u5f55\u7684\u8bc4\u8bba\u5217\u8868  -------------------------");
		System.out.println("user_id-->" + user_id);
		System.out.println("record_id-->" + record_id);
		// The reply comes back as 65545 with an interface_app_get_baby_growth_comment_resp, or
		// 65538 on a network error.
		thread_album_get_growth_comment_list query_thread = new thread_album_get_growth_comment_list(
				widge_show_change_handler, get_growth_comment_list_request);
		query_thread.start();
	}

	/**
	 * Fetches who praised the record and whether the current user did; the 65552 branch turns the
	 * reply into the button state and the nickname line.
	 */
	private void f_get_praise_list() {
		get_growth_praise_list_request = new interface_app_get_baby_growth_praise_req();
		String user_id = PreferencesUtils.getString(this, "user_id");
		get_growth_praise_list_request.setUser_id(user_id);
		get_growth_praise_list_request.setRecord_id(record_id);
		// 输出日志信息
		System.out.println("--------------------------   \u67e5\u8be2\u6210\u957f\u8bb0\u5f55\u7684\u70b9\u8d5e\u5217\u8868  -------------------------");
		System.out.println("user_id-->" + user_id);
		System.out.println("record_id-->" + record_id);
		thread_album_get_growth_praise_list query_thread = new thread_album_get_growth_praise_list(
				widge_show_change_handler, get_growth_praise_list_request);
		query_thread.start();
	}

	/**
	 * Sends the delete for one comment by its id; the reply is 65543, and on "[1]" the list is
	 * reloaded from page 1.
	 */
	private void f_delete_comment(String comm_id) {
		delete_growth_comment_request = new interface_app_delete_baby_growth_comment_req();
		String user_id = PreferencesUtils.getString(this, "user_id");
		delete_growth_comment_request.setUser_id(user_id);
		delete_growth_comment_request.setComment_id(comm_id);

		// 输出日志信息
		System.out.println("--------------------------   \u5220\u9664\u6210\u957f\u8bb0\u5f55\u7684\u8bc4\u8bba  -------------------------");
		System.out.println("user_id-->" + user_id);
		System.out.println("comm_id-->" + comm_id);
		thread_album_delete_baby_growth_comment query_thread = new thread_album_delete_baby_growth_comment(
				widge_show_change_handler, delete_growth_comment_request);
		query_thread.start();
	}

	/**
	 * Every comment in this screen is top-level: the save button passes an empty parent id, "1"
	 * for comm_machion and an empty remark.
	 */
	private void f_add_comment(String comm_content, String comm_place, String parent_comm_id, String comm_machion,
			String remark) {
		add_growth_comment_request = new interface_app_add_baby_growth_comment_req();
		String user_id = PreferencesUtils.getString(this, "user_id");
		add_growth_comment_request.setUser_id(user_id);
		add_growth_comment_request.setRecord_id(record_id);
		add_growth_comment_request.setComm_content(comm_content);
		add_growth_comment_request.setComm_place(comm_place);
		add_growth_comment_request.setParent_comm_id(parent_comm_id);
		add_growth_comment_request.setComm_machion(comm_machion);
		add_growth_comment_request.setRemark(remark);

		// 输出日志信息
		System.out.println("--------------------------   \u6dfb\u52a0\u6210\u957f\u8bb0\u5f55\u7684\u8bc4\u8bba  -------------------------");
		System.out.println("user_id-->" + user_id);
		System.out.println("record_id-->" + record_id);
		System.out.println("comm_content-->" + comm_content);
		System.out.println("comm_place-->" + comm_place);
		System.out.println("parent_comm_id-->" + parent_comm_id);
		System.out.println("comm_machion-->" + comm_machion);
		System.out.println("remark-->" + remark);
		thread_album_add_baby_growth_comment query_thread = new thread_album_add_baby_growth_comment(
				widge_show_change_handler, add_growth_comment_request);
		query_thread.start();
		// The progress dialog stays up after the 65544 success, because that branch only reloads
		// the list, and the 65545 reply is what closes it.
		this.f_show_connect_dialog();
	}

	/**
	 * Oper_mation "1" is sent with every praise; the location is the current text of the hidden
	 * location view, or "" if none has arrived yet.
	 */
	private void f_add_praise(String location, String remark) {
		praise_growth_request = new interface_app_praise_baby_growth_req();
		String user_id = PreferencesUtils.getString(this, "user_id");
		praise_growth_request.setUser_id(user_id);
		praise_growth_request.setRecord_id(record_id);
		praise_growth_request.setOper_mation("1");

		praise_growth_request.setLocation(location);
		praise_growth_request.setRemark(remark);
		// 输出日志信息
		System.out.println("--------------------------   \u7ed9\u6210\u957f\u8bb0\u5f55\u70b9\u8d5e  -------------------------");
		System.out.println("user_id-->" + user_id);
		System.out.println("record_id-->" + record_id);
		System.out.println("oper_mation-->1");
		System.out.println("location-->" + location);
		System.out.println("remark-->" + remark);
		thread_album_praise_baby_growth query_thread = new thread_album_praise_baby_growth(widge_show_change_handler,
				praise_growth_request);
		// A successful reply is 65553, which reloads the praise list so the button matches the
		// server.
		query_thread.start();
	}

	/**
	 * A successful reply is 65554, which also reloads the praise list.
	 */
	private void f_cancel_praise() {
		cancel_praise_growth_request = new interface_app_cancel_praise_baby_growth_req();
		String user_id = PreferencesUtils.getString(this, "user_id");
		cancel_praise_growth_request.setUser_id(user_id);
		cancel_praise_growth_request.setRecord_id(record_id);
		// 输出日志信息
		System.out.println("--------------------------   \u53d6\u6d88\u6210\u957f\u8bb0\u5f55\u70b9\u8d5e  -------------------------");
		System.out.println("user_id-->" + user_id);
		System.out.println("record_id-->" + record_id);
		thread_album_cancel_praise_baby_growth query_thread = new thread_album_cancel_praise_baby_growth(
				widge_show_change_handler, cancel_praise_growth_request);
		query_thread.start();
	}

	/**
	 * Clears bl_delete_growth_able before the reply comes back; 65541 with "[1]" closes the
	 * screen, and other results set the flag again.
	 */
	private void f_delete_growth_info() {
		delete_growth_request = new interface_app_delete_baby_growth_req();
		String user_id = PreferencesUtils.getString(this, "user_id");
		delete_growth_request.setUser_id(user_id);
		delete_growth_request.setRecord_id(record_id);

		// 输出日志信息
		System.out.println("--------------------------   \u5220\u9664\u6210\u957f\u8bb0\u5f55  -------------------------");
		System.out.println("user_id-->" + user_id);
		System.out.println("record_id-->" + record_id);
		thread_album_delete_baby_growth query_thread = new thread_album_delete_baby_growth(widge_show_change_handler,
				delete_growth_request);
		query_thread.start();
		bl_delete_growth_able = false;
		this.f_show_connect_dialog();
	}

	/**
	 * Loads the first comment page and the praise list together under one progress dialog; either
	 * reply closes it.
	 */
	private void init_comment_listview() {
		this.f_get_comment_list();
		this.f_get_praise_list();
		this.f_show_connect_dialog();
	}

	/**
	 * The keyboard is toggled or hidden 100 ms later instead of at once, so the change comes after
	 * the comment dialog has just been shown.
	 */
	private void onFocusChange(boolean hasFocus) {
		final boolean isFocus = hasFocus;
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) comment_content_edittext.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (isFocus) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(comment_content_edittext.getWindowToken(), 0);
				}
			}
		}, 100);
	}

	/**
	 * A plain AlertDialog gets FLAG_ALT_FOCUSABLE_IM when it is created, which keeps the soft
	 * keyboard from the EditText; clearing that flag after show() lets the comment field take
	 * text.
	 */
	private void showAddCommentDialog() {
		add_comment_dialog = new AlertDialog.Builder(this).create();
		add_comment_dialog.show();
		Window window = add_comment_dialog.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.album_add_growth_comment_dialog);
		comment_content_edittext = (EditText) window.findViewById(R.id.growth_add_comment_content_edittext);
		comment_content_edittext.setFocusable(true);
		comment_content_edittext.requestFocus();
		this.onFocusChange(comment_content_edittext.isFocused());
		save_button = (Button) window.findViewById(R.id.growth_save_comment_button);
		reset_button = (Button) window.findViewById(R.id.growth_reset_comment_button);
		save_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String content_str = comment_content_edittext.getText().toString();
				String location_str = location_info_textview.getText().toString();
				// The location view starts empty, and a location that arrived as null is stored as
				// the text "null"; both become "" before being sent.
				if (location_str == null || location_str.equals("null")) {
					location_str = "";
				}
				// Empty comments never reach the server; the user gets a toast instead.
				if (content_str != null && content_str.length() > 0) {
					// 开启或者关闭输入法
					InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					f_add_comment(content_str, location_str, "", "1", "");
				} else {
					Toast.makeText(ActivityNotifiedViewGrowthInfo.this, getString(R.string.please_say_something),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		reset_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				comment_content_edittext.setText("");
			}
		});
	}

	/**
	 * Connects baidu_location to the hidden location view and to the main handler; the 65540
	 * branch calls start() right after this.
	 */
	private void getAddress() {
		bl_is_first_loc = false;
		location_client = location_application.getmLocationClient();
		// 注册监听函数
		location_application.setmTv(location_info_textview);
		location_application.setHandler(widge_show_change_handler);
		setLocationOption();
		location_client.requestPoi();
	}

	/**
	 * 设置定位参数
	 */
	private void setLocationOption() {
		// GPS on, POI details with up to 10 points, full address, cache off, and a scan every 5000
		// ms, so updates keep arriving until a 589827 message or onDestroy stops the client.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setPriority(1);
		option.setPoiNumber(10);
		option.setScanSpan(5000);
		option.disableCache(true);
		location_client.setLocOption(option);
		System.out.println("----------setLocationOption------------");
	}

	// 初始化popupwindow窗口
	private void f_init_popup_window() {
		// Builds the popup once the record's creator is known, because its height and the delete
		// item both depend on permission and ownership.
		View popupWindowPage = LayoutInflater.from(this).inflate(R.layout.view_growth_info_pop_window, null);

		System.out.println("creater_user_id-->" + creater_user_id);
		System.out.println("user_id-->" + user_id);
		System.out.println("permission-->" + permission);
		// 组件ui接口定义
		int height = 40;
		// Height rule: 80 dp with the delete row (permission "1", or "2" when the viewer created
		// the record), otherwise 40 dp for the share row alone; the same test decides the delete
		// row's visibility below.
		if (permission != null && permission.equals("1")) {
			height = 80;
		} else if (permission != null && permission.equals("2")) {
			if (creater_user_id != null && creater_user_id.length() > 0 && creater_user_id.equals(user_id)) {
				height = 80;
			} else {
				height = 40;
			}
		} else {
			height = 40;
		}

		height = utils_density_transform.dip2px(this, height);
		int width = utils_density_transform.dip2px(this, 120);

		// Width is fixed at 120 dp; the popup is focusable and has a background drawable, so taps
		// outside it dismiss it.
		growth_info_pop_window = new PopupWindow(popupWindowPage, width, height);
		growth_info_pop_window.setOutsideTouchable(true);
		growth_info_pop_window.setAnimationStyle(android.R.style.Animation_Dialog);
		growth_info_pop_window.setTouchable(true);
		growth_info_pop_window.setFocusable(true);
		growth_info_pop_window.setBackgroundDrawable(new BitmapDrawable());
		growth_info_pop_window.update();

		popupWindowPage.setFocusableInTouchMode(true);
		// The menu key closes the popup while it is showing; other keys go on to default handling.
		popupWindowPage.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_MENU) && (growth_info_pop_window.isShowing())) {
					growth_info_pop_window.dismiss();
					return true;
				}
				return false;
			}
		});

		// 得到组件ui接口
		LinearLayout grow_info_delete_layout = (LinearLayout) popupWindowPage.findViewById(R.id.grow_info_delete_layout);
		LinearLayout grow_info_share_layout = (LinearLayout) popupWindowPage.findViewById(R.id.grow_info_share_layout);
		if (permission != null && permission.equals("1")) {
			grow_info_delete_layout.setVisibility(View.VISIBLE);
		} else if (permission != null && permission.equals("2")) {
			if (creater_user_id != null && creater_user_id.length() > 0 && creater_user_id.equals(user_id)) {
				grow_info_delete_layout.setVisibility(View.VISIBLE);
			} else {
				grow_info_delete_layout.setVisibility(View.GONE);
			}
		} else {
			grow_info_delete_layout.setVisibility(View.GONE);
		}

		// 注册事件
		grow_info_delete_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 删除
				growth_info_pop_window.dismiss();
				// 请求删除服务
				if (bl_delete_growth_able) {
					f_delete_growth_info();
				} else {
					// 弹出提示信息
					Toast.makeText(ActivityNotifiedViewGrowthInfo.this, getString(R.string.processing_wait_minite), Toast.LENGTH_LONG).show();
				}
			}
		});
		grow_info_share_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 分享成长记录
				growth_info_pop_window.dismiss();

				// 得到成长记录的内容
				String share_content = "";
				// Share text is the record's words plus a fixed suffix; with no record the suffix
				// is shared alone.
				if (growth_info != null) {
					share_content = growth_info.getWord_record();

					Vector<table_album_gridview_photo_path> pic_list = growth_info.getPic_list();
					List<String> pic_path_list = new ArrayList<String>();
					if (pic_list != null) {
						for (int i = 0; i < pic_list.size(); i++) {
							pic_path_list.add(pic_list.get(i).getImage_path());
						}
					}

					String array_path[] = new String[pic_path_list.size()];
					for (int i = 0; i < pic_path_list.size(); i++) {
						array_path[i] = "http://203.0.113.10:8080/lovebaby/img/1/" + pic_path_list.get(i);
					}
				}
				share_content += getString(R.string.share_growth_content);
				utils_common_share.showShare(ActivityNotifiedViewGrowthInfo.this, 
					share_content, getString(R.string.share_growth_title), "", "", shareUtils);

				// 增加积分
				interface_app_add_integral_req request = new interface_app_add_integral_req();
				request.setId(record_id);
				request.setUser_id(user_id);
				request.setReason("SHARE_GROWTH");

				thread_interaction_add_integral query_thread = new thread_interaction_add_integral(
						widge_show_change_handler, request);
				query_thread.start();
			}
		});

		screen_width = this.getWindowManager().getDefaultDisplay().getWidth();
		System.out.println("screen_width = " + screen_width);
	}

	// 弹出对话框
	public void f_popup_windw_showing() {
		// The popup's left edge is placed 60 dp from the right edge of the screen. For example, a
		// 1080 px screen at density 3 gives 1080 - 180 = 900 px.
		int xOff = screen_width - utils_density_transform.dip2px(this, 60);
		utils_density_transform.dip2px(this, 10);
		growth_info_pop_window.showAsDropDown(view_growth_top_bar_layout, xOff, 0);
	}

	/**
	 * Removes the local copy of the deleted record by running the statement through
	 * do_select_data. An empty or null result makes list.get(0) throw; the catch turns that into
	 * false, and the caller ignores the result.
	 */
	private boolean deleteGrowthData(String growth_id, dbs_album_baby_growth dbs) {
		boolean bl_success = false;
		try {
			// 单引号转义，避免拼接语句被篡改
			String record_id_value = growth_id == null ? null : growth_id.replace("'", "''");
			List<table_album_baby_growth> list = dbs.do_select_data("delete from t_album_baby_growth where record_id='"
					+ record_id_value + "'");
			if (list == null) {
				list = new ArrayList<table_album_baby_growth>();
			}
			if (list.get(0) != null) {
				bl_success = true;
			}
		} catch (Exception ex) {
		}
		return bl_success;
	}

	// 显示进度对话框
	private void f_show_connect_dialog() {
		// Each call makes a new dialog and replaces the field, so f_close_connect_dialog dismisses
		// only the newest one.
		bl_show_dialog = false;
		dialog = progressDialog(getString(R.string.wait_minite), getString(R.string.loading));
		dialog.show();
	}

	// 进度提示'ProgressDialog'
	private Dialog progressDialog(String title, String msg) {
		// Only the message is used; the title argument is not applied to the dialog.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(msg);
		return dialog;
	}

	// 关闭进度对话框
	private void f_close_connect_dialog() {
		// Safe to call before any dialog exists, since a null field is skipped.
		if (dialog != null) {
			dialog.dismiss();
		}
		bl_show_dialog = true;
	}

	// 消息事件处理
	// 新的数据
	private Handler view_growth_content = new Handler() {
		// Filling the views is posted as its own message instead of being done inside the 65540
		// branch, so it runs after that branch returns.
		@Override
		public void handleMessage(Message msg) {
			f_show_detail();
		}
	};

	// 消息事件处理
	private Handler widge_show_change_handler = new Handler() {
		// Every thread reply and every praise or delete click arrives here on the main thread,
		// with msg.what picking the branch. The current location text is read first because only
		// the praise branch sends it.
		@Override
		public void handleMessage(Message msg) {
			String location_info = "";
			if (location_info_textview != null) {
				location_info = location_info_textview.getText().toString();
				if (location_info == null || location_info.equals("null")) {
					location_info = "";
				}
			}

			// 点赞、评论等操作
			if (msg.what == 589826) {
				// 点击赞
				if (bl_zan) {
					fragment_album_imageview_zan.setImageResource(R.drawable.activity_interaction_notice_detail_praise_0);
					fragment_album_textview_zan.setText(getString(R.string.zan));
					bl_zan = false;
					// 发送取消点赞信息
					f_cancel_praise();
				} else {
					fragment_album_imageview_zan.setImageResource(R.drawable.activity_interaction_notice_detail_praise_1);
					fragment_album_textview_zan.setText(getString(R.string.cancel));
					bl_zan = true;
					// 发送点赞信息
					f_add_praise(location_info, "");
				}
			} else if (msg.what == 589825) {
				// 删除评论
				table_album_growth_comment comment = (table_album_growth_comment) comment_listview_adapter
						.getItem(msg.arg1);
				f_delete_comment(comment.getComm_id());
			} else if (msg.what == 65543) {
				interface_app_delete_baby_growth_comment_resp delete_growth_comment_response = (interface_app_delete_baby_growth_comment_resp) msg.obj;
				// Only "[1]" means success; both other branches show the same failure toast.
				if (delete_growth_comment_response.getResultCode().equals("[1]")) {
					resultCode = global_result_codes.RESULT_MODIFIED;
					page_number = 1;
					// 成功，重新获取评论列表
					f_get_comment_list();
					// 显示数据刷新进行框
					f_show_connect_dialog();
				} else if (delete_growth_comment_response.getResultCode().equals("[-1]")) {
					Toast.makeText(ActivityNotifiedViewGrowthInfo.this, getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ActivityNotifiedViewGrowthInfo.this, getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 65541) {
				// 删除组件的响应消息
				f_close_connect_dialog();
				interface_app_delete_baby_growth_resp delete_response = (interface_app_delete_baby_growth_resp) msg.obj;
				// On success the local record row is removed too, and RESULT_MODIFIED goes back so
				// the caller can drop the record from its list.
				if (delete_response.getResultCode().equals("[1]")) {
					// 提示操作成功
					Toast.makeText(ActivityNotifiedViewGrowthInfo.this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show();
					// 删除本地数据
					dbs_album_baby_growth dbs = new dbs_album_baby_growth(ActivityNotifiedViewGrowthInfo.this);
					deleteGrowthData(delete_response.getGrowth_id(), dbs);
					// 返回
					setResult(global_result_codes.RESULT_MODIFIED);
					finish();
				} else {
					Toast.makeText(ActivityNotifiedViewGrowthInfo.this, getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
					bl_delete_growth_able = true;
				}
			} else if (msg.what == 65542) {
				// 删除组件的响应消息
				f_close_connect_dialog();
				Toast.makeText(ActivityNotifiedViewGrowthInfo.this, getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
				bl_delete_growth_able = true;
			} else if (msg.what == 65544) {
				// A comment was added: close the input dialog and reload from page 1 so the new
				// comment appears.
				resultCode = global_result_codes.RESULT_MODIFIED;
				// 关闭对话框，获取评论列表
				add_comment_dialog.dismiss();
				page_number = 1;
				f_get_comment_list();
			} else if (msg.what == 65545) {
				// 获取评论列表的响应
				f_close_connect_dialog();
				// Page 1 empties the adapter before adding; later pages are appended. For example,
				// after pages 1 to 3 are loaded, a comment delete resets page_number to 1 and the
				// list is rebuilt from the first page only.
				comment_listview.onBottomComplete();
				interface_app_get_baby_growth_comment_resp list_resp = (interface_app_get_baby_growth_comment_resp) msg.obj;
				if (list_resp != null) {
					System.out.println("resp is not null");
					comment_list = list_resp.getList();
					
					if(page_number == 1) {
						comment_listview_adapter.removeAll();
					}
					if (comment_list != null && comment_list.size() > 0) {
						System.out.println("comment_list.size()>0");
						for (int i = 0; i < comment_list.size(); i++) {
							table_album_growth_comment comment_item = comment_list.get(i);
							System.out.println("\u8bc4\u8bba\uff1a" + comment_item.getComm_content());
							comment_listview_adapter.addItem(comment_item);
						}
					}
				}
			} else if (msg.what == 65552) {
				// 获取点赞列表的响应
				f_close_connect_dialog();
				interface_app_get_baby_growth_praise_resp list_resp = (interface_app_get_baby_growth_praise_resp) msg.obj;
				// Nicknames are joined with commas and no trailing comma; ["A", "B", "C"] gives
				// "A,B,C", and an empty or null list gives "".
				praise_list = list_resp.getList();
				if_praised = list_resp.getIs_praised();
				// 设置点赞的按钮
				if (if_praised != null && if_praised.equals("1")) {
					bl_zan = true;
					fragment_album_textview_zan.setText(getString(R.string.cancel));
					fragment_album_imageview_zan.setImageResource(R.drawable.activity_interaction_notice_detail_praise_1);
				} else {
					bl_zan = false;
					fragment_album_textview_zan.setText(getString(R.string.zan));
					fragment_album_imageview_zan.setImageResource(R.drawable.activity_interaction_notice_detail_praise_0);
				}

				// 点赞列表设置
				String zan_user_str = "";
				if (praise_list != null && praise_list.size() > 0) {
					for (int i = 0; i < praise_list.size() - 1; i++) {
						zan_user_str += praise_list.get(i).getUser_nick_name() + ",";
					}
					zan_user_str += praise_list.get(praise_list.size() - 1).getUser_nick_name();
				}
				album_growth_comment_zan_textveiw.setText(zan_user_str);
			} else if (msg.what == 65553) {
				// ////////////////////点赞返回成功////////////////////
				resultCode = global_result_codes.RESULT_MODIFIED;
				f_get_praise_list();
				f_show_connect_dialog();
			} else if (msg.what == 65554) {
				// ///////////////////取消点赞返回成功////////////////////
				resultCode = global_result_codes.RESULT_MODIFIED;
				f_get_praise_list();
				f_show_connect_dialog();
			} else if (msg.what == 65538) {
				// 数据获取出现网络异常
				comment_listview.onBottomComplete();
				f_close_connect_dialog();
				Toast.makeText(ActivityNotifiedViewGrowthInfo.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			} else if (msg.what == 77861) {
				interface_app_add_integral_resp integral_resp = (interface_app_add_integral_resp) msg.obj;
				// The points toast shows only when the return code is exactly "[2]"; "[1]", null
				// or any other code shows nothing.
				if (integral_resp != null
						&& (integral_resp.getReturn_code() == null || !integral_resp.getReturn_code().equals("[1]"))
						&& integral_resp.getReturn_code() != null && integral_resp.getReturn_code().equals("[2]")) {
					Toast.makeText(ActivityNotifiedViewGrowthInfo.this,
							getString(R.string.add_points_message, 8), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 589827) {
				// Stops the periodic location scans started after the record loaded.
				location_client.stop();
			} else if (msg.what == 65540) {
				f_close_connect_dialog();
				// The single-record reply; a null reply or a reply without a record gives only a
				// toast, and the screen stays empty.
				interface_app_get_single_baby_growth_resp single_resp = (interface_app_get_single_baby_growth_resp) msg.obj;

				if (single_resp != null) {
					growth_info = single_resp.getBaby_growth();
					if (growth_info != null) {
						view_growth_content.sendEmptyMessage(1);

						// The creator id must be set before the adapter and the popup are built,
						// since both use it for the delete rules.
						creater_user_id = growth_info.getCreate_user_id();
						// ///////////初始化列表数据/////////////////
						comment_listview_adapter = new adapter_album_growth_comment_listview(ActivityNotifiedViewGrowthInfo.this,
								widge_show_change_handler, permission, creater_user_id);
						comment_listview.addHeaderView(contentView);
						comment_listview.setAdapter(comment_listview_adapter);
						init_comment_listview();
						f_init_popup_window();
						getAddress();
						// getAddress has just set location_client, so start() here is called on a
						// client that is not null.
						location_client.start();
					} else {
						Toast.makeText(ActivityNotifiedViewGrowthInfo.this, getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ActivityNotifiedViewGrowthInfo.this, getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	// 分享回调对象
	private IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {
		// Both share callbacks do nothing, so no share result changes this screen.
		@Override
		public void onReq(BaseReq arg0) {
		}

		@Override
		public void onResp(BaseResp arg0) {
		}
	};

	/**
	 * Back returns resultCode, the same value the left arrow returns, and consumes no further
	 * handling once finish() is called.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 表示按返回键,返回
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			try {
				setResult(resultCode);
				finish();
				return false;
			} catch (Exception e) {
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops location updates and releases the bitmaps, lists and adapter data before the activity
	 * is destroyed; the null checks cover a screen closed before the record loaded.
	 */
	@Override
	protected void onDestroy() {
		if (location_client != null)
			location_client.stop();

		// 图片
		if (bitmap_data != null && bitmap_data.size() > 0) {
			for (Bitmap bmp : bitmap_data) {
				if (bmp != null) {
					bmp.recycle();
				}
			}
			bitmap_data.clear();
		}
		if (comment_list != null) {
			comment_list.clear();
		}
		if (praise_list != null) {
			praise_list.clear();
		}

		if (comment_listview_adapter != null) {
			comment_listview_adapter.clearData();
		}
		if (album_gridview_adapter != null) {
			album_gridview_adapter.clearData();
		}
		super.onDestroy();
	}
}
