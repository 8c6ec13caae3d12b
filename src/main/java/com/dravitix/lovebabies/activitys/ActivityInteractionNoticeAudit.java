/*
 * Shows one pending notice for review and lets the reviewer approve or reject it. onCreate takes
 * the notice from the intent extras, reads the user ID from preferences and the screen width, then
 * fills the title bar and the content. The user grid is set up afterwards through
 * change_ui_handler. Tapping a picture opens a full-screen viewer with the picture list and the
 * tapped index. Approve or reject, after a confirmation dialog, starts a worker thread that
 * reports back through network_handler, which closes the progress dialog and, on success, returns
 * RESULT_OK and finishes; bitmaps gathered in bitmap_data are recycled in onDestroy.
 */
package com.dravitix.lovebabies.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dravitix.lovebabies.adapters.adapter_activity_interaction_notice_detail_gridview_picture;
import com.dravitix.lovebabies.adapters.adapter_activity_interaction_notice_users_gridview;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.commons.utils_density_transform;
import com.dravitix.lovebabies.commons.utils_picture_caches;
import com.dravitix.lovebabies.contants.global_result_codes;
import com.dravitix.lovebabies.databases.table_interaction_notice_audit;
import com.dravitix.lovebabies.structures.interface_app_do_notice_audit_req;
import com.dravitix.lovebabies.structures.interface_app_do_notice_audit_resp;
import com.dravitix.lovebabies.threads.thread_interaction_do_notice_audit;
import com.dravitix.lovebabies.wedget.slideingactivity.SlidingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核界面
 */
public class ActivityInteractionNoticeAudit extends SlidingActivity {
	private ImageView head_btn_left; // 标论栏左边按钮(标题栏)
	private ImageView head_btn_right; // 标论栏右边按钮(标题栏)
	private TextView head_title_textview; // 标论栏文字(标题栏)
	private boolean bl_show_dialog = true;// 默认显示dialog
	private ImageView user_icon_imageview;
	private TextView user_name_textview;
	private TextView date_textview;
	private TextView org_textview;
	private TextView type_textview;
	private TextView title_textview;
	private TextView content_textview;
	private GridView pics_gridview;
	private GridView users_gridview;
	private TextView pics_count_textview;
	/**
	 * Progress dialog of the current submission; it is replaced on every submit and dismissed by
	 * f_close_connect_dialog.
	 */
	private Dialog dialog; // 弹出框
	/**
	 * Read from shared preferences under "user_id" and sent as the reviewer in the audit request.
	 */
	private String user_id; // 用户ID
	// 通知对象
	private table_interaction_notice_audit t_interaction_notice;

	// 获取通知ID
	private String notice_id = null;

	private TextView pass_textview;
	private TextView fail_textview;
	private LinearLayout bottom_layout;
	/**
	 * Built with the same bitmap_data list that the sender-icon listener fills and onDestroy
	 * recycles.
	 */
	private adapter_activity_interaction_notice_detail_gridview_picture gridview_adapter = null;// 图片适配器
	private adapter_activity_interaction_notice_users_gridview gridview_userlist_adapter = null;// 用户列表适配器

	// 图片信息
	private List<Bitmap> bitmap_data = new ArrayList<Bitmap>();

	// 屏幕宽度
	private int screen_width = 0;

