/*
 * Shows the detail screen for one notice. It reads notice_id from the intent and user_id from
 * preferences, fetches the notice on a worker thread, then renders a header with the content, a
 * picture grid and a paged comment list inside a SwipeListView. Every worker thread reports back
 * through network_handler, which branches on msg.what, closes the progress dialog and chains
 * follow-up requests: comments and praise list after the detail arrives, and re-fetches after a
 * praise or comment change. Taps on the praise button and on comment rows go through
 * change_ui_handler. if_refresh_parent is handed back as the result code when the screen is closed
 * by back or by the top-left image.
 */
package com.dravitix.lovebabies.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.StringUtils;

import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dravitix.lovebabies.adapters.adapter_activity_interaction_notice_comment_listview;
import com.dravitix.lovebabies.adapters.adapter_activity_interaction_notice_detail_gridview_picture;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.commons.utils_density_transform;
import com.dravitix.lovebabies.commons.utils_picture_caches;
import com.dravitix.lovebabies.contants.global_result_codes;
import com.dravitix.lovebabies.databases.table_interaction_notice;
import com.dravitix.lovebabies.databases.table_interaction_notice_comment;
import com.dravitix.lovebabies.databases.table_interaction_notice_praise;
import com.dravitix.lovebabies.structures.interface_app_create_notice_comment_req;
import com.dravitix.lovebabies.structures.interface_app_delete_notice_comment_req;
import com.dravitix.lovebabies.structures.interface_app_get_notice_comment_list_req;
import com.dravitix.lovebabies.structures.interface_app_get_notice_comment_list_resp;
import com.dravitix.lovebabies.structures.interface_app_get_notice_detail_req;
import com.dravitix.lovebabies.structures.interface_app_get_notice_detail_resp;
import com.dravitix.lovebabies.structures.interface_app_get_notice_praise_list_req;
import com.dravitix.lovebabies.structures.interface_app_get_notice_praise_list_resp;
import com.dravitix.lovebabies.structures.interface_app_set_notice_praise_req;
import com.dravitix.lovebabies.structures.interface_app_unset_notice_praise_req;
import com.dravitix.lovebabies.threads.thread_interaction_create_notice_comment;
import com.dravitix.lovebabies.threads.thread_interaction_delete_notice_comment;
import com.dravitix.lovebabies.threads.thread_interaction_get_notice_comment_list;
import com.dravitix.lovebabies.threads.thread_interaction_get_notice_detail;
import com.dravitix.lovebabies.threads.thread_interaction_get_notice_praise_list;
import com.dravitix.lovebabies.threads.thread_interaction_set_notice_praise;
import com.dravitix.lovebabies.threads.thread_interaction_unset_notice_praise;
import com.dravitix.lovebabies.wedget.slideingactivity.SlidingActivity;
import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen built on SlidingActivity; the notice content is added as a header view of the
 * comment list, so content and comments scroll as one list.
 */
public class ActivityNotifiedViewNoticeDetail  extends SlidingActivity{
	   
	/**
	 * Set to false whenever a progress dialog is shown and back to true when one is closed.
	 */
	private boolean bl_show_dialog = true;
	private String notice_id = null;
	private AlertDialog add_comment_dialog = null;
	private EditText comment_content_edittext =null;
	  /** 保存 */
	private Button save_button = null;
	  /** 重写 */
	private Button reset_button = null;
	@SuppressWarnings("unused")
	private boolean bl_comment_able = true;
	/**
	 * Whether the current user has praised this notice; flipped on tap before the request runs,
	 * then set again from the praise list response or a failed praise request.
	 */
	private boolean bl_zan = false;
	/**
	 * Praise count, first parsed from the notice, then replaced by the size of a non-empty praise
	 * list or nudged by one after a praise change.
	 */
	private int zan_count = 0;
	private int comment_count = 0;
	/**
	 * 1-based comment page; reset to 1 for fresh loads, raised by load-more, and clamped back to 1
	 * before any request if it drops to 0 or below.
	 */
	private int page_number = 1;
	/**
	 * Result code given back to the caller on close: 0 until a praise or comment change succeeds,
	 * then global_result_codes.RESULT_MODIFIED.
	 */
	private int if_refresh_parent = 0;
	private LayoutInflater inflater;
	/**Bitmap数据**/
	private List<Bitmap> bitmap_data = new ArrayList<Bitmap>();
	
