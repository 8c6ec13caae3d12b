/*
 * Shows a four-page ViewPager (personal code, choose, upload, temperature gun) under a top menu of
 * four equal-width buttons whose sizes are worked out from the screen. Menu clicks go through
 * set_current_item, which changes the pager page. Each page change posts a message to
 * change_ui_handler, which runs set_button to highlight the matching button and refresh that page.
 * The code page needs a gun MAC and code stored in preferences and then opens CaptureActivity;
 * onActivityResult sends its result code on to the upload or temperature page. The static
 * temperature_gun is shared state and is cleared in onDestroy, after the bluetooth threads are
 * stopped.
 */
package com.dravitix.lovebabies.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.commons.utils_density_transform;
import com.dravitix.lovebabies.databases.table_check_gun;
import com.dravitix.lovebabies.threads.manage_blue_tooth_threads;
import com.dravitix.lovebabies.widgets.FragmentCheckChooseView;
import com.dravitix.lovebabies.widgets.FragmentCheckCodeView;
import com.dravitix.lovebabies.widgets.FragmentCheckTemperatureView;
import com.dravitix.lovebabies.widgets.FragmentCheckUploadView;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.zxing.activity.CaptureActivity;
import com.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentCheckNew extends Fragment {

	/**===============================
	 * 
	 * 属性
	 * 
	 ================================*/
	
	public static table_check_gun temperature_gun = null;
	private String user_id = null;
	private ViewPager viewpager;
	/**
	 * Page views in menu order, so list index, pager position and menu index are the same number
	 * (0 to 3); the adapter reads every page from here.
	 */
	private List<View> view_list = new ArrayList<View>();
	private LayoutInflater inflater;
	private View main_view;
	//Page1: 个人码
	private LinearLayout code_layout;//母布局
	private ImageView code_imageview;
	private TextView code_textview;
	//Page2: 选择
	private LinearLayout choose_layout;//母布局
	private ImageView choose_imageview;
	private TextView choose_textview;
	//Page3: 上传
	private LinearLayout upload_layout;//母布局
	private ImageView upload_imageview;
	private TextView upload_textview;
	//Page4: 体温枪
	private LinearLayout temperature_layout;//母布局
	private ImageView temperature_imageview;
	private TextView temperature_textview;
	//分辨率
	private int screen_width = 0;
	private int screen_height = 0;
	/**
	 * Icon edge in dp, lowered to 15 on a 480x800 screen and turned into pixels in
	 * button_icom_size.
	 */
	private int button_icom_dp = 30;
	private int button_icom_size;
	/**
	 * Passed to TextView.setTextSize(float), which reads it as sp.
	 */
	private int button_text_size = 15;
	/**
	 * A quarter of the screen width per menu button, by integer division: 480 px gives 120, and
	 * 1082 px gives 270 each, leaving 2 px over.
	 */
	private int layout_width = 0;
	//4个界面
	private FragmentCheckCodeView code_view = null;
	private FragmentCheckChooseView choose_view = null;
	private FragmentCheckUploadView upload_view = null;
	private FragmentCheckTemperatureView temperature_view = null;
	
	
	/**===============================
	 * 
	 * 初始化
	 * 
	 ================================*/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
		
		// Stored before the try, so the inflater is kept even if the setup below throws.
		this.inflater = inflater; 
		
		//1. 界面
		try {
			
			//界面
			main_view = (View) inflater.inflate(R.layout.fragment_check_new, container, false);
			
			//分辨率
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			// Raw display size in pixels; the size check below matches one exact resolution and no
			// other.
			screen_width = display.getWidth();
			screen_height = display.getHeight();
			//特定屏幕尺寸
			if (screen_width == 480 && screen_height == 800){
				button_icom_dp = 15;
				button_text_size = 14;
			}
			// Four buttons at screen_width/4 fill the row; for example, 720 px gives 180 px per
			// button.
			layout_width = screen_width/4;
			layout_width = screen_width/4;
			// Converts the dp edge to pixels for this device's density, so icons look the same
			// size on different screens.
			button_icom_size = utils_density_transform.dip2px(getActivity(), button_icom_dp);
			
			//标题栏
			init_action_bar();
			
			//扫描
			CameraManager.init(getActivity().getApplication());
			
			//主页面
			init_main_page();
			
		} catch (Exception e) {
			// Any failure only prints a trace: the steps after the failing one are skipped, and
			// main_view is still returned (null if inflation itself threw).
			e.printStackTrace();
		}
		
		//用户ID
		user_id = PreferencesUtils.getString(getActivity(), "user_id");
		
		return main_view;
	}
	
	/**
	 * 标题栏
	 */
	private void init_action_bar(){
		// The action bar is a static field on the activity; its errors are swallowed so a missing
		// bar can't stop the view from being built.
		try {
			ActivityMain_.main_action_bar.getCmd_textview_more().setVisibility(View.GONE);
			ActivityMain_.main_action_bar.getCmd_imagenotify_more().setVisibility(View.GONE);
			// 标题
			ActivityMain_.main_action_bar.getCmd_textview_title_name().setText(getString(R.string.fragment_cjrj));
			ActivityMain_.main_action_bar.getCmd_imagebutton_more().setVisibility(View.GONE);
			ActivityMain_.main_action_bar.getCmd_imageview_title_icon().setVisibility(View.INVISIBLE);
			ActivityMain_.main_action_bar.getCmd_imageview_title_action().setVisibility(View.INVISIBLE);
		} catch (Exception e) {}
	}
	
	/**
	 * 主页面
	 */
	private void init_main_page(){
		
		//1.顶部菜单
		//菜单1：个人码
		code_layout = (LinearLayout) main_view.findViewById(R.id.fragment_check_code_layout);
		code_imageview = (ImageView) main_view.findViewById(R.id.fragment_check_code_imageview);
		code_textview = (TextView) main_view.findViewById(R.id.fragment_check_code_textview);
		// The params object is changed in place; the new width applies when this newly inflated
		// view is first laid out.
		ViewGroup.LayoutParams code_params = code_layout.getLayoutParams();
		code_params.width = layout_width;
		ViewGroup.LayoutParams code_image_params = code_imageview.getLayoutParams();
		// Width and height both get button_icom_size, so every menu icon is square.
		code_image_params.width = button_icom_size;code_image_params.height = button_icom_size;
		code_textview.setTextSize(button_text_size);
		code_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Index 0 goes through set_current_item, which may refuse it and show a toast
				// instead of changing page.
				set_current_item(0);
			}
		});
		//菜单2：选择
		choose_layout = (LinearLayout) main_view.findViewById(R.id.fragment_check_choose_layout);
		choose_imageview = (ImageView) main_view.findViewById(R.id.fragment_check_choose_imageview);
		choose_textview = (TextView) main_view.findViewById(R.id.fragment_check_choose_textview);
		ViewGroup.LayoutParams choose_params = choose_layout.getLayoutParams();
		choose_params.width = layout_width;
		ViewGroup.LayoutParams choose_image_params = choose_imageview.getLayoutParams();
		choose_image_params.width = button_icom_size;choose_image_params.height = button_icom_size;
		choose_textview.setTextSize(button_text_size);
		choose_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				set_current_item(1);
			}
		});
		//菜单3：上传
		upload_layout = (LinearLayout) main_view.findViewById(R.id.fragment_check_upload_layout);
		upload_imageview = (ImageView) main_view.findViewById(R.id.fragment_check_upload_imageview);
		upload_textview = (TextView) main_view.findViewById(R.id.fragment_check_upload_textview);
		ViewGroup.LayoutParams upload_params = upload_layout.getLayoutParams();
		upload_params.width = layout_width;
		ViewGroup.LayoutParams upload_image_params = upload_imageview.getLayoutParams();
		upload_image_params.width = button_icom_size;upload_image_params.height = button_icom_size;
		upload_textview.setTextSize(button_text_size);
		upload_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				set_current_item(2);
			}
		});
		//菜单4：体温枪
		temperature_layout = (LinearLayout) main_view.findViewById(R.id.fragment_check_temperature_layout);
		temperature_imageview = (ImageView) main_view.findViewById(R.id.fragment_check_temperature_imageview);
		temperature_textview = (TextView) main_view.findViewById(R.id.fragment_check_temperature_textview);
		ViewGroup.LayoutParams temperature_params = temperature_layout.getLayoutParams();
		temperature_params.width = layout_width;
		ViewGroup.LayoutParams temperature_image_params = temperature_imageview.getLayoutParams();
		temperature_image_params.width = button_icom_size;temperature_image_params.height = button_icom_size;
		temperature_textview.setTextSize(button_text_size);
		temperature_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				set_current_item(3);
			}
		});
		
		//2.下部
		//个人码页面
		code_view = new FragmentCheckCodeView(getActivity());
		//选择页
		choose_view = new FragmentCheckChooseView(getActivity());
		//上传页
		upload_view = new FragmentCheckUploadView(getActivity());
		//体温枪页
		temperature_view = new FragmentCheckTemperatureView(getActivity());
		//将页面加入列表（再建界面时换掉旧的页面）
		view_list.clear();
		// The order of these adds fixes the page indices that set_current_item and set_button test
		// for.
		view_list.add(code_view.getView());
		view_list.add(choose_view.getView());
		view_list.add(upload_view.getView());
		view_list.add(temperature_view.getView());
		//滑动层
		viewpager = (ViewPager) main_view.findViewById(R.id.fragment_check_viewpager_container);
		//paper适配器
		viewpager.setAdapter(new CheckPaperAdapter());
		//paper事件
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			public void onPageScrollStateChanged(int arg0) {
				
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			// The index is not handled here; it goes to change_ui_handler as message 589906 with
			// the index in arg1, and set_button runs there.
			public void onPageSelected(int index) {
				//切换按钮消息
				change_ui_handler.sendMessage(change_ui_handler.obtainMessage(589906, index, 0));
			}
		});
		
		//扫描二维码之后跳转到上传信息过去
		String selected_mac = PreferencesUtils.getString(getActivity(), "selected_gun_mac");
		// Both stored values must be non-null and non-empty to open the scanner; otherwise the
		// temperature page is shown.
		String selected_code = PreferencesUtils.getString(getActivity(), "selected_gun_code");
		if (selected_mac!= null && selected_mac.length() > 0 && selected_code != null && selected_code.length() > 0){
			viewpager.setCurrentItem(0);
			// Builds a gun record from the stored code and MAC and publishes it in the static
			// field, where it stays until onDestroy clears it.
			table_check_gun gun = new table_check_gun();
			gun.setCode(selected_code);
			gun.setMac(selected_mac);
			temperature_gun = gun;
			Intent openCameraIntent = new Intent(getActivity(),CaptureActivity.class);
		    // Request code 0; onActivityResult does not look at it and branches on resultCode
		    // only.
		    startActivityForResult(openCameraIntent, 0);
		}
		//直接到测温的页面中去
		else{
			// Moving from position 0 to 3 fires onPageSelected, so through the handler
			// set_button(3) highlights the temperature button and refreshes that page.
			set_current_item(3);
		}
		
	}
	
	
	/**=======================================
	 * 按钮动作
	 =======================================*/
	
	/**
	 * 选择切换
	 * @param set_index
	 */
	private void set_current_item(int set_index){
		// Page 0 is guarded: it opens only when both gun preferences are set, and then it also
		// starts the scanner; unlike init_main_page, it leaves temperature_gun as it is.
		if (set_index == 0){
			String selected_mac = PreferencesUtils.getString(getActivity(), "selected_gun_mac");
			String selected_code = PreferencesUtils.getString(getActivity(), "selected_gun_code");
			if (selected_mac!= null && selected_mac.length() > 0 && selected_code != null && selected_code.length() > 0){
				viewpager.setCurrentItem(0);
				//启动扫描
				Intent openCameraIntent = new Intent(getActivity(),CaptureActivity.class);
			    startActivityForResult(openCameraIntent, 0);
			}else{
				Toast.makeText(getActivity(), getString(R.string.please_select_bluetooth_gun), Toast.LENGTH_SHORT).show();
			}
		}else{
			// Indices 1 to 3 switch at once; the highlight follows later through the page
			// listener.
			viewpager.setCurrentItem(set_index);
		}
	}
	
	/**
	 * 切换底部的按钮
	 * @param set_index
	 */
	private void set_button(int set_index){
		// Each branch colours one icon and label green and sets the other three to the plain icon
		// and white text; pages 1 to 3 are also told to refresh, page 0 is not, and any other
		// index changes nothing.
		System.out.println("切换底部按钮：" + set_index);
		if (set_index == 0){
			//个人码
			code_imageview.setImageResource(R.drawable.fragment_check_menu_code_green);
			upload_imageview.setImageResource(R.drawable.fragment_check_menu_upload);
			choose_imageview.setImageResource(R.drawable.fragment_check_menu_choose);
			temperature_imageview.setImageResource(R.drawable.fragment_check_menu_temperature);
			code_textview.setTextColor(getActivity().getResources().getColor(R.color.check_green_textcolor));
			upload_textview.setTextColor(getActivity().getResources().getColor(R.color.white));
			choose_textview.setTextColor(getActivity().getResources().getColor(R.color.white));
			temperature_textview.setTextColor(getActivity().getResources().getColor(R.color.white));
		}else if (set_index == 1){
			//选择
			code_imageview.setImageResource(R.drawable.fragment_check_menu_code);
			choose_imageview.setImageResource(R.drawable.fragment_check_menu_choose_green);
			upload_imageview.setImageResource(R.drawable.fragment_check_menu_upload);
			temperature_imageview.setImageResource(R.drawable.fragment_check_menu_temperature);
			code_textview.setTextColor(getActivity().getResources().getColor(R.color.white));
			choose_textview.setTextColor(getActivity().getResources().getColor(R.color.check_green_textcolor));
			upload_textview.setTextColor(getActivity().getResources().getColor(R.color.white));
			temperature_textview.setTextColor(getActivity().getResources().getColor(R.color.white));
			// Called each time the choose page is selected, so it is reached by both swipes and
			// menu clicks.
			choose_view.refresh_data_when_blank();
		}else if (set_index == 2){
			//上传数据
			code_imageview.setImageResource(R.drawable.fragment_check_menu_code);
			choose_imageview.setImageResource(R.drawable.fragment_check_menu_choose);
			upload_imageview.setImageResource(R.drawable.fragment_check_menu_upload_green);
			temperature_imageview.setImageResource(R.drawable.fragment_check_menu_temperature);
			code_textview.setTextColor(getActivity().getResources().getColor(R.color.white));
			choose_textview.setTextColor(getActivity().getResources().getColor(R.color.white));
			upload_textview.setTextColor(getActivity().getResources().getColor(R.color.check_green_textcolor));
			temperature_textview.setTextColor(getActivity().getResources().getColor(R.color.white));
			upload_view.refresh_data_when_blank();
		}else if (set_index == 3){
			//体温枪
			code_imageview.setImageResource(R.drawable.fragment_check_menu_code);
			upload_imageview.setImageResource(R.drawable.fragment_check_menu_upload);
			choose_imageview.setImageResource(R.drawable.fragment_check_menu_choose);
			temperature_imageview.setImageResource(R.drawable.fragment_check_menu_temperature_green);
			code_textview.setTextColor(getActivity().getResources().getColor(R.color.white));
			upload_textview.setTextColor(getActivity().getResources().getColor(R.color.white));
			choose_textview.setTextColor(getActivity().getResources().getColor(R.color.white));
			temperature_textview.setTextColor(getActivity().getResources().getColor(R.color.check_green_textcolor));
			temperature_view.f_refresh_when_blank();
		}
		
	}
	
	
	/**=======================================
	 * 检测函数 - handler
	 =======================================*/
	
	private Handler change_ui_handler = new Handler(){
		
		// Only message 589906 is handled; others are dropped. The handler is made without a Looper
		// argument, so it runs on the thread that builds the fragment.
		@Override
		public void handleMessage(Message msg){
			if (msg.what == 589906){
				int index = msg.arg1;
				set_button(index);
			}
		}
		
	};
	
	
	/**=======================================
	 * 消毁
	 =======================================*/
	
	@Override
	public void onDestroy(){
		
		//关闭线程
		manage_blue_tooth_threads.getInstance().stop_all_threads(false);
		// The threads are stopped and the shared gun reference cleared before super.onDestroy().
		temperature_gun = null;
		
		super.onDestroy();
		
	}
	
	
	/**
	 * 启动二维码扫描结果
	 */
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{ 
		// 589907 moves to the upload page and 589936 to the temperature page; any other result
		// code, cancellation included, leaves the current page as it is.
		if (resultCode == 589907)
		{
			System.out.println("二维码扫描结果：");
			set_current_item(2);
		}
		else if (resultCode == 589936)
		{
			System.out.println("前往选择晨检枪");
			set_current_item(3);
		}
	}

	
	
	/**
	 * Serves the views held in view_list. Each view is kept there and reused, not rebuilt, as
	 * pages leave and come back.
	 */
	private class CheckPaperAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// After init_main_page this is 4; before it runs, the list is empty and the pager has
			// no pages.
			return view_list.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key object, so a match is a
			// simple identity test.
			return view == object;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removes the same list entry that instantiateItem added, so that view can be added
			// again when the page comes back into range.
			Log.i("INFO", "destroy item:" + position);
			((ViewPager)container).removeView(view_list.get(position));
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			// The view is added at child index 0; the pager places pages by position, not by child
			// order.
			Log.i("INFO", "instantiate item:" + position);
			((ViewPager)container).addView(view_list.get(position), 0);
			return view_list.get(position);
		}
		
	}
	
}
