/*
 * Shows details for one vaccine and, when a baby id is passed, lets the user set a date and a
 * vaccinated status and save them. onCreate reads the intent extras, then init_top_bar and
 * init_main_page wire the views and start thread_ymtx_get_ymzs_detail, which reports back through
 * network_handler. network_handler closes the wait dialog, stores the loaded item and asks
 * change_ui_handler to fill the text views and build the date picker from the passed send time.
 * The save button reads the two text views back, builds a request and starts
 * thread_ymtx_set_vacc_time, whose reply also lands in network_handler.
 */
package com.dravitix.lovebabies.activitys;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.contants.global_result_codes;
import com.dravitix.lovebabies.databases.table_ymtx_ymzs_item;
import com.dravitix.lovebabies.structures.interface_app_set_ymtx_vacc_time_req;
import com.dravitix.lovebabies.structures.interface_app_set_ymtx_vacc_time_resp;
import com.dravitix.lovebabies.threads.thread_ymtx_get_ymzs_detail;
import com.dravitix.lovebabies.threads.thread_ymtx_set_vacc_time;
import com.dravitix.lovebabies.wedget.slideingactivity.SlidingActivity;

//疫苗知识：详情
public class ActivityYmzsDetails extends SlidingActivity{
	/**
	 * Id sent to both worker threads; the value "1" blocks saving.
	 */
	private String vaccine_id;
	/**
	 * Send time from the intent, split on '-' into year, month and day to seed the date picker.
	 */
	private String vaccine_sendtime;
	/**
	 * Vaccinated flag from the intent; only when it is non-empty are the send time and status
	 * views filled, and "1" means vaccinated.
	 */
	private String if_vaccined;
	/**
	 * A non-empty baby id turns on the save button and the editable bottom area; otherwise both
	 * stay hidden.
	 */
	private String baby_id;
	/**
	 * Birthday checked against the chosen date before a save.
	 */
	private String baby_birthday;
	private TextView introdution_textview;
	private TextView knowledge_textview;
	private TextView attention_textview;
	private TextView sendtime_textview;
	private TextView isvacced_textview;
	private LinearLayout bottom_layout;
	/**
	 * Stays null unless the send time parses into at least three parts, and while null a tap on
	 * the time view does nothing.
	 */
	private DatePickerDialog date_picker_dialog;
	/**
	 * Set by network_handler before it asks change_ui_handler to read it.
	 */
	private table_ymtx_ymzs_item item;
	private ImageView head_btn_left;
	private ImageView head_btn_right;
	private TextView head_title;
	private Dialog dialog;
	private boolean bl_show_dialog = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_ymzs_details);
		vaccine_id = getIntent().getStringExtra("vaccine_id");
		vaccine_sendtime = getIntent().getStringExtra("vaccine_sendtime");
		if_vaccined = getIntent().getStringExtra("if_vaccined");
		baby_id = getIntent().getStringExtra("baby_id");
		baby_birthday = getIntent().getStringExtra("birthday");
		// init_main_page starts the detail thread, but its reply is handled on the main thread
		// after onCreate returns, so all views are found by then.
		init_top_bar();
		init_main_page();
	}
	
	private void init_top_bar() {
		head_btn_right = (ImageView) findViewById(R.id.head_right_imageview);
		head_btn_left = (ImageView) findViewById(R.id.head_left_imageview);
		head_title = (TextView) findViewById(R.id.head_title_textview);
		head_title.setText(getString(R.string.title_ymtx_detail));
		head_btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back reports RESULT_CANCEL so the caller can tell it from a successful save,
				// which reports 1.
				setResult(global_result_codes.RESULT_CANCEL);
				finish();
			}
		});
		// Without a baby there is nothing to save, so the save button is hidden.
		if (baby_id!=null&&baby_id.length()>0) {
			head_btn_right.setVisibility(View.VISIBLE);
			head_btn_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if ("1".equals(vaccine_id)) { //编号为1的疫苗不允许修改
						Toast.makeText(ActivityYmzsDetails.this, getString(R.string.kjm_cannot_modify), Toast.LENGTH_SHORT).show();
					}else{
						f_save_vacc_setting();
					}
				}
			});
		}else {
			head_btn_right.setVisibility(View.GONE);
		}
	}

	private void init_main_page() {
		bottom_layout = (LinearLayout) findViewById(R.id.bottom);
		sendtime_textview = (TextView) findViewById(R.id.vaccine_send_time);
		isvacced_textview = (TextView) findViewById(R.id.is_vaccinated);
		knowledge_textview = (TextView) findViewById(R.id.vaccine_knowledge);
		attention_textview = (TextView) findViewById(R.id.attention);
		introdution_textview = (TextView) findViewById(R.id.disease_introduction);
		if (baby_id!=null&&baby_id.length()>0) {
			bottom_layout.setVisibility(View.VISIBLE);
			sendtime_textview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The picker exists only after the detail loaded and the send time parsed, so
					// earlier taps are ignored.
					if (date_picker_dialog!=null) {
						date_picker_dialog.show();
					}
				}
			});
			isvacced_textview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Tapping toggles between the two status texts; the text itself is the state,
					// read back by f_save_vacc_setting.
					String isvacced =isvacced_textview.getText().toString();
					if (isvacced!=null&&isvacced.equals(getString(R.string.isvacced_text))) {
						Message msg = new Message();
						msg.what = change_ui_handler_update_isvacced;
						msg.obj = getString(R.string.dis_vacc_text);
						change_ui_handler.sendMessage(msg);
					}else {
						Message msg = new Message();
						msg.what = change_ui_handler_update_isvacced;
						msg.obj = getString(R.string.isvacced_text);
						change_ui_handler.sendMessage(msg);
					}
				}
			});
		}else {
			bottom_layout.setVisibility(View.GONE);
		}
		// The wait dialog is shown right after the thread starts; network_handler closes it on any
		// reply code.
		if (vaccine_id!=null&&vaccine_id.length()>0) {
			new thread_ymtx_get_ymzs_detail(this, network_handler, vaccine_id).start();
			f_show_connect_dialog();
		}else {
			Toast.makeText(this, getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Codes the worker threads post to network_handler; a reply only reaches a branch if its what
	 * equals one of these.
	 */
	private static final int get_ymtx_detail_result=0x18005;
	private static final int get_ymtx_detail_result_no_resource=0x18003;
	private static final int network_error=0x18004;
	private static final int get_ymtx_detail_failed=0x18006;
	private static final int save_ymtx_sendtime_result=0x18012;
	private static final int save_ymtx_sendtime_failed=0x18011;
	

	/**
	 * Codes for change_ui_handler, kept apart from the network codes.
	 */
	private static final int change_ui_handler_update_ui=0x90045;
	private static final int change_ui_handler_update_send_time=0x90046;
	private static final int change_ui_handler_update_isvacced=0x90047;
	
	/**
	 * Saves what the views now show, not the intent values, so changes made with the picker and
	 * the toggle are what get sent.
	 */
	private void f_save_vacc_setting(){
		String vacc_time = sendtime_textview.getText().toString();
		String if_vacced_str = isvacced_textview.getText().toString();
		try {
			// Saving goes ahead only when compareDateShort returns false for birthday and chosen
			// date; a true result shows save_vacc_date_failed and any exception shows
			// date_incorrect.
			if (!utils_common_tools.compareDateShort(baby_birthday, vacc_time)) {
				int if_vacced=0;
				// The status becomes 1 only when the text equals isvacced_text, otherwise 0, and
				// is sent as a string.
				if (if_vacced_str!=null && if_vacced_str.equals(getString(R.string.isvacced_text))) {
					if_vacced = 1;
				}
				interface_app_set_ymtx_vacc_time_req req = new interface_app_set_ymtx_vacc_time_req();
				req.setBaby_id(baby_id);
				req.setTime(vacc_time);
				req.setVaccinated(String.valueOf(if_vacced));
				req.setVaccine_id(vaccine_id);
				new thread_ymtx_set_vacc_time(this, network_handler, req).start();
				f_show_connect_dialog();
			}else {
				Toast.makeText(this, getString(R.string.save_vacc_date_failed), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.date_incorrect), Toast.LENGTH_SHORT).show();
		}
	}
	//显示等待对话框
	private void f_show_connect_dialog() {
		bl_show_dialog = false;
		dialog = progressDialog(getString(R.string.wait_minite),
				getString(R.string.loading));
		dialog.show();
	}
	
	private Dialog progressDialog(String title, String msg) {
		ProgressDialog dialog = new ProgressDialog(
				this);
		dialog.setMessage(msg);
		return dialog;
	}
	//关闭等待对话框
	private void f_close_connect_dialog() {
		// The null check covers a reply arriving when no dialog was ever shown.
		if (dialog != null) {
			dialog.dismiss();
		}
		bl_show_dialog = true;
	}
	/**
	 * Runs on the thread that created the activity and applies view changes requested by the click
	 * listeners and network_handler.
	 */
	private Handler change_ui_handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == change_ui_handler_update_ui) {
				knowledge_textview.setText(item.getVaccine_knowledge());
				attention_textview.setText(item.getVaccine_attention());
				introdution_textview.setText(item.getVaccine_dissease());
				System.out.println("---------knowledge_textview-----------");
				System.out.println(item.getVaccine_knowledge());
				System.out.println("---------introdution_textview-----------");
				System.out.println(item.getVaccine_dissease());
				if (if_vaccined!=null&&if_vaccined.length()>0) {
					sendtime_textview.setText(vaccine_sendtime);
					if (vaccine_sendtime!=null&&vaccine_sendtime.length()>0) {
						// Example: "Y-3-7" splits into three parts, and month 3 becomes picker
						// month 2 because DatePickerDialog months start at 0; fewer than three
						// parts leaves no picker, and a non-numeric part throws
						// NumberFormatException here.
						String time_array[] = vaccine_sendtime.split("-");
						if (time_array!=null&&time_array.length>=3) {
							int year_int = Integer.parseInt(time_array[0]);
							int month_int = Integer.parseInt(time_array[1]);
							int day_int = Integer.parseInt(time_array[2]);
							DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
								public void onDateSet(DatePicker datePicker, int year, int month, int day) {
									// Writes month+1 back with no zero padding, so picker month 2,
									// day 7 shows as Y-3-7.
									sendtime_textview.setText(year+"-"+(month+1)+"-"+day);
								}
							};
							date_picker_dialog = new DatePickerDialog(ActivityYmzsDetails.this, dateListener, year_int, month_int-1, day_int);
						}
					}
					if (if_vaccined.equals("1")) {
						isvacced_textview.setText(getString(R.string.isvacced_text));
					}else {
						isvacced_textview.setText(getString(R.string.dis_vacc_text));
					}
				}
			}else if (msg.what==change_ui_handler_update_isvacced) {
				// msg.obj carries the new status text chosen by the toggle listener.
				isvacced_textview.setText(msg.obj.toString());
			}else if (msg.what==change_ui_handler_update_send_time) {
				
			}
		}
	};
	/**
	 * Receives every worker-thread reply; the wait dialog is closed first whatever the code.
	 */
	private Handler network_handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			f_close_connect_dialog();
			// Both the normal and the no-resource codes carry the item in msg.obj; a null item
			// counts as a failed query.
			if (msg.what==get_ymtx_detail_result||msg.what==get_ymtx_detail_result_no_resource) {
				item = (table_ymtx_ymzs_item) msg.obj;
				if (item!=null) {
					change_ui_handler.sendEmptyMessage(change_ui_handler_update_ui);
				}else {
					Toast.makeText(ActivityYmzsDetails.this, getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what==network_error) {
				Toast.makeText(ActivityYmzsDetails.this, getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
			}else if (msg.what==get_ymtx_detail_failed) {
				Toast.makeText(ActivityYmzsDetails.this, getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
			}else if (msg.what==save_ymtx_sendtime_failed) {
				Toast.makeText(ActivityYmzsDetails.this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
			}else if (msg.what==save_ymtx_sendtime_result) {
				interface_app_set_ymtx_vacc_time_resp resp = (interface_app_set_ymtx_vacc_time_resp) msg.obj;
				if (resp!=null) {
					// Only this exact return_code counts as saved; any other value, null included,
					// shows save_failed.
					if (resp.getReturn_code()!=null&&resp.getReturn_code().equals("The data submitted to complete!")) {
						Toast.makeText(ActivityYmzsDetails.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
						// Result 1 tells the caller the vaccine setting changed.
						setResult(1);
						finish();
					}else {
						Toast.makeText(ActivityYmzsDetails.this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(ActivityYmzsDetails.this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
}