	/**
	 * Created on the main thread, so its messages run there. It ignores the message fields and
	 * only sizes and fills the user grid from t_interaction_notice.
	 */
	private Handler change_ui_handler = new Handler() {
		public void handleMessage(Message msg) {
			// A null or empty user list hides the grid entirely instead of leaving an empty area.
			if (t_interaction_notice.getUser_list() == null
					|| t_interaction_notice.getUser_list().size() <= 0) {
				// 隐藏
				users_gridview.setVisibility(View.GONE);
			} else {
				// 显示
				users_gridview.setVisibility(View.VISIBLE);
				// 设置列宽
				users_gridview.setColumnWidth(screen_width / 4 - 1);
				// 高
				ViewGroup.LayoutParams lparams = users_gridview
						.getLayoutParams();
				// Columns are a quarter of the screen width minus one pixel, four per row. The dp
				// height from getUsersGridViewHeight is converted to pixels; for example, 6 users
				// give 2 rows, or 100 dp.
				int height = utils_density_transform.dip2px(
						ActivityInteractionNoticeAudit.this,
						getUsersGridViewHeight(t_interaction_notice
								.getUser_list().size()));
				lparams.height = height;
				System.out.println("gridview-height---------" + height);
				users_gridview.setLayoutParams(lparams);
				// 设置适配器
				gridview_userlist_adapter = new adapter_activity_interaction_notice_users_gridview(
						ActivityInteractionNoticeAudit.this,
						t_interaction_notice.getUser_list(), screen_width);
				users_gridview.setAdapter(gridview_userlist_adapter);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_interaction_notice_audit_content);
		// Extras must be present. If the "notice" extra is null, notice_id stays null and the
		// content area is left unfilled.
		t_interaction_notice = (table_interaction_notice_audit) getIntent()
				.getExtras().get("notice");
		if (t_interaction_notice != null) {
			notice_id = t_interaction_notice.getNotice_id();
		}
		user_id = PreferencesUtils.getString(ActivityInteractionNoticeAudit.this, "user_id");
		// Pixel width of the default display, used for the user grid column width and passed to
		// its adapter.
		screen_width = getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽度

		// Both initialisers need the layout set above. init_content_ui also uses
		// t_interaction_notice and screen_width, so they must be read first.
		init_top_bar();
		init_content_ui();
	}

	/**
	 * 初始化顶部栏
	 */
	private void init_top_bar() {
		head_btn_right = (ImageView) findViewById(R.id.head_right_imageview);
		head_btn_left = (ImageView) findViewById(R.id.head_left_imageview);
		head_title_textview = (TextView) findViewById(R.id.head_title_textview);

		head_btn_right.setVisibility(View.GONE);
		head_title_textview
				.setText(getString(R.string.title_detail_page));
		// Back leaves without auditing and reports RESULT_CANCEL to the caller.
		head_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setResult(global_result_codes.RESULT_CANCEL);
				finish();
			}
		});
	}

	/**
	 * 初始化UI
	 */
	private void init_content_ui() {
		user_icon_imageview = (ImageView) findViewById(R.id.fragment_interaction_notice_item_imageview_sender_icon);
		user_name_textview = (TextView) findViewById(R.id.fragment_interaction_notice_item_textview_sender_name);
		date_textview = (TextView) findViewById(R.id.fragment_interaction_notice_item_textview_notice_publish_time);
		org_textview = (TextView) findViewById(R.id.fragment_interaction_notice_item_textview_org_name);
		type_textview = (TextView) findViewById(R.id.fragment_interaction_notice_item_textview_notice_type);
		title_textview = (TextView) findViewById(R.id.fragment_interaction_notice_item_title_textview);
		content_textview = (TextView) findViewById(R.id.fragment_interaction_notice_item_content_textview);
		pics_gridview = (GridView) findViewById(R.id.fragment_interaction_notice_item_gridview_pictures);
		users_gridview = (GridView) findViewById(R.id.fragment_interaction_notice_item_gridview_users);
		pics_count_textview = (TextView) findViewById(R.id.activity_interaction_notice_detail_textview_notice_picture_count);
		pass_textview = (TextView) findViewById(R.id.notice_audit_pass_textview);
		fail_textview = (TextView) findViewById(R.id.notice_audit_fail_textview);
		bottom_layout = (LinearLayout) findViewById(R.id.notice_audit_parent_bottom);

		// Without a notice, every view is still looked up, but nothing is filled and the bottom
		// bar keeps its layout default.
		if (t_interaction_notice != null) {
			// 设置数据
			user_name_textview.setText(t_interaction_notice.getCreater());
			date_textview.setText(t_interaction_notice.getCreate_time());
			org_textview.setText("来自："
					+ t_interaction_notice.getCreate_org());
			type_textview.setText(t_interaction_notice.getNotice_type());
			content_textview.setText(t_interaction_notice.getNotice_content());
			title_textview.setText(t_interaction_notice.getNotice_title());
			// 头像处理
			try {
				// The image cache is set up before the first display call. Any exception while
				// loading the sender icon is swallowed, so the rest of the page still fills.
				utils_picture_caches.getInstance().init(ActivityInteractionNoticeAudit.this);
				// The notice's relative picture path is appended to the server base to form the
				// icon URL.
				String sender_icon = "http://203.0.113.10:8080/lovebaby/"
						+ t_interaction_notice.getCreate_pic();
				utils_common_tools.f_display_Image(
						ActivityInteractionNoticeAudit.this, user_icon_imageview,
						sender_icon, R.drawable.default_head_icon,
						R.drawable.default_head_icon, ImageScaleType.IN_SAMPLE_INT, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}
							
							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {
							}
							
							@Override
							public void onLoadingComplete(String arg0, View arg1,
									Bitmap loadedImage) {
								// The loaded sender icon goes into the list shared with the
								// picture adapter, so onDestroy recycles it along with any other
								// bitmaps stored there.
								if (bitmap_data != null) {
									// 添加bitmap对象
									bitmap_data.add(loadedImage);
									System.out.println("bitmap_data.size:"
											+ bitmap_data.size());
								}
								
							}
							
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
							}
						});
			} catch (Exception e) {
			}
			// 配置图片
			String images_path = t_interaction_notice.getNotice_spics();
			if (images_path != null && images_path.length() > 0) {
				// Entries are split on commas and only non-empty ones are kept; for example,
				// "a.jpg,,b.jpg" yields 2 paths.
				String[] image_path_array = images_path.split(",");
				if (image_path_array == null) {
					image_path_array = new String[] {};
				}
				List<String> image_path_list = new ArrayList<String>();
				for (String image_path_string : image_path_array) {
					if (image_path_string != null
							&& image_path_string.length() > 0) {
						image_path_list.add(image_path_string);
					}
				}

				try {
					gridview_adapter = new adapter_activity_interaction_notice_detail_gridview_picture(
							ActivityInteractionNoticeAudit.this, image_path_list,
							bitmap_data);
					pics_gridview.setAdapter(gridview_adapter);
					pics_gridview.setOnItemClickListener(gridviewItemClickListener);
					// 高
					if (image_path_list.size() <= 0) {
						// Reached when the string held only commas, so both the grid and the count
						// label are hidden.
						pics_gridview.setVisibility(View.GONE);
						pics_count_textview.setVisibility(View.GONE);
					} else {
						ViewGroup.LayoutParams lparams = pics_gridview
								.getLayoutParams();
						// The height steps with the picture count through getGridViewHeight (for
						// example, 5 pictures give 190 dp) and is then converted to pixels.
						int height = utils_density_transform.dip2px(
								ActivityInteractionNoticeAudit.this,
								getGridViewHeight(image_path_list.size()));
						lparams.height = height;
						pics_gridview.setVisibility(View.VISIBLE);
						pics_gridview.setLayoutParams(lparams);
					}
				} catch (Exception e) {
				}
				// Shows the total, such as 共3张 >; it is set even when the grid was hidden above.
				pics_count_textview.setText("共" + image_path_list.size() + "张"
						+ " >");
			} else {
				// No picture string at all also hides the grid and the count label.
				pics_gridview.setVisibility(View.GONE);
				pics_count_textview.setVisibility(View.GONE);
			}

			
			// The user grid is filled by change_ui_handler on a later pass of the main message
			// loop rather than inline.
			change_ui_handler.sendEmptyMessage(1);
			
			System.out.println("审核状态：：：：："+t_interaction_notice.getAudit_result());
			//审核状态
			if(t_interaction_notice.getAudit_result()!=null && t_interaction_notice.getAudit_result().equals("0")){
				// Only a notice whose audit result is exactly "0" gets the approve and reject bar;
				// any other or missing value hides it.
				bottom_layout.setVisibility(View.VISIBLE);
				//配置点击事件
				pass_textview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						f_show_alert_dialog(getString(R.string.confirm_intercept_pass), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Approval submits audit state 1 once the user confirms.
								f_action_submit_audit(1);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
					}
				});
				//配置非拦截
				fail_textview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						f_show_alert_dialog(getString(R.string.confirm_intercept_back), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Rejection submits audit state 0 once the user confirms.
								f_action_submit_audit(0);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
					}
				});
			}else{
				bottom_layout.setVisibility(View.GONE);
			}

		}

	}


	// 图片集合监听器
	private AdapterView.OnItemClickListener gridviewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parentView, View arg1,
				int photoIndex, long arg3) {
			try {
				// Opens the viewer only when the notice's picture string is non-empty.
				if (t_interaction_notice != null
						&& t_interaction_notice.getNotice_spics() != null
						&& t_interaction_notice.getNotice_spics().length() > 0) {
					// 路径
					String image_path = t_interaction_notice.getNotice_pics();
					if (image_path == null) {
						image_path = "";
					}
					// 路径组
					// empty entries are dropped as the grid drops them, so photoIndex names the same picture
					String[] image_path_array = image_path.replaceFirst("^,+", "").split(",+");
					if (image_path_array == null) {
						image_path_array = new String[] {};
					}
					String array_path[] = new String[image_path_array.length];
					// 重组路径
					for (int i = 0; i < image_path_array.length; i++) {
						// Each relative path is prefixed with the server base so the viewer gets
						// full URLs.
						array_path[i] = "http://203.0.113.10:8080/lovebaby/"
								+ image_path_array[i];
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(ActivityInteractionNoticeAudit.this,
							ActivityImagePhotoView.class);
					bundle.putStringArray("images", array_path);
					// The tapped grid position becomes the viewer's starting picture index.
					bundle.putInt("image_index", photoIndex);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} catch (Exception ex) {
				// Any failure is only logged, and the tap does nothing.
				ex.printStackTrace();
			}
		}
	};
	
	/**
	 * 计算用户列表Gridview高度
	 */
	public int getUsersGridViewHeight(int num) {
		// Rows are the ceiling of num / 4, at 50 dp each. For example, 6 users give 1 + 1 = 2 rows
		// (100 dp), 8 users give exactly 2 rows, and 0 gives 0.
		int height_num = num / 4;
		int ys = num % 4;
		if (ys > 0) {
			height_num += 1;
		}
		return height_num * 50;
	}

	/**
	 * 计算Gridview高度
	 */
	public int getGridViewHeight(int num) {
		// Heights step by rows of three: 1–3 pictures give 100 dp, 4–6 give 190 dp, 7 or more stay
		// at 280 dp, and zero or a negative count gives 0.
		if (num > 0 && num <= 3) {
			return 100;
		} else if (num > 3 && num <= 6) {
			return 190;
		} else if (num > 6) {
			return 280;
		}
		return 0;
	}
	
	/**
	 * 审核提交
	 * @param resultCode
	 */
	public void f_action_submit_audit(int resultCode) {
		//请求数据
		interface_app_do_notice_audit_req req = new interface_app_do_notice_audit_req();
		req.setUser_id(user_id);
		// resultCode is 1 for approve and 0 for reject, and is sent as a string.
		req.setAudit_state(String.valueOf(resultCode));
		// The audit type is fixed at "1". The message ID is notice_id, which is null when no
		// notice arrived.
		req.setAudit_type("1");
		req.setMessage_id(notice_id);
		
		// The worker posts its result to network_handler, which runs on the main thread only after
		// this method returns, so the progress dialog shown next is already up before the handler
		// closes it.
		thread_interaction_do_notice_audit thread = new thread_interaction_do_notice_audit(network_handler, req);
		thread.start();
		
		f_show_connect_dialog();
	}
	
	/**
	 * 弹出对话框
	 */
	private void f_show_alert_dialog(String message,DialogInterface.OnClickListener positive_listener,DialogInterface.OnClickListener negative_listener){
		try{
			// Any exception while building or showing the confirmation is swallowed, so a tap can
			// then show nothing.
			AlertDialog.Builder builder = new AlertDialog.Builder(ActivityInteractionNoticeAudit.this);
			builder.setTitle(getString(R.string.warning));
			builder.setMessage(message);
			builder.setPositiveButton(getString(R.string.confirm), positive_listener);
			builder.setNegativeButton(getString(R.string.cancel), negative_listener);
			builder.create().show();
		}catch(Exception ex){}
	}
	
	/**
	 * 网络请求Handler
	 */
	private Handler network_handler = new Handler() {
		// Every message first dismisses the progress dialog. The first code carries a response in
		// msg.obj, the second reports failure with no response, and any other code only closes the
		// dialog.
		public void handleMessage(Message msg) {
			//取消显示
			f_close_connect_dialog();
			
			if (msg.what == 589928) {
				// 返回检查对象
				interface_app_do_notice_audit_resp resp = (interface_app_do_notice_audit_resp)msg.obj;
				if(resp!=null){
					// Only the exact return code "[1]" counts as success. It returns RESULT_OK so
					// the caller can refresh, then finishes.
					if (resp.getReturnCode() != null
							&& resp.getReturnCode().equals("[1]")) {
						Toast.makeText(ActivityInteractionNoticeAudit.this, getString(R.string.operate_success),
								Toast.LENGTH_SHORT).show();
						setResult(global_result_codes.RESULT_OK);//刷新页面
						finish();//处理完毕 结束当前界面
					} else {
						// A failure appends the raw return code to the failure text, or nothing
						// when the code is null.
						String return_code = resp.getReturnCode();
						if(return_code==null){
							return_code="";
						}
						Toast.makeText(ActivityInteractionNoticeAudit.this, getString(R.string.operate_failed)+return_code,
								Toast.LENGTH_SHORT).show();
					}
						
				}else{
					Toast.makeText(ActivityInteractionNoticeAudit.this, getString(R.string.operate_failed),
							Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what == 589929){
				Toast.makeText(ActivityInteractionNoticeAudit.this, getString(R.string.operate_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Dialog对话框 -- 显示提示
	 */
	private void f_show_connect_dialog() {
		// Only one dialog is tracked; a new submit overwrites the field with a fresh dialog.
		bl_show_dialog = false;
		dialog = progressDialog(getString(R.string.wait_minite),
				getString(R.string.loading));
		dialog.show();
	}
	
	private Dialog progressDialog(String title, String msg) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(msg);
		return dialog;
	}

	/**
	 * 关闭Dialog对话框 --- 通过Handler处理消息
	 */
	private void f_close_connect_dialog() {
		// Guards against a close before any submit has created a dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
		bl_show_dialog = true;
	}
	
	
	@Override
	protected void onDestroy() {
		// 释放图片
		if (bitmap_data != null && bitmap_data.size() > 0) {
			// Recycles every non-null bitmap, including the sender icon, then clears the list so
			// it holds no recycled bitmaps.
			for (Bitmap bmp : bitmap_data) {
				if (bmp != null) {
					bmp.recycle();
				}
			}
			bitmap_data.clear();
		}

		// Drawing caches of the header and icon views are released before super.onDestroy.
		if (head_btn_left != null) {
			head_btn_left.destroyDrawingCache();
		}
		if (head_btn_right != null) {
			head_btn_right.destroyDrawingCache();
		}

		if (user_icon_imageview != null) {
			user_icon_imageview.destroyDrawingCache();
		}
		super.onDestroy();
	}

}
