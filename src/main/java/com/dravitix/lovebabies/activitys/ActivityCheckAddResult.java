/*
 * Records one baby's daily check: a temperature read from a Bluetooth gun, a grid of check items
 * the user toggles, and a remark, all saved to the local t_check_result table. onCreate finds the
 * baby from the intent, then from t_check_baby by QR code, then from a network thread.
 * init_baby_info then loads today's unuploaded result to pre-fill the form, and after that loads
 * the check items from t_check_item or the network. The handler field takes data-thread replies
 * and the save request. bluetooth_handler takes receiver and connection-thread events, moving
 * through discovery, connection and readings. Gun choice and open connections are shared with
 * other screens through FragmentCheckNew.temperature_gun and the manage_blue_tooth_threads
 * singleton.
 */
package com.dravitix.lovebabies.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.TimeUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.adapters.adapter_activity_check_result_items_gridview;
import com.dravitix.lovebabies.broadcasts.activity_bluetooth_broadcast_receiver;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.commons.utils_density_transform;
import com.dravitix.lovebabies.databases.dbs_check_baby;
import com.dravitix.lovebabies.databases.dbs_check_item;
import com.dravitix.lovebabies.databases.dbs_check_result;
import com.dravitix.lovebabies.databases.table_check_baby;
import com.dravitix.lovebabies.databases.table_check_item;
import com.dravitix.lovebabies.databases.table_check_result;
import com.dravitix.lovebabies.fragments.FragmentCheckNew;
import com.dravitix.lovebabies.structures.interface_app_get_baby_by_orcode_req;
import com.dravitix.lovebabies.structures.interface_app_get_baby_by_orcode_resp;
import com.dravitix.lovebabies.structures.interface_app_get_check_items_resp;
import com.dravitix.lovebabies.threads.manage_blue_tooth_threads;
import com.dravitix.lovebabies.threads.thread_check_bluetooth_accept;
import com.dravitix.lovebabies.threads.thread_check_get_check_baby_by_code;
import com.dravitix.lovebabies.threads.thread_check_get_check_items;
import com.dravitix.lovebabies.threads.thread_connect_bluetooth_gun;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

/**
 * Needs either a serializable "baby_info" extra holding a table_check_baby or a non-empty
 * "baby_qr_code" string extra, otherwise it shows a toast and finishes.
 */
@SuppressLint("HandlerLeak")
public class ActivityCheckAddResult extends Activity {
	
	// 最大温度
	private final double MAX_TEMPERATURE = 37.5;
	/**
	 * Set to false by f_show_connect_dialog and back to true by f_close_connect_dialog.
	 */
	private boolean bl_show_dialog = true;// 等待框未显示时为true
	/**
	 * Database helper for t_check_baby, queried only by get_local_baby_info.
	 */
	private dbs_check_baby db_check_baby = null;
	/**
	 * Given to the grid adapter at construction; onDestroy recycles each non-null bitmap in it and
	 * empties it.
	 */
	private List<Bitmap> bitmap_data = new ArrayList<Bitmap>();// 图片列表
	/**
	 * Filled from the intent, from the local table or from the network reply. It must be non-null
	 * before init_baby_info runs, because the submit listener and the today-result query read its
	 * id.
	 */
	private table_check_baby baby;// 宝宝信息
	/**
	 * Holds every row loaded, of any type; only rows of type "2" reach the grid.
	 */
	private List<table_check_item> check_item_list = null;
	private dbs_check_item db_check_item = null;
	/**
	 * Non-empty only when today's unuploaded result was found, and this makes the 589924 save
	 * branch update that row instead of inserting a new one.
	 */
	private String result_id = null;
	/**
	 * Read from preferences under "user_id"; a save is refused while it is null or empty.
	 */
	private String user_id;
	// -------------------------头部-----------------------------
	private ImageView head_btn_left, head_btn_right;
	private TextView head_title;
	// ----------------------界面中的UI变量-----------------
	private ImageView temperature_imageview;// 温度图片
	private TextView temperature_textview;// 温度
	private GridView temperature_gridview;// 检查项
	private EditText temerature_edittext;// 备注
	private Button submit_button;// 保存
	private adapter_activity_check_result_items_gridview adapter_gridview;
	private BluetoothAdapter bluetooth_adapter;// 本机蓝牙适配器
	/**
	 * Becomes false only when the device reports no default adapter in onCreate; after that the
	 * header button only shows a toast.
	 */
	private boolean is_bluetooth_available = true;// 是否检测到设备
	/**
	 * Cleared by the 589912 branch, set by the 589911 branch when the selected gun's MAC turns up,
	 * and read by the 589913 branch to decide between connecting and offering another search.
	 */
	private String founded_device_mac = null;// 找到符合条件的MAC地址
	private activity_bluetooth_broadcast_receiver bluetooth_broadcast_receiver = null;// 广播接收者
	public final static UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Static socket field passed to every thread_connect_bluetooth_gun started from this activity.
	 */
	private static BluetoothSocket mmServerSocket = null;
	/**
	 * dialog is the data-loading progress box and bluetooth_dialog the Bluetooth progress box.
	 * Each show creates a new box and overwrites the field, so only the latest one can be
	 * dismissed through it.
	 */
	private Dialog dialog, bluetooth_dialog;// 加载数据数据时的进度条
	private String baby_qr_code;
	private dbs_check_result db_check_result = null;// 检查结果
	/**
	 * Ids and selected flags parsed from today's saved check_result string. When this is
	 * non-empty, the grid-filling code copies its flags onto matching items.
	 */
	private Vector<table_check_item> tobe_modify_result_items = null;
	/**
	 * Static counter shared by every instance; getSendCountStr keeps it inside 0–9999 so it fits a
	 * 4-digit suffix.
	 */
	public static int message_send_count = 0;

