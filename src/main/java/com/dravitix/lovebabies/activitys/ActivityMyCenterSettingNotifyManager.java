/*
 * Shows a settings screen with one master switch and six per-category notification switches, and
 * keeps them in step with the server for the user id stored in preferences. On create it builds
 * the switcher views, paints them from the default all-on flags, then starts a fetch thread whose
 * reply reaches network_handler, where get_notify_settings_success copies each server row into a
 * boolean flag and asks catchUIChangeEventHandler to repaint. A tap posts a code to
 * catchUIChangeEventHandler, which flips one flag, updates the image and starts a save thread.
 * Every save reply, success or failure, triggers a fresh fetch, so the switches end up showing the
 * server's stored state.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.databases.table_notify_settings;
import com.dravitix.lovebabies.structures.interface_app_get_notify_settings_req;
import com.dravitix.lovebabies.structures.interface_app_get_notify_settings_resp;
import com.dravitix.lovebabies.structures.interface_app_set_notify_settings_req;
import com.dravitix.lovebabies.threads.thread_get_notify_settings;
import com.dravitix.lovebabies.threads.thread_set_notify_settings;

import java.util.List;

public class ActivityMyCenterSettingNotifyManager extends Activity{
	/**
	 * Switchers, the panel holding the six category rows, and flags that mirror the server setting
	 * per category; every flag starts true until the first fetch replies.
	 */
	private ImageSwitcher album_notify_switcher;
	private ImageSwitcher all_notify_switcher;
	private ImageSwitcher chat_notify_switcher;
	private ImageView head_btn_left;
	private ImageView head_btn_right;
	private TextView head_title;
	private ImageSwitcher health_notify_switcher;
	private ImageSwitcher news_notify_switcher;
	private ImageSwitcher notice_notify_switcher;
	private LinearLayout notify_set_layout;
	private String user_id;
	private ImageSwitcher ymtx_notify_switcher;
	/**
	 * The master flag; when it is false, reset_switcher_status hides the category panel and forces
	 * every category flag to false.
	 */
	private boolean all_notify_on = true;
	private boolean health_notify_on = true;
	private boolean ymtx_notify_on = true;
	private boolean album_notify_on = true;
	private boolean chat_notify_on = true;
	private boolean notice_notify_on = true;
	private boolean news_notify_on = true;
	
	/**
	 * Created only for the first fetch in onCreate and dismissed whenever network_handler receives
	 * any reply.
	 */
	private Dialog dialog;// 加载中提示框
	/**
	 * Set false when the dialog is shown and true when it is closed; the code shown here never
	 * reads it.
	 */
	private boolean bl_show_dialog=true;//加载中提示框是否可显示
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features that are
		// requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_center_setting_notify_manage);

		// Every fetch and save request carries this id.
		user_id=PreferencesUtils.getString(this, "user_id");
		
		init_top_bar();
		// Runs after the top bar so the header views exist before the layout's switchers are
		// looked up.
		init_main_page();
	}

	/**
	 * Hides the right header button, sets the title and makes the left button close this screen.
	 */
	private void init_top_bar() {
		head_btn_right = ((ImageView) findViewById(R.id.head_right_imageview));
		head_btn_left = ((ImageView) findViewById(R.id.head_left_imageview));
		head_title = ((TextView) findViewById(R.id.head_title_textview));
		
		head_btn_right.setVisibility(View.INVISIBLE);
		head_title.setText(this.getString(R.string.title_notify_message));
		head_btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				finish(); 
			}
		});
	}

	/**
	 * Views must be looked up before f_init_notify_switch, which installs factories and listeners
	 * on them, and before the first fetch, whose reply repaints them.
	 */
	private void init_main_page() {
		notify_set_layout=(LinearLayout)findViewById(R.id.notify_setting_childs_layout);
		all_notify_switcher=(ImageSwitcher)findViewById(R.id.all_notify_image_switcher);
		health_notify_switcher=(ImageSwitcher)findViewById(R.id.health_notify_image_switcher);
		album_notify_switcher=(ImageSwitcher)findViewById(R.id.album_notify_image_switcher);
		ymtx_notify_switcher=(ImageSwitcher)findViewById(R.id.ymtx_notify_image_switcher);
		notice_notify_switcher=(ImageSwitcher)findViewById(R.id.notice_notify_image_switcher);
		chat_notify_switcher=(ImageSwitcher)findViewById(R.id.chat_notify_image_switcher);
		news_notify_switcher=(ImageSwitcher)findViewById(R.id.news_notify_image_switcher);
		// Installs view factories and tap handlers, then queues an initial repaint from the
		// default flags.
		f_init_notify_switch();
		
		// Passing true shows the loading dialog; later refreshes pass false so no dialog appears.
		get_notify_settings(true);//获取通知消息设置状态
	}
	
	/**
	 * Every switcher gets the same two things: a factory that supplies plain ImageViews, which
	 * ImageSwitcher needs before setImageResource can be used, and a click listener that posts its
	 * own message code. The handler matches those codes: 589879 master, 589880 health, 589888
	 * album, 589881 ymtx, 589889 chat, 589890 notice, 589891 news.
	 */
	private void f_init_notify_switch()
	{
		all_notify_switcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView i = new ImageView(ActivityMyCenterSettingNotifyManager.this);

				return i;
			}
		});
		all_notify_switcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg =new Message();
				msg.what=589879;
				catchUIChangeEventHandler.sendMessage(msg);
			}
		});
		
		health_notify_switcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView i = new ImageView(ActivityMyCenterSettingNotifyManager.this);

				return i;
			}
		});
		health_notify_switcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg =new Message();
				msg.what=589880;
				catchUIChangeEventHandler.sendMessage(msg);
			}
		});
		
		album_notify_switcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView i = new ImageView(ActivityMyCenterSettingNotifyManager.this);

				return i;
			}
		});
		album_notify_switcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg =new Message();
				msg.what=589888;
				catchUIChangeEventHandler.sendMessage(msg);
			}
		});
		
		ymtx_notify_switcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView i = new ImageView(ActivityMyCenterSettingNotifyManager.this);

				return i;
			}
		});
		ymtx_notify_switcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg =new Message();
				msg.what=589881;
				catchUIChangeEventHandler.sendMessage(msg);
			}
		});
		
		chat_notify_switcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView i = new ImageView(ActivityMyCenterSettingNotifyManager.this);

				return i;
			}
		});
		chat_notify_switcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg =new Message();
				msg.what=589889;
				catchUIChangeEventHandler.sendMessage(msg);
			}
		});
		
		notice_notify_switcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView i = new ImageView(ActivityMyCenterSettingNotifyManager.this);

				return i;
			}
		});
		notice_notify_switcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg =new Message();
				msg.what=589890;
				catchUIChangeEventHandler.sendMessage(msg);
			}
		});
		
		news_notify_switcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView i = new ImageView(ActivityMyCenterSettingNotifyManager.this);

				return i;
			}
		});
		news_notify_switcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg =new Message();
				msg.what=589891;
				catchUIChangeEventHandler.sendMessage(msg);
			}
		});
		
		// Queued rather than called directly, so the first paint runs on the main looper after
		// onCreate returns and shows the all-on defaults until the server replies.
		catchUIChangeEventHandler.sendEmptyMessage(589892);
	}
	
	/**
	 * Created on the main thread during activity construction, so every branch runs there and can
	 * touch views. Each category branch flips its flag, sets the matching image and saves the new
	 * value, with "1" for on and "0" for off. Category ids are health "10", ymtx "20", album "30",
	 * notice "40", chat "50" and news "60".
	 */
	private Handler catchUIChangeEventHandler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			// The master branch repaints through reset_switcher_status instead of setting one
			// image. For example, turning it off clears all seven flags and hides the panel, but
			// only ptype "0" is sent. When the save reply arrives, the re-fetch restores each
			// category flag from the server.
			if(msg.what==589879)//总开关
			{
				if(all_notify_on==true)
				{
					all_notify_on=false;
				}else
				{
					all_notify_on=true;
				}
				// Repainting happens before the save starts, so the switch responds at once
				// whether or not the request succeeds.
				reset_switcher_status();
				
					if(all_notify_on){
						set_notify_setting("0", "1");
					}else{
						set_notify_setting("0", "0");
					}
			}
			else if(msg.what==589880)//健康
			{
				if(health_notify_on==true)
				{
					health_notify_on=false;
					// A category image is updated directly here. If the master flag is off, this
					// row sits inside the hidden panel, so the change is not visible.
					health_notify_switcher.setImageResource(R.drawable.notify_message_off);
				}else
				{
					health_notify_on=true;
					health_notify_switcher.setImageResource(R.drawable.notify_message_no);
				}
				
					if(health_notify_on){
						set_notify_setting("10", "1");
					}else{
						set_notify_setting("10", "0");
					}
			}
			else if(msg.what==589881)//约妈妈谈心
			{
				if(ymtx_notify_on==true)
				{
					ymtx_notify_on=false;
					ymtx_notify_switcher.setImageResource(R.drawable.notify_message_off);
				}else
				{
					ymtx_notify_on=true;
					ymtx_notify_switcher.setImageResource(R.drawable.notify_message_no);
				}
				
					if(ymtx_notify_on){
						set_notify_setting("20", "1");
					}else{
						set_notify_setting("20", "0");
					}
			}
			else if(msg.what==589888)//相册
			{
				if(album_notify_on==true)
				{
					album_notify_on=false;
					album_notify_switcher.setImageResource(R.drawable.notify_message_off);
				}else
				{
					album_notify_on=true;
					album_notify_switcher.setImageResource(R.drawable.notify_message_no);
				}
				
					if(album_notify_on){
						set_notify_setting("30", "1");
					}else{
						set_notify_setting("30", "0");
					}
			}
			else if(msg.what==589889)//聊天
			{
				if(chat_notify_on==true)
				{
					chat_notify_on=false;
					chat_notify_switcher.setImageResource(R.drawable.notify_message_off);
				}else
				{
					chat_notify_on=true;
					chat_notify_switcher.setImageResource(R.drawable.notify_message_no);
				}
				
					if(chat_notify_on){
						set_notify_setting("50", "1");
					}else{
						set_notify_setting("50", "0");
					}
			}
			else if(msg.what==589890)//通知公告
			{
				if(notice_notify_on==true)
				{
					notice_notify_on=false;
					notice_notify_switcher.setImageResource(R.drawable.notify_message_off);
				}else
				{
					notice_notify_on=true;
					notice_notify_switcher.setImageResource(R.drawable.notify_message_no);
				}
				
					if(notice_notify_on){
						set_notify_setting("40", "1");
					}else{
						set_notify_setting("40", "0");
					}
			}
			else if(msg.what==589891)//新闻中心
			{
				if(news_notify_on==true)
				{
					news_notify_on=false;
					news_notify_switcher.setImageResource(R.drawable.notify_message_off);
				}else
				{
					news_notify_on=true;
					news_notify_switcher.setImageResource(R.drawable.notify_message_no);
				}
				
					if(news_notify_on){
						set_notify_setting("60", "1");
					}else{
						set_notify_setting("60", "0");
					}
			}
			else if(msg.what==589892)//按当前状态刷新开关
			{
				reset_switcher_status();
			}
			
		}
		
	};
	
	/**
	 * Repaints every switcher from the flags. With the master on, the panel is shown and each
	 * category gets the on or off image. With the master off, all flags are written to false and
	 * the panel is hidden, so no category can read as on under a disabled master.
	 */
	private void reset_switcher_status()
	{
		if(all_notify_on)
		{
			all_notify_switcher.setImageResource(R.drawable.notify_message_no);
			notify_set_layout.setVisibility(View.VISIBLE);
			
			if(health_notify_on)
			{
				health_notify_switcher.setImageResource(R.drawable.notify_message_no);
			}else
			{
				health_notify_switcher.setImageResource(R.drawable.notify_message_off);
			}
			
			if(ymtx_notify_on)
			{
				ymtx_notify_switcher.setImageResource(R.drawable.notify_message_no);
			}else
			{
				ymtx_notify_switcher.setImageResource(R.drawable.notify_message_off);
			}
			
			if(album_notify_on)
			{
				album_notify_switcher.setImageResource(R.drawable.notify_message_no);
			}else
			{
				album_notify_switcher.setImageResource(R.drawable.notify_message_off);
			}
			
			
			if(chat_notify_on)
			{
				chat_notify_switcher.setImageResource(R.drawable.notify_message_no);
			}else
			{
				chat_notify_switcher.setImageResource(R.drawable.notify_message_off);
			}
			
			if(notice_notify_on)
			{
				notice_notify_switcher.setImageResource(R.drawable.notify_message_no);
			}else
			{
				notice_notify_switcher.setImageResource(R.drawable.notify_message_off);
			}
			
			if(news_notify_on)
			{
				news_notify_switcher.setImageResource(R.drawable.notify_message_no);
			}else
			{
				news_notify_switcher.setImageResource(R.drawable.notify_message_off);
			}
		}
		else
		{
			// These writes change the flags themselves, not just the images, so the next category
			// tap flips from false to true.
			all_notify_on=false;
			health_notify_on=false;
			ymtx_notify_on=false;
			album_notify_on=false;
			chat_notify_on=false;
			notice_notify_on=false;
			news_notify_on=false;
			
			all_notify_switcher.setImageResource(R.drawable.notify_message_off);
			notify_set_layout.setVisibility(View.GONE);
		}
	}
	
	//获取/修改通知消息配置的结果处理
	private Handler network_handler =new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			f_close_connect_dialog();
			
			if (msg.what==94209) {//获取成功
				interface_app_get_notify_settings_resp base_resp = (interface_app_get_notify_settings_resp)msg.obj;
				// A missing response and a missing list both end in the same query-failed toast,
				// and neither changes any flag.
				if (base_resp != null) {
					
					List<table_notify_settings> list = base_resp.getList();
					
					if (list != null) {
						get_notify_settings_success(list); // 应用获取到的配置
						
					} else {
						Toast.makeText(ActivityMyCenterSettingNotifyManager.this,
								ActivityMyCenterSettingNotifyManager.this
										.getString(R.string.query_failed),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ActivityMyCenterSettingNotifyManager.this,
							ActivityMyCenterSettingNotifyManager.this
									.getString(R.string.query_failed),
							Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what==94210) {//获取请求失败
				Toast.makeText(ActivityMyCenterSettingNotifyManager.this,
						ActivityMyCenterSettingNotifyManager.this
								.getString(R.string.query_failed),
						Toast.LENGTH_SHORT).show();
			}else if (msg.what==94211) {//修改成功
				// Re-reads the settings after a save, so the flags match the stored values rather
				// than only the local guess.
				get_notify_settings(false);
			}else if (msg.what==94212) {//修改请求失败
				Toast.makeText(ActivityMyCenterSettingNotifyManager.this,
						ActivityMyCenterSettingNotifyManager.this
								.getString(R.string.operate_failed),
						Toast.LENGTH_SHORT).show();
				// After a failed save, the re-fetch rolls the flipped switch back to whatever the
				// server still holds.
				get_notify_settings(false);
			}
			
			
		
		}

	};
	
	/**
	 * Maps each row's ptype_id to one flag. Only a push_set of exactly "0" turns a flag off; "1",
	 * any other text or null turns it on. For example, rows ("10","0") and ("30",null) leave
	 * health off and album on. Rows with a null or unknown ptype_id are skipped. If ids repeat,
	 * the last row wins. An empty list changes nothing, but the repaint below still runs.
	 */
	private void get_notify_settings_success(List<table_notify_settings> list)
	{
		for(int i=0;i<list.size();i++)
		{
			table_notify_settings table = list.get(i);
			
			if(table.getPtype_id()!=null&&table.getPtype_id().equals("0"))
			{
				if(table.getPush_set()!=null&&table.getPush_set().equals("0"))
				{
					all_notify_on=false;
				}else
				{
					all_notify_on=true;
				}
			}
			else if(table.getPtype_id()!=null&&table.getPtype_id().equals("10"))
			{
				if(table.getPush_set()!=null&&table.getPush_set().equals("0"))
				{
					health_notify_on=false;
				}else
				{
					health_notify_on=true;
				}
			}
			else if(table.getPtype_id()!=null&&table.getPtype_id().equals("20"))
			{
				if(table.getPush_set()!=null&&table.getPush_set().equals("0"))
				{
					ymtx_notify_on=false;
				}else
				{
					ymtx_notify_on=true;
				}
			}
			else if(table.getPtype_id()!=null&&table.getPtype_id().equals("30"))
			{
				if(table.getPush_set()!=null&&table.getPush_set().equals("0"))
				{
					album_notify_on=false;
				}else
				{
					album_notify_on=true;
				}
			}
			else if(table.getPtype_id()!=null&&table.getPtype_id().equals("40"))
			{
				if(table.getPush_set()!=null&&table.getPush_set().equals("0"))
				{
					notice_notify_on=false;
				}else
				{
					notice_notify_on=true;
				}
			}
			else if(table.getPtype_id()!=null&&table.getPtype_id().equals("50"))
			{
				if(table.getPush_set()!=null&&table.getPush_set().equals("0"))
				{
					chat_notify_on=false;
				}else
				{
					chat_notify_on=true;
				}
			}
			else if(table.getPtype_id()!=null&&table.getPtype_id().equals("60"))
			{
				if(table.getPush_set()!=null&&table.getPush_set().equals("0"))
				{
					news_notify_on=false;
				}else
				{
					news_notify_on=true;
				}
			}
		}
		
		// The repaint is queued after the loop, so every flag is already updated before the
		// switchers read them.
		catchUIChangeEventHandler.sendEmptyMessage(589892);
	}
	
	
	/**
	 * The thread gets network_handler and posts its result there. The dialog is shown right after
	 * start(), which works because the reply is handled on this same main thread and cannot arrive
	 * before this method returns.
	 */
	private void get_notify_settings(boolean if_is_from_oncreate)
	{
		interface_app_get_notify_settings_req req = new interface_app_get_notify_settings_req();
		req.setUser_id(user_id);
		
		new thread_get_notify_settings(ActivityMyCenterSettingNotifyManager.this, network_handler, req).start();
		if(if_is_from_oncreate) f_show_connect_dialog();
	}
	
	/**
	 * The caller's flag is already flipped before this runs, and the outcome arrives in
	 * network_handler as 94211 or 94212. Both lead to a re-fetch without a dialog.
	 */
	private void set_notify_setting(String ptype_id,String push_set)
	{
		interface_app_set_notify_settings_req req = new interface_app_set_notify_settings_req();
		req.setUser_id(user_id);
		req.setPush_set(push_set);
		req.setPtype_id(ptype_id);
		
		new thread_set_notify_settings(network_handler, req).start();
		
	}

	
	/**
	 * 显示加载中的对话框
	 */
	private void f_show_connect_dialog() {
		// 显示加载对话框
		bl_show_dialog=false;
		// Assigns the field so that network_handler and onDestroy can find and dismiss the dialog
		// later.
		dialog = progressDialog(
				this.getString(R.string.wait_minite),
				this.getString(R.string.loading));

		dialog.show();
	}

	/**
	 * Builds the ProgressDialog without showing it; the caller decides when to show it.
	 */
	private Dialog progressDialog(String title, String message) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(title);
		dialog.setMessage(message);
		return dialog;
	}
	
	/**
	 * 关闭加载中的对话框
	 */
	private void f_close_connect_dialog() {
		// The null check covers the case where no dialog was ever shown.
		if (dialog != null) {
			dialog.dismiss();
		}
		bl_show_dialog=true;
	}

	 @Override
		protected void onDestroy() {
			// Releases the drawing caches of each header image and switcher that was looked up.
			if (head_btn_right!=null) {
				head_btn_right.destroyDrawingCache();
			}
			if (head_btn_left!=null) {
				head_btn_left.destroyDrawingCache();
			}
			if (all_notify_switcher!=null) {
				all_notify_switcher.destroyDrawingCache();
			}
			if (health_notify_switcher!=null) {
				health_notify_switcher.destroyDrawingCache();
			}
			if (ymtx_notify_switcher!=null) {
				ymtx_notify_switcher.destroyDrawingCache();
			}
			if (album_notify_switcher!=null) {
				album_notify_switcher.destroyDrawingCache();
			}
			if (notice_notify_switcher!=null) {
				notice_notify_switcher.destroyDrawingCache();
			}
			if (chat_notify_switcher!=null) {
				chat_notify_switcher.destroyDrawingCache();
			}
			if (news_notify_switcher!=null) {
				news_notify_switcher.destroyDrawingCache();
			}
			// Dismisses a dialog that is still showing when the screen closes, so it does not
			// outlive this activity's window.
			f_close_connect_dialog();
			super.onDestroy();
		}
 
}
