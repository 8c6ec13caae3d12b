/*
 * Shows the details of one vaccination record and lets the user change its date and vaccinated
 * state and save them. The record id comes from the "jl_id" extra. When the id is present,
 * init_main_page starts a background detail fetch; network_handler stores the returned item and
 * asks change_ui_handler to fill the text views and prepare a date picker. Tapping the vaccinated
 * text toggles it, and the right header button sends the shown date and state through
 * f_save_vacc_setting. network_handler closes the screen with result 1 when the server's return
 * text matches the expected one, and without a jl_id the editing controls are hidden and only a
 * toast is shown.
 */
package com.dravitix.lovebabies.activitys;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.contants.global_result_codes;
import com.dravitix.lovebabies.databases.table_ymtx_ymjl_item;
import com.dravitix.lovebabies.structures.interface_app_get_ymtx_jl_detail_req;
import com.dravitix.lovebabies.structures.interface_app_get_ymtx_jl_detail_resp;
import com.dravitix.lovebabies.structures.interface_app_set_ymtx_vacc_time_req;
import com.dravitix.lovebabies.structures.interface_app_set_ymtx_vacc_time_resp;
import com.dravitix.lovebabies.threads.thread_ymtx_get_vacc_detail_by_id;
import com.dravitix.lovebabies.threads.thread_ymtx_set_vacc_time;
import com.dravitix.lovebabies.wedget.slideingactivity.SlidingActivity;