	/**
	 * The steps run in this order: views, intent data, database helpers, Bluetooth prompts, then
	 * top bar, grid and baby data. The prompts are only shown here and act later when the user
	 * taps them, so the views they touch are ready by then.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_check_result);
		head_btn_right = (ImageView) findViewById(R.id.head_right_imageview);
		head_btn_left = (ImageView) findViewById(R.id.head_left_imageview);
		head_title = (TextView) findViewById(R.id.head_title_textview);
		head_title.setText(getString(R.string.fragment_cjrj));
		
		// May yield null, and in that case the QR-code path below is used.
		baby = (table_check_baby) getIntent().getExtras().get("baby_info");
		baby_qr_code = getIntent().getStringExtra("baby_qr_code");
		user_id = PreferencesUtils.getString(ActivityCheckAddResult.this, "user_id");
		db_check_item = new dbs_check_item(this);
		db_check_baby = new dbs_check_baby(this);

		// A null default adapter means the device has no Bluetooth; the header button is disabled
		// for connection work by is_bluetooth_available.
		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetooth_adapter == null) {
			is_bluetooth_available = false;
			Toast.makeText(ActivityCheckAddResult.this, getString(R.string.found_no_bluetooth_device), Toast.LENGTH_SHORT)
					.show();
		} else {
			// temperature_gun is the gun chosen on another screen; null means none has been
			// selected yet.
			if (FragmentCheckNew.temperature_gun != null) {
				if (!bluetooth_adapter.isEnabled()) {
					f_show_alert_dialog(getString(R.string.ask_open_bluetooth), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// enable() returns before the radio is on. The 589910 branch of
							// bluetooth_handler re-checks the state and then offers to connect.
							bluetooth_adapter.enable();
							f_show_bluetooth_dialog(getString(R.string.wait_minite), getString(R.string.open_bluetooth_ing));
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
						}
					});
				} else {
					// A thread already running for the chosen gun's MAC is reused: pointing it at
					// this activity's bluetooth_handler sends its readings here instead of
					// starting a new connection.
					String selected_mac = FragmentCheckNew.temperature_gun.getMac();
					thread_check_bluetooth_accept current_thread = manage_blue_tooth_threads.getInstance()
							.get_current_thread(selected_mac);
					if (current_thread != null) {
						current_thread.resetHandler(bluetooth_handler);
					} else {
						f_show_alert_dialog(getString(R.string.ask_connect_bluetooth_gun),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// Existing threads are stopped before discovery so that
										// the gun found next gets a fresh connection.
										manage_blue_tooth_threads.getInstance().stop_all_threads(false);
										bluetooth_adapter.startDiscovery();
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int arg1) {
										f_hide_bluetooth_dialog();
										dialog.dismiss();
									}
								});
					}
				}
			} else {
				f_show_alert_dialog(getString(R.string.ask_select_bluetooth_gun),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// This result code tells the caller to go and select a gun, as the
								// header menu and the bluetooth-on prompt do.
								setResult(589936);
								finish();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								f_hide_bluetooth_dialog();
								dialog.dismiss();
							}
						});
			}
		}
		// init_main_page must run before init_baby_info, because loading items fills
		// adapter_gridview, which it creates.
		init_top_bar();
		init_main_page();
		// Baby lookup order: intent object, then the QR code through the local table and the
		// network, else toast and finish.
		if (baby != null) {
			init_baby_info();
		} else {
			if (baby_qr_code != null && baby_qr_code.length() > 0) {
				get_local_baby_info();
			} else {
				Toast.makeText(ActivityCheckAddResult.this, getString(R.string.get_baby_fail), Toast.LENGTH_SHORT)
						.show();
				finish();
			}

		}
	}

	/**
	 * Runs on the main thread. Every message first closes the loading dialog, then the branch
	 * depends on what: 131075/131076 are check-item replies, 131079/131080 baby-lookup replies,
	 * and 589924 the save request posted by the submit button.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			f_close_connect_dialog();
			if (msg.what == 131075) {
				// The grid is rebuilt from the network list the same way get_local_check_items
				// does it from the local table.
				interface_app_get_check_items_resp resp = (interface_app_get_check_items_resp) msg.obj;
				if (resp != null) {
					check_item_list = resp.getList();
					adapter_gridview.removeAll();
					if (check_item_list != null) {
						for (int i = 0; i < check_item_list.size(); i++) {
							// Only items whose type is "2" are shown as toggles.
							if (check_item_list.get(i).getType() != null
									&& check_item_list.get(i).getType().equals("2")) {
								// Saved flags are matched by id. For example, a saved "12:1,13:0"
								// marks item 12 selected and 13 not; items missing from it keep
								// their current flag. With no saved result every item starts
								// unselected.
								if (tobe_modify_result_items != null && tobe_modify_result_items.size() > 0) {
									for (table_check_item item : tobe_modify_result_items) {
										table_check_item item_adapter = check_item_list.get(i);
										if (item.getId().equals(item_adapter.getId())) {
											item_adapter.setIs_selected(item.isIs_selected());
										}
									}
								} else {
									check_item_list.get(i).setIs_selected(false);
								}

								adapter_gridview.addItem(check_item_list.get(i));
							}
						}
						// --------------对Gridview设置大小------------------------//
						int pic_num = adapter_gridview.getCount();// 图片总数
						ViewGroup.LayoutParams params = temperature_gridview.getLayoutParams();
						int gridHeight = utils_density_transform.dip2px(ActivityCheckAddResult.this,
								adapter_activity_check_result_items_gridview.getGridViewHeight(pic_num));
						Log.i("gridViewHeight", "pic_num=" + pic_num + "-----------------gridHeight=" + gridHeight);
						params.height = gridHeight;
						temperature_gridview.setLayoutParams(params);
						// Tapping a cell flips its flag and redraws, and these flags are what the
						// submit button encodes.
						temperature_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
								if (adapter_gridview.getItem(position).isIs_selected()) {
									adapter_gridview.getItem(position).setIs_selected(false);
									adapter_gridview.notifyDataSetChanged();
								} else {
									adapter_gridview.getItem(position).setIs_selected(true);
									adapter_gridview.notifyDataSetChanged();
								}

							}
						});
					} else {
						temperature_gridview.setVisibility(View.GONE);
						Toast.makeText(ActivityCheckAddResult.this, getString(R.string.get_check_item_fail),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					temperature_gridview.setVisibility(View.GONE);
					Toast.makeText(ActivityCheckAddResult.this, getString(R.string.get_check_item_fail),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 131076) {
				Toast.makeText(ActivityCheckAddResult.this, getString(R.string.get_check_item_fail), Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 589924) {
				table_check_result message = (table_check_result) msg.obj;
				if (message != null) {
					// The id is a 14-digit timestamp followed by the 4-digit counter; for example,
					// a counter of 7 adds "0007", so two saves in the same second still get
					// different ids.
					String timeStr = TimeUtils.getCurrentTimeInString(new SimpleDateFormat("yyyyMMddHHmmss",
							Locale.CHINA));
					String messageId = timeStr + getSendCountStr();
					System.out.println("晨检结果ID:" + messageId);
					message.setId(messageId);
					// Only the date is stored in check_time, which lets the today queries match it
					// by equality.
					String current_date = utils_common_tools.getFormatDate(new Date(), "yyyy-MM-dd");// 当前时间
					message.setCheck_time(current_date);
					boolean oper_result = false;
					// A found result for today is updated in place rather than inserted as a
					// second row.
					if (result_id != null && result_id.length() > 0) {
						oper_result = f_modi_check_result(message);
					} else {
						oper_result = f_save_check_result(message);
					}
					// The screen closes only on success; after a validation failure the toast
					// stays up and the form can be corrected.
					if (oper_result) {
						Toast.makeText(ActivityCheckAddResult.this, getString(R.string.operate_success),
								Toast.LENGTH_SHORT).show();
						ActivityCheckAddResult.this.finish();
					}
				}
			} else if (msg.what == 131079) {
				f_close_connect_dialog();
				interface_app_get_baby_by_orcode_resp resp = (interface_app_get_baby_by_orcode_resp) msg.obj;
				// A reply with an empty baby id counts as not found. Otherwise a minimal baby is
				// built from id, name and the scanned QR code.
				if (resp.getBaby_id() != null && resp.getBaby_id().length() > 0) {
					baby = new table_check_baby();
					baby.setBaby_id(resp.getBaby_id());
					baby.setBaby_name(resp.getBaby_name());
					baby.setQr_code(baby_qr_code);
					init_baby_info();
				} else {
					Toast.makeText(ActivityCheckAddResult.this, getString(R.string.get_baby_fail), Toast.LENGTH_SHORT)
							.show();
					ActivityCheckAddResult.this.finish();
				}
			} else if (msg.what == 131080) {
				f_close_connect_dialog();
				Toast.makeText(ActivityCheckAddResult.this, getString(R.string.get_baby_fail), Toast.LENGTH_SHORT).show();
				ActivityCheckAddResult.this.finish();
			}
		}
	};

	/**
	 * The left button closes the screen. The right icon shows whether the adapter was enabled when
	 * the screen was built, and the 589910 branch updates it later.
	 */
	private void init_top_bar() {
		head_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityCheckAddResult.this.finish();
			}
		});
		if (bluetooth_adapter != null && bluetooth_adapter.isEnabled()) {
			head_btn_right.setImageResource(R.drawable.bluetooth_attach);
		} else {
			head_btn_right.setImageResource(R.drawable.bluetooth);
		}
		head_btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu shown depends on three things: whether a gun is selected, whether
				// Bluetooth is on, and whether a thread for that gun is running.
				if (is_bluetooth_available) {
					// -----------------------------------------------------------------------------
					if (FragmentCheckNew.temperature_gun != null) {
						if (bluetooth_adapter == null) {
							bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
						}
						if (bluetooth_adapter != null) {
							if (!bluetooth_adapter.isEnabled()) {
								f_show_alert_dialog(getString(R.string.ask_open_bluetooth),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												bluetooth_adapter.enable();
												f_show_bluetooth_dialog(getString(R.string.wait_minite),
														getString(R.string.open_bluetooth_ing));
											}
										}, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int arg1) {
												dialog.dismiss();
											}
										});
							} else {
								String selected_mac = FragmentCheckNew.temperature_gun.getMac();
								thread_check_bluetooth_accept current_thread = manage_blue_tooth_threads.getInstance()
										.get_current_thread(selected_mac);
								// The which values 0, 1 and 2 follow the order of the items array
								// built just above.
								if (current_thread != null) {
									String[] items = { getString(R.string.disconnect_bluetooth_gun),
											getString(R.string.close_bluetooth_gun), getString(R.string.cancel) };
									android.content.DialogInterface.OnClickListener items_listener = new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if (which == 0) {
												manage_blue_tooth_threads.getInstance().stop_all_threads(false);
											} else if (which == 1) {
												manage_blue_tooth_threads.getInstance().stop_all_threads(false);
												// Disabling the adapter leads to the 589910 branch,
												// where STATE_OFF stops all threads again and shows
												// a toast.
												bluetooth_adapter.disable();
											} else if (which == 2) {
												dialog.dismiss();
											}
										}
									};
									f_show_alert_dialog(getString(R.string.ask_has_connect_bluetooth_gun), items,
											items_listener);
								} else {
									String[] items = { getString(R.string.connect_bluetooth_gun),
											getString(R.string.close_bluetooth_gun), getString(R.string.cancel) };
									android.content.DialogInterface.OnClickListener items_listener = new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if (which == 0) {
												// Discovery results come back through the receiver
												// to bluetooth_handler, which connects once the scan
												// ends with the gun found.
												bluetooth_adapter.startDiscovery();
											} else if (which == 1) {
												manage_blue_tooth_threads.getInstance().stop_all_threads(false);
												bluetooth_adapter.disable();
											} else if (which == 2) {
												dialog.dismiss();
											}
										}
									};
									f_show_alert_dialog(getString(R.string.ask_select_bluetooth_gun), items,
											items_listener);
								}
							}
						} else {
							// Reached only if the device still reports no adapter when the button
							// is pressed.
							f_show_bluetooth_dialog(getString(R.string.wait_minite),
									getString(R.string.found_no_bluetooth_device));
						}
					} else {
						// With no gun selected, the first choice finishes with the same result
						// code as the onCreate prompt.
						String[] items = { getString(R.string.goto_select_bluetooth_gun),
								getString(R.string.close_bluetooth_gun), getString(R.string.cancel) };
						android.content.DialogInterface.OnClickListener items_listener = new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									setResult(589936);
									finish();
								} else if (which == 1) {
									manage_blue_tooth_threads.getInstance().stop_all_threads(false);
									bluetooth_adapter.disable();
								} else if (which == 2) {
									dialog.dismiss();
								}
							}
						};
						f_show_alert_dialog(getString(R.string.ask_select_bluetooth_gun), items, items_listener);
					}
					// -----------------------------------------------------------------------------
				} else {
					Toast.makeText(ActivityCheckAddResult.this, getString(R.string.found_no_bluetooth_device),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Binds the form views and attaches the grid adapter; the loading methods assume both exist.
	 */
	private void init_main_page() {
		temperature_imageview = (ImageView) findViewById(R.id.activity_check_result_temperature_imageview);
		temperature_textview = (TextView) findViewById(R.id.activity_check_result_temperature_textview);
		temperature_gridview = (GridView) findViewById(R.id.activity_check_result_items_gridview);
		temerature_edittext = (EditText) findViewById(R.id.activity_check_result_remark_editext);
		submit_button = (Button) findViewById(R.id.activity_check_result_save_button);
		adapter_gridview = new adapter_activity_check_result_items_gridview(ActivityCheckAddResult.this, bitmap_data);
		temperature_gridview.setAdapter(adapter_gridview);
	}

	/**
	 * The order of the last two calls matters: get_today_result_to_modify fills
	 * tobe_modify_result_items before get_local_check_items applies it to the grid.
	 */
	private void init_baby_info() {
		String title = "null";
		if (baby != null) {
			title = baby.getBaby_name();
		}
		if (FragmentCheckNew.temperature_gun != null) {
			// For example, baby name "B" with gun code "7" gives the title "B[7]".
			title += "[" + FragmentCheckNew.temperature_gun.getCode() + "]";
		}
		head_title.setText(title);
		submit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String temperature = temperature_textview.getText().toString();
				// "__._" means no reading yet, so it is blanked and the save validation rejects
				// it.
				if ("__._".equals(temperature)) {
					temperature = "";
				}
				String remark = temerature_edittext.getText().toString();
				// Encodes each grid item as id:1 or id:0, joined by commas with no trailing comma.
				// For example, items 5 (selected) and 9 (not) give "5:1,9:0", and an empty grid
				// gives "".
				String check_result = "";// 晨检项结果（检查项ID:1/0，逗号分隔）
				Vector<table_check_item> item_datas = adapter_gridview.getDatas();
				if (item_datas != null && item_datas.size() > 0) {
					for (int i = 0; i < item_datas.size() - 1; i++) {
						table_check_item check_item = item_datas.get(i);
						String item_result = "";
						if (check_item.isIs_selected()) {
							item_result = "1";
						} else {
							item_result = "0";
						}
						check_result += check_item.getId() + ":" + item_result + ",";
					}
					table_check_item last_item = item_datas.get(item_datas.size() - 1);
					String s = last_item.isIs_selected() ? "1" : "0";
					check_result += last_item.getId() + ":" + s;
				}
				table_check_result message = new table_check_result();
				message.setBaby_name(baby.getBaby_name());
				message.setBaby_id(baby.getBaby_id());
				message.setGr_code(baby.getQr_code());
				message.setTemperature(temperature);
				message.setRemark(remark);
				message.setCheck_result(check_result);
				message.setUser_id(user_id);
				message.setUpload_result(0);
				// The save is posted to handler rather than done here, so it runs through the
				// 589924 branch, which adds the id and date.
				Message msg = new Message();
				msg.what = 589924;
				msg.obj = message;
				handler.sendMessage(msg);
			}
		});
		get_today_result_to_modify(baby.getBaby_id());
		get_local_check_items();
	}

	/**
	 * The reply arrives on handler as 131079 (found, with the reply object) or 131080 (failed).
	 */
	private void f_query_baby_id() {
		interface_app_get_baby_by_orcode_req req = new interface_app_get_baby_by_orcode_req();
		req.setGr_code(baby_qr_code);
		new thread_check_get_check_baby_by_code(ActivityCheckAddResult.this, handler, req).start();
		f_show_connect_dialog(getString(R.string.wait_minite), getString(R.string.loading));
	}

	/**
	 * Tries the cached table first and only queries the network when no row matches the QR code or
	 * the query throws.
	 */
	private void get_local_baby_info() {
		System.out.println("从本地缓存中读取宝宝信息" + baby_qr_code);
		List<table_check_baby> list_check_baby = null;
		try {
			// The QR code is quote-escaped before going into the literal, so for example "a'b"
			// becomes 'a''b'.
			String sql = "select * from t_check_baby where qr_code='" + escape_sql(baby_qr_code) + "'";
			list_check_baby = db_check_baby.do_select_data(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		System.out.println("-----------------" + (list_check_baby == null ? 0 : list_check_baby.size()));
		if (list_check_baby != null && list_check_baby.size() > 0) {
			baby = list_check_baby.get(0);
			System.out.println(baby.getBaby_name());
		}
		if (baby == null) {
			f_query_baby_id();
		} else {
			init_baby_info();
		}
	}

	/**
	 * Loads items newest id first. When the local table gives nothing, it starts a network thread
	 * whose reply reaches handler as 131075 or 131076 and shows the loading dialog meanwhile.
	 */
	private void get_local_check_items() {
		try {
			String sql = "select * from t_check_item order by id desc";
			check_item_list = db_check_item.do_select_data(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (check_item_list != null && check_item_list.size() > 0) {
			adapter_gridview.removeAll();
			for (int i = 0; i < check_item_list.size(); i++) {
				if (check_item_list.get(i).getType() != null && check_item_list.get(i).getType().equals("2")) {
					if (tobe_modify_result_items != null && tobe_modify_result_items.size() > 0) {
						for (table_check_item item : tobe_modify_result_items) {
							table_check_item item_adapter = check_item_list.get(i);
							if (item.getId().equals(item_adapter.getId())) {
								item_adapter.setIs_selected(item.isIs_selected());
							}
						}
					} else {
						check_item_list.get(i).setIs_selected(false);
					}

					adapter_gridview.addItem(check_item_list.get(i));
				}
			}
			// --------------对Gridview设置大小------------------------//
			int pic_num = adapter_gridview.getCount();// 图片总数
			ViewGroup.LayoutParams params = temperature_gridview.getLayoutParams();
			int gridHeight = utils_density_transform.dip2px(ActivityCheckAddResult.this,
					adapter_activity_check_result_items_gridview.getGridViewHeight(pic_num));
			Log.i("gridViewHeight", "pic_num=" + pic_num + "-----------------gridHeight=" + gridHeight);
			params.height = gridHeight;
			temperature_gridview.setLayoutParams(params);
			temperature_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					if (adapter_gridview.getItem(position).isIs_selected()) {
						adapter_gridview.getItem(position).setIs_selected(false);
						adapter_gridview.notifyDataSetChanged();
					} else {
						adapter_gridview.getItem(position).setIs_selected(true);
						adapter_gridview.notifyDataSetChanged();
					}
				}
			});
		} else {
			new thread_check_get_check_items(ActivityCheckAddResult.this, handler).start();
			f_show_connect_dialog(getString(R.string.wait_minite), getString(R.string.loading));
		}
	}

	/**
	 * Increments the shared counter, wraps it at 10000 and left-pads it to four digits. For
	 * example, 42 gives "0042", and the call after 9999 gives "0000".
	 */
	public static String getSendCountStr() {
		message_send_count++;
		if (message_send_count >= 10000) {
			message_send_count = message_send_count % 10000;
		}
		String temp = String.valueOf(message_send_count);
		int times = 4 - temp.length();
		for (int i = 0; i < times; i++) {
			temp = "0" + temp;
		}
		return temp;
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escape_sql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal; null stays
		// null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 保存晨检结果
	 * 
	 * @param message
	 */
	private boolean f_save_check_result(table_check_result message) {
		// Checks temperature, then baby id, then user id, and shows a toast only for the first one
		// that is empty. An insert exception shows the failure text with its message; both cases
		// return false.
		boolean saved = false;
		try {
			System.out.println("------------------保存晨检结果----------------------");
			System.out.println("message.getTemperature()-->" + message.getTemperature());
			System.out.println("message.getBaby_id()-->" + message.getBaby_id());
			System.out.println("message.getUser_id()-->" + message.getUser_id());
			if (message.getTemperature() == null || message.getTemperature().length() == 0) {
				Toast.makeText(ActivityCheckAddResult.this, getString(R.string.temprature_not_null), Toast.LENGTH_SHORT).show();
			} else if (message.getBaby_id() == null || message.getBaby_id().length() == 0) {
				Toast.makeText(ActivityCheckAddResult.this, getString(R.string.baby_not_null), Toast.LENGTH_SHORT).show();
			} else if (message.getUser_id() == null || message.getUser_id().length() == 0) {
				Toast.makeText(ActivityCheckAddResult.this, getString(R.string.user_not_null), Toast.LENGTH_SHORT).show();
			} else {
				db_check_result = new dbs_check_result(ActivityCheckAddResult.this);
				db_check_result.do_insert_data(message);
				saved = true;
			}
		} catch (Exception ex) {
			Toast.makeText(ActivityCheckAddResult.this,
					getString(R.string.operate_failed) + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
		}
		return saved;
	}

	/**
	 * 获取当天的需要修改的晨检结果
	 * 
	 * @param baby_id
	 */
	private void get_today_result_to_modify(String baby_id) {
		// Takes the first row for this baby dated today whose upload_result is 0 or -1. It records
		// its id, restores the temperature, remark and colour, and parses its item flags. Any
		// exception leaves the form empty.
		try {
			String current_date = utils_common_tools.getFormatDate(new Date(), "yyyy-MM-dd");// 当前时间
			String sql = "select * from t_check_result where baby_id='" + escape_sql(baby_id)
					+ "' and (upload_result=0 or upload_result=-1) and check_time='" + current_date + "'";
			db_check_result = new dbs_check_result(ActivityCheckAddResult.this);
			List<table_check_result> temp_list = db_check_result.do_select_data(sql);
			if (temp_list != null && temp_list.size() > 0) {
				table_check_result temp = temp_list.get(0);
				if (temp != null) {
					result_id = temp.getId();
					temperature_textview.setText(temp.getTemperature());
					temerature_edittext.setText(temp.getRemark());
					// A missing or unparsable temperature stays 0 and is shown as normal.
					double temperature = 0;
					if (temp.getTemperature() != null && temp.getTemperature().length() > 0) {
						try {
							temperature = Double.parseDouble(temp.getTemperature());
						} catch (Exception ex) {
						}
					}
					// For example, 37.4 shows the normal icon in green, while 37.5 and above show
					// the abnormal icon in red.
					if (temperature < MAX_TEMPERATURE) {
						temperature_imageview.setImageResource(R.drawable.fragment_ewen_normal);
						temperature_textview.setTextColor(getResources().getColor(R.color.check_green_textcolor_2));
					} else {
						temperature_imageview.setImageResource(R.drawable.temperature_abnormal);
						temperature_textview.setTextColor(getResources().getColor(R.color.check_red_textcolor));
					}

					tobe_modify_result_items = new Vector<table_check_item>();
					String check_result = temp.getCheck_result();
					System.out.println("check_result:" + check_result);
					if (check_result != null && check_result.length() > 0) {
						// Entries not made of exactly two parts, such as "7" or "7:1:2", are
						// skipped. Only the value "1" counts as selected.
						String[] item_str_array = check_result.split(",");
						if (item_str_array != null && item_str_array.length > 0) {
							for (String item_str : item_str_array) {
								if (item_str != null && item_str.length() > 0) {
									String[] item_params = item_str.split(":");
									if (item_params != null && item_params.length == 2) {
										table_check_item item = new table_check_item();
										item.setId(item_params[0]);
										item.setIs_selected(item_params[1] != null && item_params[1].equals("1"));
										tobe_modify_result_items.add(item);
									}
								}
							}
						}
					}
					for (table_check_item check_item : tobe_modify_result_items) {
						System.out.println(check_item.getId() + "---" + check_item.isIs_selected());
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 更新晨检结果
	 * 
	 * @param message
	 */
	private boolean f_modi_check_result(table_check_result message) {
		// Uses the same validation as f_save_check_result but rewrites only remark, temperature
		// and check_result. The id the handler just put on message is not written, so the row
		// keeps its id. Exceptions return false with no toast.
		boolean updated = false;
		try {
			System.out.println("------------------更新晨检结果----------------------");
			System.out.println("message.getTemperature()-->" + message.getTemperature());
			System.out.println("message.getBaby_id()-->" + message.getBaby_id());
			System.out.println("message.getUser_id()-->" + message.getUser_id());
			if (message.getTemperature() == null || message.getTemperature().length() == 0) {
				Toast.makeText(ActivityCheckAddResult.this, getString(R.string.temprature_not_null), Toast.LENGTH_SHORT).show();
			} else if (message.getBaby_id() == null || message.getBaby_id().length() == 0) {
				Toast.makeText(ActivityCheckAddResult.this, getString(R.string.baby_not_null), Toast.LENGTH_SHORT).show();
			} else if (message.getUser_id() == null || message.getUser_id().length() == 0) {
				Toast.makeText(ActivityCheckAddResult.this, getString(R.string.user_not_null), Toast.LENGTH_SHORT).show();
			} else {
				String current_date = utils_common_tools.getFormatDate(new Date(), "yyyy-MM-dd");// 当前时间
				// The rows that get_today_result_to_modify offers, with upload_result 0 or -1, are
				// updated.
				String sql = "update t_check_result set remark='" + escape_sql(message.getRemark()) + "',temperature='"
						+ escape_sql(message.getTemperature()) + "',check_result='"
						+ escape_sql(message.getCheck_result()) + "' where baby_id='"
						+ escape_sql(message.getBaby_id()) + "' and (upload_result=0 or upload_result=-1) and check_time='"
						+ current_date + "'";
				db_check_result = new dbs_check_result(ActivityCheckAddResult.this);
				db_check_result.do_execute_sql(sql);
				updated = true;
			}
		} catch (Exception ex) {

		}
		return updated;
	}

	/**
	 * 弹出警告信息
	 * 
	 * @param message
	 *            警告内容
	 */
	private void f_show_alert_dialog(final String message, DialogInterface.OnClickListener positive_listener,
			DialogInterface.OnClickListener negative_listener) {
		// Two-button warning box; any exception while building or showing it is ignored and no
		// dialog appears.
		try {
			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCheckAddResult.this);
			builder.setTitle(getString(R.string.warning));
			builder.setMessage(message);
			builder.setPositiveButton(getString(R.string.confirm), positive_listener);
			builder.setNegativeButton(getString(R.string.cancel), negative_listener);
			builder.create().show();
		} catch (Exception ex) {

		}
	}

	/**
	 * List dialog; as AlertDialog does with setItems, picking an entry also dismisses it.
	 */
	private void f_show_alert_dialog(final String message, String[] items, DialogInterface.OnClickListener items_listener) {
		try {
			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCheckAddResult.this);
			builder.setTitle(message);
			builder.setItems(items, items_listener);
			builder.show();
		} catch (Exception ex) {

		}
	}

	/**
	 * Callers hide the previous box first, because this overwrites bluetooth_dialog and an older
	 * box could then no longer be dismissed.
	 */
	private void f_show_bluetooth_dialog(String title, String content) {
		try {
			bluetooth_dialog = progressDialog(title, content);
			bluetooth_dialog.show();
		} catch (Exception ex) {

		}
	}

	private void f_hide_bluetooth_dialog() {
		if (bluetooth_dialog != null) {
			bluetooth_dialog.dismiss();
		}
	}

	/**
	 * Loading dialog for data threads, closed by handler on each reply.
	 */
	private void f_show_connect_dialog(String title, String message) {
		bl_show_dialog = false;
		dialog = progressDialog(title, message);
		dialog.show();
	}

	/**
	 * Builds but does not show the box, so both show helpers decide when it appears.
	 */
	private Dialog progressDialog(String title, String msg) {
		ProgressDialog dialog = new ProgressDialog(ActivityCheckAddResult.this);
		dialog.setMessage(msg);
		dialog.setTitle(title);
		return dialog;
	}

	private void f_close_connect_dialog() {
		System.out.println("-----------隐藏进度条-----------");
		if (dialog != null) {
			dialog.dismiss();
		}
		bl_show_dialog = true;
	}

	/**
	 * Called from onResume and paired with unregist_receiver in onPause, so discovery and state
	 * events reach bluetooth_handler only while the screen is in front.
	 */
	private void regist_receiver() {
		bluetooth_broadcast_receiver = new activity_bluetooth_broadcast_receiver(bluetooth_handler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);// 扫描
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		ActivityCheckAddResult.this.registerReceiver(bluetooth_broadcast_receiver, intentFilter);// 注册BroadcastReceiver
	}

	/**
	 * The field is not cleared here; onResume builds a new receiver each time anyway.
	 */
	private void unregist_receiver() {
		if (bluetooth_broadcast_receiver != null) {
			ActivityCheckAddResult.this.unregisterReceiver(bluetooth_broadcast_receiver);
		}
	}

	/*
	 * -------------------蓝牙操作Handler---
	 */
	@SuppressLint("HandlerLeak")
	private Handler bluetooth_handler = new Handler() {
		// Every message first hides the Bluetooth progress box. Branches: 589910 adapter state,
		// 589911 found MAC, 589912 search shown, 589913 search ended, 589920 connected, 589921
		// reading, 589922 and 589923 timeouts, and 589925 a text toast.
		@Override
		public void handleMessage(Message msg) {
			f_hide_bluetooth_dialog();
			if (msg.what == 589910) {
				System.out.println("bluetooth_adapter.getState()-->" + bluetooth_adapter.getState());
				System.out.println("BluetoothAdapter.STATE_OFF" + BluetoothAdapter.STATE_OFF);// 10
				System.out.println("BluetoothAdapter.STATE_ON" + BluetoothAdapter.STATE_ON);// 12
				System.out.println("BluetoothAdapter.STATE_DISCONNECTED" + BluetoothAdapter.STATE_DISCONNECTED);// 0
				System.out.println("BluetoothAdapter.STATE_DISCONNECTING" + BluetoothAdapter.STATE_DISCONNECTING);// 3
				System.out.println("BluetoothAdapter.STATE_TURNING_OFF" + BluetoothAdapter.STATE_TURNING_OFF);// 13
				System.out.println("BluetoothAdapter.STATE_TURNING_ON" + BluetoothAdapter.STATE_TURNING_ON);// 11
				// Keeps the header icon in step with the adapter, which init_top_bar set only
				// once.
				if (bluetooth_adapter.isEnabled()) {
					head_btn_right.setImageResource(R.drawable.bluetooth_attach);
				} else {
					head_btn_right.setImageResource(R.drawable.bluetooth);
				}
				// Once the radio is on, the user is asked to connect the chosen gun, or to pick
				// one if none is selected.
				if (bluetooth_adapter.getState() == BluetoothAdapter.STATE_ON) {// 已经开启蓝牙
					if (FragmentCheckNew.temperature_gun != null) {
						f_show_alert_dialog(getString(R.string.ask_connect_bluetooth_gun), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								manage_blue_tooth_threads.getInstance().stop_all_threads(false);
								bluetooth_adapter.startDiscovery();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								f_hide_bluetooth_dialog();
								dialog.dismiss();
							}
						});
					} else {
						f_show_alert_dialog(getString(R.string.ask_select_bluetooth_gun),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										setResult(589936);
										finish();
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int arg1) {
										f_hide_bluetooth_dialog();
										dialog.dismiss();
									}
								});
					}
				} else if (bluetooth_adapter.getState() == BluetoothAdapter.STATE_OFF) {
					// When the adapter is off, all connection threads are stopped.
					manage_blue_tooth_threads.getInstance().stop_all_threads(false);// 停止所有线程
					Toast.makeText(ActivityCheckAddResult.this, getString(R.string.bluetooth_closed), Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.what == 589911) {
				String foud_mac = (String) msg.obj;
				System.out.println("找到设备:" + foud_mac);
				if (FragmentCheckNew.temperature_gun != null) {
					String selected_mac = FragmentCheckNew.temperature_gun.getMac();// 已选晨检枪的MAC地址
					// Only the selected gun's MAC counts. Cancelling discovery ends the scan
					// early, so the 589913 branch can connect soon after.
					if (selected_mac != null && selected_mac.equals(foud_mac)) {
						f_hide_bluetooth_dialog();
						Toast.makeText(ActivityCheckAddResult.this, getString(R.string.found_bluetooth_gun, foud_mac),
								Toast.LENGTH_SHORT).show();
						System.out.println("搜索到设备：" + foud_mac);
						founded_device_mac = foud_mac;
						bluetooth_adapter.cancelDiscovery();// 取消扫描
					}
				}
			} else if (msg.what == 589912) {
				founded_device_mac = null;
				f_hide_bluetooth_dialog();
				f_show_bluetooth_dialog(getString(R.string.wait_minite), getString(R.string.search_bluetooth_gun_ing));
			} else if (msg.what == 589913) {
				System.out.println("扫描完成，若找到设备，则开始连接设备");
				// A remembered MAC means the scan found the gun, so a connection thread is started
				// that reports back to this handler.
				if (founded_device_mac != null && founded_device_mac.length() > 0) {
					f_hide_bluetooth_dialog();
					f_show_bluetooth_dialog(getString(R.string.wait_minite),
							getString(R.string.begin_connect_bluetooth_gun));
					System.out.println("开始连接晨检枪..");
					new thread_connect_bluetooth_gun(bluetooth_adapter, mmServerSocket, founded_device_mac,
							bluetooth_handler).start();
				} else {

					// The gun code is put into the not-found message; retrying restarts discovery
					// and shows the searching box.
					String target_gun_code = "";
					if (FragmentCheckNew.temperature_gun != null) {
						target_gun_code = FragmentCheckNew.temperature_gun.getCode();
					}
					f_show_alert_dialog(getString(R.string.didnot_found_bluetooth_gun, target_gun_code),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									bluetooth_adapter.startDiscovery();
									f_hide_bluetooth_dialog();
									f_show_bluetooth_dialog(getString(R.string.wait_minite),
											getString(R.string.search_bluetooth_gun_ing));
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int arg1) {
									f_hide_bluetooth_dialog();
									dialog.dismiss();
								}
							});
				}
			} else if (msg.what == 589920) {
				f_hide_bluetooth_dialog();
				Toast.makeText(ActivityCheckAddResult.this, getString(R.string.connect_success), Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 589921) {
				// Only positive readings are shown. For example, 36.8 is shown in green as normal
				// and 38.0 in red as abnormal; null, zero and negative values change nothing.
				Double temperature = (Double) msg.obj;
				if (temperature != null && temperature > 0) {
					try {
						temperature_textview.setText(String.valueOf(temperature));
						if (temperature < MAX_TEMPERATURE) {
							temperature_imageview.setImageResource(R.drawable.fragment_ewen_normal);
							temperature_textview.setTextColor(getResources().getColor(R.color.check_green_textcolor_2));
						} else {
							temperature_imageview.setImageResource(R.drawable.temperature_abnormal);
							temperature_textview.setTextColor(getResources().getColor(R.color.check_red_textcolor));
						}
					} catch (Exception ex) {
						Toast.makeText(ActivityCheckAddResult.this, getString(R.string.temperature_incorrect),
								Toast.LENGTH_SHORT).show();
						ex.printStackTrace();
					}
				}

			} else if (msg.what == 589922) {
				// Confirming closes both progress boxes and posts 589912, which clears
				// founded_device_mac and shows the searching box.
				f_show_alert_dialog(getString(R.string.temperature_connect_timeout),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								f_hide_bluetooth_dialog();
								if (dialog != null) {
									dialog.dismiss();
								}
								bluetooth_handler.sendEmptyMessage(589912);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								f_hide_bluetooth_dialog();
								dialog.dismiss();
							}
						});
			} else if (msg.what == 589923) {
				// The message carries the MAC, so a retry connects to it directly without scanning
				// again.
				final String mac_address = (String) msg.obj;
				f_show_alert_dialog(getString(R.string.temperature_connect_timeout),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								new thread_connect_bluetooth_gun(bluetooth_adapter, mmServerSocket, mac_address,
										bluetooth_handler).start();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								f_hide_bluetooth_dialog();
								dialog.dismiss();
							}
						});
			} else if (msg.what == 589925) {
				// Shows whatever text the sender put in msg.obj.
				String message = msg.obj.toString();
				Toast.makeText(ActivityCheckAddResult.this, message, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * The receiver is registered before super.onResume so it is listening from the moment the
	 * screen resumes.
	 */
	@Override
	protected void onResume() {
		regist_receiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Unregisters the receiver that onResume registered.
		unregist_receiver();
		super.onPause();
	}

	/**
	 * Clears the handler reference and recycles the grid's bitmaps before the activity is torn
	 * down.
	 */
	@Override
	protected void onDestroy() {
		bluetooth_handler = null;
		if (bitmap_data != null && bitmap_data.size() > 0) {
			for (Bitmap bmp : bitmap_data) {
				if (bmp != null) {
					bmp.recycle();
				}
			}
			bitmap_data.clear();
		}
		super.onDestroy();
	}

}