	private ImageView head_left_imageview;
	private TextView head_title_textview;
	private ImageView user_icon_imageview;
	private TextView user_name_textview;
	private TextView date_textview; /** 时间*/
	private TextView org_textview; /** 机构*/
	private TextView type_textview; /** 类型*/
	private TextView title_textview; /** 标题*/
	private TextView content_textview; /** 内容*/
	private ImageView zan_imageview; /** 赞*/
	private LinearLayout zan_layout; /** 赞 layout*/
	private TextView zan_textview; /** 赞 标题*/
	private LinearLayout comment_layout;/** 评论 layout*/
	private GridView pics_gridview; /** 图片墙*/
	private TextView pics_count_textview; /** 图片数量信息*/
	private adapter_activity_interaction_notice_comment_listview comment_listview_adapter;
	
	private TextView bottom_zan_list_textview;/**底部赞黄色条里面的文本信息*/
	private ImageView bottom_zan_imageview;/**底部赞黄色条*/
	
	/**
	 * Current user id from preferences; it is sent with the detail, delete and comment-create
	 * requests and compared with the notice sender to set comment permission.
	 */
	private String user_id;
	
	/**
	 * Holds the most recent progress dialog; each f_show_connect_dialog call replaces it with a
	 * new one.
	 */
	private Dialog dialog;
	private SwipeListView comment_listview;
	private View content_view;
	
	private adapter_activity_interaction_notice_detail_gridview_picture gridview_adapter;

	/**
	 * Notice from the detail response; it stays null until then, and both show handlers
	 * dereference it, so they must only run after it is set.
	 */
	private table_interaction_notice t_interaction_notice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
		super.setContentView(R.layout.activity_interaction_notice_info);
		inflater = LayoutInflater.from(this);
		
