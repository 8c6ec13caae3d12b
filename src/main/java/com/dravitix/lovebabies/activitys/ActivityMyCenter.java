/*
 * Runs the personal center: it edits the stored profile, lists the user's babies and followed
 * babies, shows the points rules, and offers feedback, cache clearing and update checks. Each
 * server call runs on its own thread that reports to the shared network_handler, which dispatches
 * on msg.what. List results redraw rows, and delete results refetch the matching list. The rules
 * result reads the rules from the local database, a profile-save success writes the fields into
 * preferences, and a version result goes to f_check_version. Codes the handler does not match show
 * a generic failure toast. Rows for all three lists are built by f_add_row.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.contants.global_result_codes;
import com.dravitix.lovebabies.databases.dbs_my_center_points_rules;
import com.dravitix.lovebabies.databases.table_album_my_baby;
import com.dravitix.lovebabies.databases.table_my_center_my_care_baby;
import com.dravitix.lovebabies.databases.table_my_center_record_rules;
import com.dravitix.lovebabies.services.service_clear_cache;
import com.dravitix.lovebabies.structures.interface_app_delete_baby_relations_req;
import com.dravitix.lovebabies.structures.interface_app_delete_baby_req;
import com.dravitix.lovebabies.structures.interface_app_get_my_baby_req;
import com.dravitix.lovebabies.structures.interface_app_get_my_baby_resp;
import com.dravitix.lovebabies.structures.interface_app_get_my_care_baby_req;
import com.dravitix.lovebabies.structures.interface_app_get_my_care_baby_resp;
import com.dravitix.lovebabies.structures.interface_app_get_record_rules_req;
import com.dravitix.lovebabies.structures.interface_app_get_verify_code_req;
import com.dravitix.lovebabies.structures.interface_app_update_user_detail_req;
import com.dravitix.lovebabies.structures.interface_app_version_info_resp;
import com.dravitix.lovebabies.threads.thread_album_get_my_baby_list;
import com.dravitix.lovebabies.threads.thread_app_get_version_info;
import com.dravitix.lovebabies.threads.thread_my_center_delete_baby_relations;
import com.dravitix.lovebabies.threads.thread_my_center_delete_my_baby;
import com.dravitix.lovebabies.threads.thread_my_center_get_my_care_baby_list;
import com.dravitix.lovebabies.threads.thread_my_center_get_record_rules_list;
import com.dravitix.lovebabies.threads.thread_my_center_get_verify_code;
import com.dravitix.lovebabies.threads.thread_my_center_update_user_detail;
import com.dravitix.lovebabies.upgrade.AutoUpdateServiceManager;
import com.example.loveBaby.R;

import java.util.List;

/**
 * 个人中心：个人资料（手机号验证码），我的宝宝（修改、删除），我关注的宝宝（取消关注），意见反馈，积分规则，清除缓存，检查更新
 */
public class ActivityMyCenter extends Activity {