public class ActivityNotifiedYmzsDetails extends SlidingActivity {
	private Dialog dialog;
	/**
	 * Set to false while the progress dialog is up and back to true when it is closed.
	 */
	private boolean bl_show_dialog = true;
	/**
	 * Built only after a record with a usable date arrives; until then tapping the date text does
	 * nothing.
	 */
	private DatePickerDialog date_picker_dialog;
	private TextView knowledge_textview,attention_textview,introdution_textview;
	private TextView sendtime_textview,isvacced_textview;
	private String jl_id;
	/**
	 * Stays null until a detail reply carries a record, and saving does nothing while it is null.
	 */
	private table_ymtx_ymjl_item item;
	private LinearLayout bottom_layout;
	private ImageView head_btn_right;
	private ImageView head_btn_left;
	private TextView head_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_ymzs_details);
		jl_id = this.getIntent().getStringExtra("jl_id");
		init_top_bar();
		init_main_page();
	}

	/*头部控件*/
	private void init_top_bar(){
		head_btn_right = (ImageView)findViewById(R.id.head_right_imageview);
		head_btn_left = (ImageView)findViewById(R.id.head_left_imageview);
		head_title = (TextView)findViewById(R.id.head_title_textview);
		head_title.setText(getString(R.string.title_ymtx_detail));
		head_btn_left.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				setResult(global_result_codes.RESULT_CANCEL);
				finish();
			}
		});
		// The save button exists only when a record id was passed in.
		if(jl_id!=null && jl_id.length()>0){
			head_btn_right.setVisibility(View.VISIBLE);
			head_btn_right.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					f_save_vacc_setting();
				}
			});
		}
		else
			head_btn_right.setVisibility(View.GONE);
	}
	
	/*==========预免主页面控件==========*/
	private void init_main_page(){
		bottom_layout = (LinearLayout)findViewById(R.id.bottom);
		sendtime_textview = (TextView)findViewById(R.id.vaccine_send_time);
		isvacced_textview =(TextView)findViewById(R.id.is_vaccinated);
		knowledge_textview = (TextView)findViewById(R.id.vaccine_knowledge);
		attention_textview = (TextView)findViewById(R.id.attention);
		introdution_textview = (TextView)findViewById(R.id.disease_introduction);
		if(jl_id!=null && jl_id.length()>0){
			bottom_layout.setVisibility(View.VISIBLE);
			sendtime_textview.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if(date_picker_dialog!=null)
						date_picker_dialog.show();
				}
			});
			isvacced_textview.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// If the text equals isvacced_text it switches to dis_vacc_text; any other
					// text, including the layout's starting text, switches to isvacced_text. The
					// change goes through change_ui_handler code 589895, which only sets the text.
					String isvacced = isvacced_textview.getText().toString();
					if(isvacced != null && isvacced.equals(getString(R.string.isvacced_text))){
						Message msg = new Message();
						msg.what = 589895;
						msg.obj = getString(R.string.dis_vacc_text);
						change_ui_handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = 589895;
						msg.obj = getString(R.string.isvacced_text);
						change_ui_handler.sendMessage(msg);
					}
				}
			});
		}
		else{
			bottom_layout.setVisibility(View.GONE);
		}
		// Without an id no request is sent and the screen shows only a query_failed toast.
		if(jl_id!=null && jl_id.length()>0)
		{
			interface_app_get_ymtx_jl_detail_req req = new interface_app_get_ymtx_jl_detail_req();
			req.setId(jl_id);
			thread_ymtx_get_vacc_detail_by_id obj = new thread_ymtx_get_vacc_detail_by_id(ActivityNotifiedYmzsDetails.this,network_handler,req);
			obj.start();	
			f_show_connect_dialog(); 
		}
		else
		{
			Toast.makeText(this, getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
		}
	}
	/*更新数据到界面*/
	private Handler change_ui_handler = new Handler(){
		public void handleMessage(Message msg) {
			// Code 589893 is sent only after network_handler has stored a non-null item, so item
			// is set here.
			if(msg.what == 589893){
				knowledge_textview.setText(item.getVaccine_knowledge());
				attention_textview.setText(item.getVaccine_attention());
				introdution_textview.setText(item.getVaccine_introduce());
				// The date, the picker and the vaccinated text are filled only when is_vaccine is
				// non-empty; otherwise those views keep their layout text.
				if(item.getIs_vaccine()!=null && item.getIs_vaccine().length()>0){
					sendtime_textview.setText(item.getVaccine_send_time());
					if(item.getVaccine_send_time()!=null && item.getVaccine_send_time().length()>0){
						// The date text must split on "-" into at least three parts; with fewer,
						// no picker is made.
						String[] time_array = item.getVaccine_send_time().split("-");
						if(time_array!=null && time_array.length>=3)
						{
							int year_int = Integer.parseInt(time_array[0]);
							int month_int = Integer.parseInt(time_array[1]);
							int day_int = Integer.parseInt(time_array[2]);
							DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
								public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
									sendtime_textview.setText(year+"-"+(month+1)+"-"+dayOfMonth);
								}
							};
							// DatePickerDialog counts months from 0, so month 3 opens the picker
							// at index 2, and onDateSet writes month+1 to get 3 back. The written
							// text has no zero padding, so month 3 is written as 3 and not 03.
							date_picker_dialog = new DatePickerDialog(ActivityNotifiedYmzsDetails.this, dateListener, year_int, month_int-1, day_int);
						}
					}
					// Only "1" shows the vaccinated text; any other non-empty value shows the
					// not-vaccinated text.
					if(item.getIs_vaccine().equals("1"))
						isvacced_textview.setText(getString(R.string.isvacced_text));
					else
						isvacced_textview.setText(getString(R.string.dis_vacc_text));
				}
			}
			else if(msg.what == 589895)
			{
				isvacced_textview.setText(msg.obj.toString());
			}
			else if(msg.what == 589894)
			{
				
			}
		}
	};
	/*保存疫苗接种信息*/
	private void f_save_vacc_setting(){
		if(item!=null){
			System.out.println("---------------"+item.getBirthday());
			String vacc_time = sendtime_textview.getText().toString();
			String if_vacced_str = isvacced_textview.getText().toString();
			try{
				// When compareDateShort returns true for the birthday and the chosen date, a
				// save_vacc_date_failed toast is shown; false sends the request. Any exception
				// thrown in this block shows a date_incorrect toast instead.
				if(!utils_common_tools.compareDateShort(item.getBirthday(), vacc_time))
				{
					int if_vacced = 0;
					// The state is read back from the shown text: 1 only when it equals
					// isvacced_text, otherwise 0, sent as the string "1" or "0".
					if(if_vacced_str!=null && if_vacced_str.equals(getString(R.string.isvacced_text)))
					{
						if_vacced = 1;
					}
					interface_app_set_ymtx_vacc_time_req req = new interface_app_set_ymtx_vacc_time_req();
					req.setBaby_id(item.getBaby_id());
					req.setTime(vacc_time);
					req.setVaccinated(String.valueOf(if_vacced));
					req.setVaccine_id(item.getVaccine_id());
					thread_ymtx_set_vacc_time set_vaccine_time_thread = new thread_ymtx_set_vacc_time(ActivityNotifiedYmzsDetails.this,network_handler,req);
					set_vaccine_time_thread.start();
					f_show_connect_dialog();
				}
				else
					Toast.makeText(this, getString(R.string.save_vacc_date_failed), Toast.LENGTH_SHORT).show();
			}
			catch(Exception ex) {
				ex.printStackTrace();
				Toast.makeText(ActivityNotifiedYmzsDetails.this,getString(R.string.date_incorrect), Toast.LENGTH_SHORT).show();
			}
		}
	}
	/*网络连接刷新页面*/
	private Handler network_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed before any branch, so every reply ends the wait.
			f_close_connect_dialog();
			// A detail reply with no item is treated as a failed query.
			if(msg.what == 98327){
				interface_app_get_ymtx_jl_detail_resp resp = (interface_app_get_ymtx_jl_detail_resp)msg.obj;
				item = resp.getItem();
				if(item !=null){
					change_ui_handler.sendEmptyMessage(589893);
				}
				else
					Toast.makeText(ActivityNotifiedYmzsDetails.this, getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
			}
			else if(msg.what == 98328){
				Toast.makeText(ActivityNotifiedYmzsDetails.this, getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
			}
			else if(msg.what == 98321){
				Toast.makeText(ActivityNotifiedYmzsDetails.this, getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
			}
			else if(msg.what == 98322){
				interface_app_set_ymtx_vacc_time_resp resp = (interface_app_set_ymtx_vacc_time_resp)msg.obj;
				if(resp!=null)
				{
					// Success requires an exact match on the return text. A null reply or any
					// other text shows operate_failed and keeps the screen open.
					if(resp.getReturn_code()!=null && resp.getReturn_code().equals("The data submitted to complete!"))
					{
						Toast.makeText(ActivityNotifiedYmzsDetails.this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show();
						// Result 1 tells the caller that the record was saved.
						setResult(1);
						finish();
					}
					else
					{
						Toast.makeText(ActivityNotifiedYmzsDetails.this, getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
					}
				}
				else
					Toast.makeText(ActivityNotifiedYmzsDetails.this, getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();		}
		}
	};
	
	/*=======软件全局对话框=========*/
	/**
	 * show progress dialog
	 */
	private void f_show_connect_dialog(){
		// Each call makes a new ProgressDialog and replaces the field, so closing dismisses only
		// the latest one.
		bl_show_dialog = false;
		dialog = progressDialog(getString(R.string.wait_minite), getString(R.string.loading));
		dialog.show();
	}
	/**
	 * create progress dialog
	 */
	private Dialog progressDialog(String title,String msg){
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(msg);
		return dialog;
	}
	/**
	 * shutdown progress dialog
	 */
	private void f_close_connect_dialog(){
		// The null check covers a close that comes before any dialog was shown.
		if(dialog!=null)
			dialog.dismiss();
		bl_show_dialog = true;
	}
}