		notice_id = getIntent().getStringExtra("notice_id");
		user_id = PreferencesUtils.getString(this, "user_id");
		init_top_bar();
		init_content_ui();
		// The comment list hosts everything on screen: the inflated content_view becomes its
		// header.
		comment_listview = (SwipeListView) findViewById(R.id.interaction_notice_comments_listview);  
		comment_listview.setCacheColorHint(0);  
		// On older platform versions addHeaderView must be called before setAdapter, so this order
		// matters.
		comment_listview.addHeaderView(content_view);  
		// The adapter gets change_ui_handler so a row can post message 0x90001 with its position
		// in arg1 to ask for deletion; it starts with permission "0".
		comment_listview_adapter = new adapter_activity_interaction_notice_comment_listview(this,change_ui_handler,"0");
		comment_listview.setAdapter(comment_listview_adapter); 
		comment_listview.setOnBottomListener(new OnClickListener() {  
            @Override  
            public void onClick(View arg0) {  
                //加载更多数据，即添加到listview  
               page_number++;  
               f_get_notice_comment(true);
            }  
        }); 
		// The ids are checked only after the UI is built; with either one missing, the screen
		// shows a toast and closes without any request.
		if(user_id == null || user_id.length() == 0 || notice_id == null || notice_id.length() == 0){
			Toast.makeText(ActivityNotifiedViewNoticeDetail.this, getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
			ActivityNotifiedViewNoticeDetail.this.finish();
		}else{
			interface_app_get_notice_detail_req req = new interface_app_get_notice_detail_req();
			req.setNotice_id(notice_id);req.setUser_id(user_id);
			// The detail thread reports to network_handler, whose 36868 branch reads an
			// interface_app_get_notice_detail_resp from msg.obj.
			new thread_interaction_get_notice_detail(ActivityNotifiedViewNoticeDetail.this, network_handler, req).start();
			f_show_connect_dialog();
		}
	}
	
	
	private void init_top_bar(){
		head_left_imageview = (ImageView)findViewById(R.id.interaction_notice_left_imageview);
		head_title_textview = (TextView)findViewById(R.id.interaction_notice_title_textview);
		head_left_imageview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Returns if_refresh_parent so the caller learns whether praises or comments
				// changed before it finishes.
				ActivityNotifiedViewNoticeDetail.this.setResult(if_refresh_parent);
				ActivityNotifiedViewNoticeDetail.this.finish();
			}
		});
	}
	
	private void init_content_ui(){
		// Inflated with no parent so it can be attached as the list header.
		content_view = inflater.inflate(R.layout.activity_interaction_notice_info_content,null);

		user_icon_imageview = (ImageView)content_view.findViewById(R.id.fragment_interaction_notice_item_imageview_sender_icon); 
		user_name_textview = (TextView)content_view.findViewById(R.id.fragment_interaction_notice_item_textview_sender_name); 
		date_textview = (TextView)content_view.findViewById(R.id.fragment_interaction_notice_item_textview_notice_publish_time); 
		org_textview = (TextView)content_view.findViewById(R.id.fragment_interaction_notice_item_textview_org_name); 
		type_textview = (TextView)content_view.findViewById(R.id.fragment_interaction_notice_item_textview_notice_type); 
		title_textview = (TextView)content_view.findViewById(R.id.fragment_interaction_notice_item_title_textview); 
		content_textview = (TextView)content_view.findViewById(R.id.fragment_interaction_notice_item_content_textview); 
		pics_gridview = (GridView)content_view.findViewById(R.id.fragment_interaction_notice_item_gridview_pictures);	 
		pics_count_textview = (TextView)content_view.findViewById(R.id.activity_interaction_notice_detail_textview_notice_picture_count); 
		
		zan_layout = (LinearLayout)content_view.findViewById(R.id.fragment_interaction_layout_zan);
		  
		zan_textview = (TextView)content_view.findViewById(R.id.fragment_interaction_textview_zan);// 赞 
		  
		zan_imageview = (ImageView)content_view.findViewById(R.id.fragment_interaction_imageview_zan);
		comment_layout = (LinearLayout)content_view.findViewById(R.id.fragment_interaction_layout_comment);
		
		bottom_zan_list_textview = (TextView)content_view.findViewById(R.id.interaction_notice_bottom_zan_textveiw); 
		bottom_zan_imageview = (ImageView)content_view.findViewById(R.id.interaction_notice_bottom_zan_imageview);
		// The bottom praise strip stays hidden until a praise list with at least one entry
		// arrives.
		bottom_zan_imageview.setVisibility(View.GONE);
	}
	
	
	/**
	 * Maps picture count to grid height in dp, three per row: 0 gives 0, 1 to 3 give 100, 4 to 6
	 * give 190, 7 or more give 280. For example 5 pictures give 190, which the photo handler
	 * converts to pixels.
	 */
	public static int getGridViewHeight(int listSize) {
		int height = 0;
		if (listSize > 0 && listSize <= 3) {
			height = 100;
		} else if (listSize > 3 && listSize <= 6) {
			height = 190;
		} else if (listSize > 6) {
			height = 280;
		}
		
		return height;
	}
	/**
	 * 延时弹出或隐藏软键盘
	 */
	private void onFocusChange(boolean hasFocus) {
        // Copied to a final local so the anonymous Runnable can capture it.
        final boolean isFocus = hasFocus;
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) comment_content_edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    // The focused case toggles the soft keyboard, so it shows it if it is hidden.
                    imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

                } else {
                    // The unfocused case hides the keyboard for the edit text's window.
                    imm.hideSoftInputFromWindow(comment_content_edittext.getWindowToken(), 0);
                }
            }

        }, 100);
    }
	/**
	 * 展示评论输入蒙板
	 */
	private void showAddCommentDialog(){
		/** 创建一个对话框实例*/
		add_comment_dialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView on the window, because the AlertDialog installs its
		// own content when it is first shown and would replace a layout set earlier.
		add_comment_dialog.show();// 展示对话框
		Window window = add_comment_dialog.getWindow();
		// AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the keyboard away from
		// the EditText; clearing it lets input reach the field.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); 
		window.setContentView(R.layout.album_add_growth_comment_dialog);// 设置显示内容
		/** 获得控件 */
		comment_content_edittext = (EditText) window.findViewById(R.id.growth_add_comment_content_edittext);
		
		comment_content_edittext.setFocusable(true);  
		comment_content_edittext.requestFocus();  
		
		// Passes the focus state just requested, which decides whether the delayed task shows or
		// hides the keyboard.
		onFocusChange(comment_content_edittext.isFocused());
		/** 获得保存按钮 */
		save_button = (Button) window.findViewById(R.id.growth_save_comment_button);
		/** 获得重写按钮 */
		reset_button = (Button) window.findViewById(R.id.growth_reset_comment_button);

		// 对保存按钮进行监听
		save_button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content_str = comment_content_edittext.getText().toString();
				// Only empty text is stopped here; whitespace-only text such as "   " passes and
				// is then refused by the isBlank check in f_action_submit_notice_comment_content.
				if(content_str != null && content_str.length() > 0){
					f_action_submit_notice_comment_content(content_str);
				}
				else {
					Toast.makeText(ActivityNotifiedViewNoticeDetail.this, getString(R.string.please_say_something),Toast.LENGTH_LONG).show();
				}
			}
		});
		// 对重写按钮进行监听
		reset_button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the typed text; the dialog stays open.
				comment_content_edittext.setText("");
			}
		});
	}

	/**
	 * 对数据进行展示
	 */
	private void f_show_notice_detail() {
		// Debug output of the notice fields to standard out.
		System.out.println(t_interaction_notice.getNotice_sender_name());
		System.out.println(t_interaction_notice.getNotice_publish_time());
		System.out.println(t_interaction_notice.getNotice_org_name());
		System.out.println(t_interaction_notice.getNotice_type_name());
		System.out.println(t_interaction_notice.getNotice_content());
		System.out.println(t_interaction_notice.getNotice_sender_icon());
		System.out.println(t_interaction_notice.getNotice_picture_breviary());
		
		user_name_textview.setText(t_interaction_notice.getNotice_sender_name());
		date_textview.setText(t_interaction_notice.getNotice_publish_time());
		org_textview.setText("来自："+ t_interaction_notice.getNotice_org_name());
		type_textview.setText(t_interaction_notice.getNotice_type_name());

		content_textview.setText(t_interaction_notice.getNotice_content());
		title_textview.setText(t_interaction_notice.getNotice_title());
		
		//按钮赞的数值
		if(t_interaction_notice.getNotice_praise_count() != null && t_interaction_notice.getNotice_praise_count().length()>0){
			zan_count = Integer.parseInt(t_interaction_notice.getNotice_praise_count());
		}else{
			zan_count = 0;
		}
		
		//评论按钮的数值
		if(t_interaction_notice.getNotice_comment_count() != null && t_interaction_notice.getNotice_comment_count().length()>0){
			comment_count = Integer.parseInt(t_interaction_notice.getNotice_comment_count());
		}else{
			comment_count = 0;
		}
		
		try{
		
			/** 初始化缓存管理器*/
			utils_picture_caches.getInstance().init(this);
			
			// The sender icon field holds a path relative to the server base URL, so it is
			// appended to that base.
			String sender_icon = "http://203.0.113.1:8080/lovebaby/" + t_interaction_notice.getNotice_sender_icon();//取得用户头像信息
			// The default head icon is used both while loading and on failure; only
			// onLoadingComplete does any work.
			utils_common_tools.f_display_Image(ActivityNotifiedViewNoticeDetail.this, user_icon_imageview,sender_icon, R.drawable.default_head_icon, R.drawable.default_head_icon,ImageScaleType.IN_SAMPLE_INT,
					new ImageLoadingListener(){
		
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
					if(bitmap_data != null){
						// Each loaded bitmap is kept so onDestroy can recycle it.
						bitmap_data.add(loadedImage);
						System.out.println("bitmap_data.size:"+bitmap_data.size());	
					}
				}
	
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Queued rather than called directly, so the picture grid is built only after this method
		// returns, on the main looper.
		show_notice_photos.sendMessage(new Message());//生成图片墙
		// The praise name list starts empty and is filled when the praise list response arrives.
		bottom_zan_list_textview.setText("");
		
		// The praise button goes through change_ui_handler with 0x90002 so the toggle logic lives
		// in one place.
		zan_layout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Message msg = new Message();// 获得message对象
				msg.what = 0x90002;
				change_ui_handler.sendMessage(msg);
			}
		});
		comment_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ActivityNotifiedViewNoticeDetail.this.showAddCommentDialog();
				
			}
		});
	}
	
	/**
	 * 提交评论
	 */
	public void f_action_submit_notice_comment_content(String content_str){
		try {
			// StringUtils.isBlank treats null, empty and whitespace-only text alike; all of them
			// get the comment_not_null toast.
			if(!StringUtils.isBlank(content_str)){
				interface_app_create_notice_comment_req create_notice_comment_req = new interface_app_create_notice_comment_req();
    			create_notice_comment_req.setComment_content(content_str);
    			// The comment is tied to this notice through notice_id.
    			create_notice_comment_req.setComment_notice_id(notice_id);//父ID
    			create_notice_comment_req.setComment_sender(user_id);//回复人
    			// The progress dialog stays up until network_handler gets the reply; a success
    			// also dismisses add_comment_dialog.
    			new thread_interaction_create_notice_comment(network_handler, create_notice_comment_req).start();
    			f_show_connect_dialog();
			}else{
				Toast.makeText(ActivityNotifiedViewNoticeDetail.this, getString(R.string.comment_not_null), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 取消赞
	 */
	private void f_cancel_praise(){
		
		interface_app_unset_notice_praise_req unset_notice_praise_req = new interface_app_unset_notice_praise_req();
		unset_notice_praise_req.setNotice_id(notice_id);
		// Reads user_id from preferences again instead of the field; it is the same key read in
		// onCreate.
		unset_notice_praise_req.setUser_id(PreferencesUtils.getString(this, "user_id"));
		new thread_interaction_unset_notice_praise(network_handler, unset_notice_praise_req).start();
		f_show_connect_dialog();
	}
	private void f_add_praise(){
		interface_app_set_notice_praise_req set_notice_praise_req = new interface_app_set_notice_praise_req();
		set_notice_praise_req.setNotice_id(notice_id);
		set_notice_praise_req.setUser_id(PreferencesUtils.getString(this, "user_id"));
		new thread_interaction_set_notice_praise(network_handler, set_notice_praise_req).start();
		f_show_connect_dialog();
		
	}
	/**
	 * Praise list fetch; no progress dialog is shown, and exceptions while building the request
	 * are swallowed.
	 */
	private void f_get_notice_praise(){
		try {
			interface_app_get_notice_praise_list_req get_notice_praise_list_req = new interface_app_get_notice_praise_list_req();
			get_notice_praise_list_req.setNotice_id(notice_id);
			get_notice_praise_list_req.setUser_id(PreferencesUtils.getString(this, "user_id"));
			new thread_interaction_get_notice_praise_list(network_handler, get_notice_praise_list_req).start();
			
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 状态更改
	 */
	private Handler change_ui_handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Tapping praise flips the button and bl_zan optimistically, before the request runs.
			// If the request fails, the button and bl_zan are flipped back with a toast.
			if (msg.what == 0x90002){
				if(bl_zan){//如果已经点赞
					zan_imageview.setImageResource(R.drawable.activity_interaction_notice_detail_praise_0);
					zan_textview.setText(getString(R.string.zan));
					bl_zan = false;
					f_cancel_praise();
				}else{
					zan_imageview.setImageResource(R.drawable.activity_interaction_notice_detail_praise_1);
					zan_textview.setText(getString(R.string.cancel));
					bl_zan = true;
					f_add_praise();
				}
				
			}else if(msg.what== 0x90001){
				// 0x90001 comes from the comment adapter, with the row position in arg1; the item
				// at that position gives the comment id to delete.
				System.out.println("position-->"+msg.arg1);
				table_interaction_notice_comment table_interaction_notice_comment = (table_interaction_notice_comment) comment_listview_adapter.getItem(msg.arg1);
				System.out.println("comentId-->"+table_interaction_notice_comment.getComment_id());
				f_delete_comment(table_interaction_notice_comment.getComment_id());
			}
		}
	};
	
	/**
	 * Requests the current page_number of comments; show_progress is true only for load-more,
	 * while chained reloads after detail or comment changes pass false.
	 */
	public void f_get_notice_comment(boolean show_progress){
		try {
			// Guards against a page of 0 or below, for example after extra decrements.
			page_number = page_number<=0?1:page_number;
			interface_app_get_notice_comment_list_req get_notice_comment_list_req = new interface_app_get_notice_comment_list_req();
			get_notice_comment_list_req.setNotice_id(notice_id);
			get_notice_comment_list_req.setPage_number(page_number);
			get_notice_comment_list_req.setUser_id(PreferencesUtils.getString(this, "user_id"));
			new thread_interaction_get_notice_comment_list(network_handler, get_notice_comment_list_req).start();
			if (show_progress){
				f_show_connect_dialog();
			}
		} catch (Exception e) {
			
		}
	}
	

	private Handler network_handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Every reply closes the current progress dialog and ends the list's bottom-loading
			// state before branching, whatever the message.
			f_close_connect_dialog();
			comment_listview.onBottomComplete();  
			
			// Detail branch: a null response or null notice closes the screen with a toast.
			if (msg.what == 36868) {//查询通知详细信息
				interface_app_get_notice_detail_resp resp = (interface_app_get_notice_detail_resp) msg.obj;
				if(resp != null){
					t_interaction_notice = resp.getNotice();
					if (t_interaction_notice != null) {
						// Rendering is posted to show_notice_detail_handler, so the comment and
						// praise requests below start before the view is filled.
						show_notice_detail_handler.sendMessage(new Message());	
						page_number = 1;
						// Only the notice sender gets permission "1" on the comment adapter.
						if(user_id.equals(t_interaction_notice.getNotice_sender_id())){
							comment_listview_adapter.setPermission("1");
						}
						f_get_notice_comment(false);
						f_get_notice_praise();
					}else{
						Toast.makeText(ActivityNotifiedViewNoticeDetail.this,
								getString(R.string.query_failed),Toast.LENGTH_SHORT).show();
						ActivityNotifiedViewNoticeDetail.this.finish();
					}
						
				}
				else{
					Toast.makeText(ActivityNotifiedViewNoticeDetail.this,
							getString(R.string.query_failed),Toast.LENGTH_SHORT).show();
					ActivityNotifiedViewNoticeDetail.this.finish();
				}
					
			}else if (msg.what == 36869) {
					Toast.makeText(ActivityNotifiedViewNoticeDetail.this,
							getString(R.string.query_failed),Toast.LENGTH_SHORT).show();
					ActivityNotifiedViewNoticeDetail.this.finish(); 
			}else if(msg.what== 36886){
				// Praise list branch: rebuilds the count, the name strip and the user's own praise
				// state from the server list.
				interface_app_get_notice_praise_list_resp resp = (interface_app_get_notice_praise_list_resp) msg.obj;
				if(resp != null){
					List<table_interaction_notice_praise> list = resp.getPraises();
						String praise_users = "";
						if(list!=null && list.size()>0){
							// zan_count is recounted from the list; three praises by A, B and C
							// give zan_count 3 and "A,B,C," before trimming.
							zan_count = 0;
							for(table_interaction_notice_praise praise : list){
								zan_count ++;
								praise_users = praise_users + praise.getPraise_user_nike_name() + ",";
							}
							if(praise_users.length()>0){
								// Drops the trailing comma, so "A,B,C," becomes "A,B,C".
								praise_users = praise_users.substring(0, praise_users.length()-1);
							}
							// If_praised equal to "1" marks the current user as having praised;
							// any other value, including null, clears it.
							if(resp.getIf_praised() != null && resp.getIf_praised().equals("1")){
								bl_zan = true;
								
								zan_imageview.setImageResource(R.drawable.activity_interaction_notice_detail_praise_1);
								zan_textview.setText(getString(R.string.cancel));
							}else{
								bl_zan = false;
								zan_imageview.setImageResource(R.drawable.activity_interaction_notice_detail_praise_0);
								zan_textview.setText(getString(R.string.zan));
							}
							
							bottom_zan_imageview.setVisibility(View.VISIBLE);
						}else{
							// With an empty or null list, bl_zan, zan_count and the button are
							// left unchanged; only the strip is hidden and its text cleared.
							bottom_zan_imageview.setVisibility(View.GONE);
						}
						bottom_zan_list_textview.setText(praise_users);
						
					}else{
						Toast.makeText(ActivityNotifiedViewNoticeDetail.this,
								getString(R.string.query_failed),Toast.LENGTH_SHORT).show();
					}
					
			}else if(msg.what== 36887){
				Toast.makeText(ActivityNotifiedViewNoticeDetail.this,
						getString(R.string.query_failed),Toast.LENGTH_SHORT).show();
					
			}else if(msg.what == 36884){
				// Comment list branch: page 1 replaces the adapter contents, later pages append.
				interface_app_get_notice_comment_list_resp resp = (interface_app_get_notice_comment_list_resp) msg.obj;
				if(resp != null){
					List<table_interaction_notice_comment> list = resp.getComments();
					if(page_number == 1){
						// comment_count is reset on page 1 and then grows by one per comment
						// added, so it counts the comments loaded so far, not a server total.
						comment_count = 0;
						comment_listview_adapter.removeAll();
					}
					if(list != null && list.size()>0){
						for(int i=0;i<list.size();i++){
							comment_count++;
							comment_listview_adapter.addItem(list.get(i));
						}
						
					}
				}
				else{
					Toast.makeText(ActivityNotifiedViewNoticeDetail.this,
							getString(R.string.query_failed),Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what == 36885){
				// the failed page is asked again at the next load-more
				if(page_number > 1)
					page_number--;
				Toast.makeText(ActivityNotifiedViewNoticeDetail.this,
						getString(R.string.query_failed),Toast.LENGTH_SHORT).show();
				
			}else if(msg.what == 36873){
				if_refresh_parent = global_result_codes.RESULT_MODIFIED; 
				// Re-fetches the praise list; a non-empty reply overwrites zan_count with the list
				// size anyway.
				f_get_notice_praise();
				// Decrements after a praise removal, clamped at 0, so 0 becomes -1 and then 0
				// again.
				zan_count --;
				zan_count =zan_count>=0?zan_count:0;
			}else if(msg.what == 36880){
				// Puts the praised state back after the optimistic flip to not-praised, then shows
				// operate_failed.
				bl_zan = true;
				zan_imageview.setImageResource(R.drawable.activity_interaction_notice_detail_praise_1);
				zan_textview.setText(getString(R.string.cancel));
				Toast.makeText(ActivityNotifiedViewNoticeDetail.this,
						getString(R.string.operate_failed),Toast.LENGTH_SHORT).show();
				
			}else if(msg.what == 36871){
				if_refresh_parent = global_result_codes.RESULT_MODIFIED; 
				f_get_notice_praise();
				// The praise list re-fetch above replaces this value once it returns non-empty.
				zan_count ++;
			}else if(msg.what == 36872){
				// Puts the not-praised state back after the optimistic flip to praised.
				bl_zan = false;
				zan_imageview.setImageResource(R.drawable.activity_interaction_notice_detail_praise_0);
				zan_textview.setText(getString(R.string.zan));
				Toast.makeText(ActivityNotifiedViewNoticeDetail.this,
						getString(R.string.operate_failed),Toast.LENGTH_SHORT).show();
			}else if(msg.what == 36882){
				if_refresh_parent = global_result_codes.RESULT_MODIFIED; 
				// Closes the comment input dialog, then reloads comments from page 1 so the new
				// comment appears.
				add_comment_dialog.dismiss();
				page_number = 1;
				f_get_notice_comment(false);
				comment_count ++;
			}else if(msg.what == 36883){
				Toast.makeText(ActivityNotifiedViewNoticeDetail.this,
						getString(R.string.operate_failed),Toast.LENGTH_SHORT).show();
			}else if(msg.what == 36888){
				if_refresh_parent = global_result_codes.RESULT_MODIFIED; 
				// Reloads from page 1 after the comment change; the page-1 branch resets
				// comment_count when the list arrives.
				page_number = 1;
				f_get_notice_comment(false);
				comment_count --;
			}else if(msg.what == 36889){
				Toast.makeText(ActivityNotifiedViewNoticeDetail.this,
						getString(R.string.operate_failed),Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private Handler show_notice_detail_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs the full render on the main looper once the detail response has set
			// t_interaction_notice.
			f_show_notice_detail();
		}
	};
	
	 /**
     * 展示图片墙
     * 
     */
	private Handler show_notice_photos = new Handler() {
		
        @Override
        public void handleMessage(Message msg) {
    		System.out.println("------------照片墙----------");
            // The thumbnail paths come as one comma-separated string.
            String images_path = t_interaction_notice.getNotice_picture_breviary();

            if (images_path != null && images_path.length() > 0) {
                // Empty entries are dropped, so "a,,b," gives the list [a, b] with size 2.
                String[] image_path_array = images_path.split(",");
                if (image_path_array == null) image_path_array = new String[0];
                List<String> image_path_list = new ArrayList<String>();
                for (String image_path_string : image_path_array) {
                    if (image_path_string != null && image_path_string.length() > 0) {
                        image_path_list.add(image_path_string);
                    }
                }
                try {
                    
                    System.out.println("image_path_list-->"+image_path_list);
                    gridview_adapter = new adapter_activity_interaction_notice_detail_gridview_picture(ActivityNotifiedViewNoticeDetail.this,
                            image_path_list,bitmap_data);
                    System.out.println("gridview_adapter-->"+gridview_adapter);
                    pics_gridview.setAdapter(gridview_adapter);
                    pics_gridview.setOnItemClickListener(gridviewItemClickListener);
                    // If filtering leaves nothing, for example with the string ",,", the grid and
                    // the count text are hidden.
                    if (image_path_list.size() <= 0) {
                        pics_gridview.setVisibility(View.GONE);
                        pics_count_textview.setVisibility(View.GONE);
                    } else {
                    	ViewGroup.LayoutParams lparams = pics_gridview.getLayoutParams();
                    	// Grid height comes from getGridViewHeight in dp and is converted to
                    	// pixels for the layout params.
                    	int height = utils_density_transform.dip2px(ActivityNotifiedViewNoticeDetail.this, getGridViewHeight(image_path_list.size()));
                    	lparams.height = height;
                    	pics_gridview.setVisibility(View.VISIBLE);
                        pics_gridview.setLayoutParams(lparams);
                    }
                    // Shows the picture total, such as 共2张 > for two pictures.
                    pics_count_textview.setText("共" + image_path_list.size() + "张 >");
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
            	pics_gridview.setVisibility(View.GONE);
                pics_count_textview.setVisibility(View.GONE);
            }
        }

    };
    
    /**
     * 图片墙项目的点击事件
     */
    private OnItemClickListener gridviewItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parentView, View arg1, int photoIndex, long arg3) {
            try {
            	
                // A tap only opens the viewer when the notice has thumbnails.
                if (t_interaction_notice != null) {
                    if (t_interaction_notice.getNotice_picture_breviary() != null
                            && t_interaction_notice.getNotice_picture_breviary().length() > 0) {
                        // The full-size image list is read from the detailed field, not the
                        // thumbnail field.
                        String image_path = t_interaction_notice.getNotice_picture_detailed();
                        if (image_path == null) image_path = "";
                        String[] image_path_array = image_path.split(",");
                        if (image_path_array == null) image_path_array = new String[0];
                        String[] array_path = new String[image_path_array.length];
                        for (int i = 0; i < image_path_array.length; i++) {
                            // Each detailed path is made absolute with the same base URL used for
                            // the sender icon.
                            array_path[i] = "http://203.0.113.1:8080/lovebaby/" + image_path_array[i];
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(ActivityNotifiedViewNoticeDetail.this, ActivityImagePhotoView.class);
                        bundle.putStringArray("images", array_path);
                        // The tapped grid position is used as the start index into the detailed
                        // list, so both lists need the same order.
                        bundle.putInt("image_index", photoIndex);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * No progress dialog is shown for deletion; network_handler still dismisses whatever dialog is
     * current when the reply arrives.
     */
    private void f_delete_comment(String comment_id){
    	interface_app_delete_notice_comment_req req = new interface_app_delete_notice_comment_req();
		req.setComment_id(comment_id);req.setUser_id(user_id);
		new thread_interaction_delete_notice_comment(network_handler, req).start();
    }
    
    /**
	 * 显示弹出框
	 */
	private void f_show_connect_dialog() {
		// Each call builds and shows a new dialog and keeps only the newest in dialog.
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
	private void f_close_connect_dialog() {
		// Dismisses only the dialog currently held in the field.
		if(dialog != null)
		dialog.dismiss();
		bl_show_dialog = true;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try{
			// Back returns the result code and closes the screen, just like the top-left image;
			// returning false skips the default back handling.
			if(keyCode==KeyEvent.KEYCODE_BACK){//覆盖系统back键的功能
				ActivityNotifiedViewNoticeDetail.this.setResult(if_refresh_parent);
				ActivityNotifiedViewNoticeDetail.this.finish();		// 关闭当前Activity
				return false;
			}
		}
		catch(Exception ex){}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onDestroy() {
		// Recycles the loader bitmaps kept in bitmap_data and empties the list, which the grid
		// adapter also holds.
		if (bitmap_data != null && bitmap_data.size() > 0) {
			for(Bitmap bmp : bitmap_data){
				if(bmp!=null)
				bmp.recycle();
			}
			bitmap_data.clear();
			
		}
		if(gridview_adapter!=null){
			gridview_adapter.clearData();
		}
		if(comment_listview_adapter!=null){
			comment_listview_adapter.clearData();
		}
		
		if(head_left_imageview!=null){
			head_left_imageview.destroyDrawingCache();
		}
		
		if(user_icon_imageview!=null){
			user_icon_imageview.destroyDrawingCache();
		}
		if(zan_imageview!=null){
			zan_imageview.destroyDrawingCache();
		}
		// Superclass teardown runs last, after the bitmaps and adapter data are released.
		super.onDestroy();
	}
}