	/**
	 * The user id is read once from preferences in onCreate and sent with every user-specific
	 * request.
	 */
	private String user_id;
	private EditText real_name_edittext;
	private EditText nick_name_edittext;
	private EditText phone_edittext;
	private EditText email_edittext;
	private EditText verify_code_edittext;
	private LinearLayout babies_layout;
	private LinearLayout care_babies_layout;
	private LinearLayout rules_layout;
	/**
	 * A new manager is created on each version result and kept in this field.
	 */
	private AutoUpdateServiceManager update_manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_center);
		user_id = PreferencesUtils.getString(this, "user_id");
		init_top_bar();
		real_name_edittext = (EditText) findViewById(R.id.my_center_real_name_edittext);
		nick_name_edittext = (EditText) findViewById(R.id.my_center_nick_name_edittext);
		phone_edittext = (EditText) findViewById(R.id.my_center_phone_edittext);
		email_edittext = (EditText) findViewById(R.id.my_center_email_edittext);
		verify_code_edittext = (EditText) findViewById(R.id.my_center_verify_code_edittext);
		babies_layout = (LinearLayout) findViewById(R.id.my_center_babies_layout);
		care_babies_layout = (LinearLayout) findViewById(R.id.my_center_care_babies_layout);
		rules_layout = (LinearLayout) findViewById(R.id.my_center_rules_layout);
		// The profile fields start from the values saved in preferences. network_handler rewrites
		// those values after a successful save.
		real_name_edittext.setText(PreferencesUtils.getString(this, "real_name"));
		nick_name_edittext.setText(PreferencesUtils.getString(this, "user_nick_name"));
		phone_edittext.setText(PreferencesUtils.getString(this, "user_phone"));
		email_edittext.setText(PreferencesUtils.getString(this, "user_email"));

		findViewById(R.id.my_center_get_verify_code_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				interface_app_get_verify_code_req req = new interface_app_get_verify_code_req();
				// The code is requested for the phone number as currently typed and trimmed, not
				// the saved one. The code the user then enters is sent with the next profile save.
				req.setPhone(phone_edittext.getText().toString().trim());
				new thread_my_center_get_verify_code(network_handler, req).start();
			}
		});
		findViewById(R.id.my_center_save_profile_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				f_save_profile();
			}
		});
		findViewById(R.id.my_center_feedback_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityMyCenter.this, ActivityMyCenterAddFeedback.class));
			}
		});
		findViewById(R.id.my_center_rules_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This thread is also given the activity. On a 77842 reply, network_handler calls
				// f_show_rules, which reads the local table rather than the message.
				new thread_my_center_get_record_rules_list(ActivityMyCenter.this, network_handler,
						new interface_app_get_record_rules_req()).start();
			}
		});
		findViewById(R.id.my_center_clear_cache_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing runs in a service, and the toast appears at once rather than when the
				// service finishes.
				startService(new Intent(ActivityMyCenter.this, service_clear_cache.class));
				Toast.makeText(ActivityMyCenter.this, getString(R.string.cache_cleared), Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.my_center_upgrade_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new thread_app_get_version_info(network_handler).start();
			}
		});
		// Both lists are requested together on opening. Their replies carry different codes, so
		// they can arrive in either order.
		f_get_babies();
		f_get_care_babies();
	}

	private void init_top_bar() {
		((TextView) findViewById(R.id.head_title_textview)).setText(getString(R.string.title_my_center));
		findViewById(R.id.head_right_imageview).setVisibility(View.GONE);
		findViewById(R.id.head_left_imageview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void f_get_babies() {
		interface_app_get_my_baby_req req = new interface_app_get_my_baby_req();
		req.setUser_id(user_id);
		new thread_album_get_my_baby_list(this, network_handler, req).start();
	}

	private void f_get_care_babies() {
		interface_app_get_my_care_baby_req req = new interface_app_get_my_care_baby_req();
		req.setUser_id(user_id);
		new thread_my_center_get_my_care_baby_list(this, network_handler, req).start();
	}

	private void f_save_profile() {
		interface_app_update_user_detail_req req = new interface_app_update_user_detail_req();
		req.setUser_id(user_id);
		req.setReal_name(real_name_edittext.getText().toString().trim());
		req.setUser_nick_name(nick_name_edittext.getText().toString().trim());
		req.setUser_phone(phone_edittext.getText().toString().trim());
		req.setUser_email(email_edittext.getText().toString().trim());
		req.setVerify_code(verify_code_edittext.getText().toString().trim());
		new thread_my_center_update_user_detail(this, network_handler, req).start();
	}

	/** A row of a list: its text and up to two actions. */
	private void f_add_row(LinearLayout list, String text, int first_action, View.OnClickListener first, int second_action,
			View.OnClickListener second) {
		// The list is passed only so the row gets fitting layout parameters. The row is attached
		// by addView at the end.
		View row = getLayoutInflater().inflate(R.layout.activity_my_center_item, list, false);
		((TextView) row.findViewById(R.id.my_center_item_textview)).setText(text);
		TextView[] actions = { (TextView) row.findViewById(R.id.my_center_item_action_1), (TextView) row.findViewById(R.id.my_center_item_action_2) };
		int[] action_texts = { first_action, second_action };
		View.OnClickListener[] listeners = { first, second };
		// A null listener hides that action slot, so its text id is never used. Care rows pass (0,
		// null) and show one action; rules rows pass nulls for both and show none.
		for (int i = 0; i < actions.length; i++) {
			if (listeners[i] == null) {
				actions[i].setVisibility(View.GONE);
			} else {
				actions[i].setText(action_texts[i]);
				actions[i].setOnClickListener(listeners[i]);
			}
		}
		list.addView(row);
	}

	private void f_show_babies(List<table_album_my_baby> babies) {
		// The old rows are removed first, so each result redraws the whole list instead of
		// appending to it.
		babies_layout.removeAllViews();
		for (final table_album_my_baby baby : babies) {
			f_add_row(babies_layout, baby.getBaby_name() + "  " + baby.getBirthday(), R.string.edit, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Editing opens ActivityAlbumAddMyBaby with request code 10001.
					// onActivityResult refetches the babies when that screen returns
					// ADD_MY_BABY_RESULT.
					startActivityForResult(new Intent(ActivityMyCenter.this, ActivityAlbumAddMyBaby.class).putExtra("baby", baby), 10001);
				}
			}, R.string.delete, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					interface_app_delete_baby_req req = new interface_app_delete_baby_req();
					req.setUser_id(user_id);
					req.setBaby_id(baby.getBaby_id());
					// The row is not removed here. It disappears only when network_handler
					// refetches the babies on a 77831 message.
					new thread_my_center_delete_my_baby(network_handler, req).start();
				}
			});
		}
	}

	private void f_show_care_babies(List<table_my_center_my_care_baby> babies) {
		care_babies_layout.removeAllViews();
		for (final table_my_center_my_care_baby baby : babies) {
			f_add_row(care_babies_layout, baby.getBaby_name(), R.string.unfollow, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					interface_app_delete_baby_relations_req req = new interface_app_delete_baby_relations_req();
					req.setUser_id(user_id);
					req.setBaby_id(baby.getBaby_id());
					// As with babies, the row stays until a 77859 message makes network_handler
					// refetch the followed babies.
					new thread_my_center_delete_baby_relations(network_handler, req).start();
				}
			}, 0, null);
		}
	}

	/** The rules as stored on this device. */
	private void f_show_rules() {
		rules_layout.removeAllViews();
		// Rules come from the local table t_my_center_points_rules, ordered by rule_id. Each one
		// fills the points_rule format with its reason, count and limit, and shows as a row
		// without actions.
		List<table_my_center_record_rules> rules = new dbs_my_center_points_rules(this).do_select_data(
				"select * from t_my_center_points_rules order by rule_id");
		for (table_my_center_record_rules rule : rules)
			f_add_row(rules_layout, getString(R.string.points_rule, rule.getIntegral_reason(), rule.getIntegral_count(),
					rule.getCount_limit()), 0, null, 0, null);
	}

	/** When the server has a newer version than this one, the update manager asks to download it. */
	private void f_check_version(interface_app_version_info_resp resp) {
		update_manager = new AutoUpdateServiceManager(this);
		// current stays null if the package lookup fails, and it is passed to the comparison as
		// is.
		String current = null;
		try {
			current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// When compareVersionName returns false, the user is told the app is current and nothing
		// is downloaded.
		if (!update_manager.compareVersionName(current, resp.getVersion_code())) {
			Toast.makeText(this, getString(R.string.update_app_latest), Toast.LENGTH_SHORT).show();
			return;
		}
		update_manager.setNewVersionDescrib(resp.getVersion_explain());
		// The response's file name is turned into a full download address through
		// utils_network_interfaces before the update starts.
		AutoUpdateServiceManager.setFilePath(utils_network_interfaces.f_file_url(resp.getFile_name()));
		update_manager.update();
	}

	private Handler network_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each branch compares msg.what with one fixed code. Anything unmatched, including
			// failure replies, falls through to the toast in the last branch.
			if (msg.what == 65537) {
				f_show_babies(((interface_app_get_my_baby_resp) msg.obj).getList());
			} else if (msg.what == 77832) {
				f_show_care_babies(((interface_app_get_my_care_baby_resp) msg.obj).getList());
			} else if (msg.what == 77831) {
				f_get_babies();
			} else if (msg.what == 77859) {
				f_get_care_babies();
			} else if (msg.what == 77842) {
				f_show_rules();
			} else if (msg.what == 77847) {
				Toast.makeText(ActivityMyCenter.this, getString(R.string.verify_code_sent), Toast.LENGTH_SHORT).show();
			} else if (msg.what == 77828) {
				// Preferences are written from the edit texts, trimmed the same way as in
				// f_save_profile.
				PreferencesUtils.putString(ActivityMyCenter.this, "real_name", real_name_edittext.getText().toString().trim());
				PreferencesUtils.putString(ActivityMyCenter.this, "user_nick_name", nick_name_edittext.getText().toString().trim());
				PreferencesUtils.putString(ActivityMyCenter.this, "user_phone", phone_edittext.getText().toString().trim());
				PreferencesUtils.putString(ActivityMyCenter.this, "user_email", email_edittext.getText().toString().trim());
				Toast.makeText(ActivityMyCenter.this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show();
			} else if (msg.what == 0x00016001) {
				f_check_version((interface_app_version_info_resp) msg.obj);
			} else {
				Toast.makeText(ActivityMyCenter.this, getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 10001 with ADD_MY_BABY_RESULT is handled. Every other result is ignored.
		if (requestCode == 10001 && resultCode == global_result_codes.ADD_MY_BABY_RESULT)
			f_get_babies();
	}
}
