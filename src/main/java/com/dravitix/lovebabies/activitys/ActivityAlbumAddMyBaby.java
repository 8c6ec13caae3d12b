/*
 * Adds a baby, or edits the one passed in the intent's serializable "baby" extra, with a name, a
 * birthday from a date dialog and, optionally, a gallery photo. Saving sends a single request on a
 * background thread, carrying the chosen photo's file path if there is one. network_handler closes
 * the screen with ADD_MY_BABY_RESULT only when the reply's return code matches the expected text;
 * otherwise the screen stays open with a failure toast. Leaving by the left head button reports
 * RESULT_CANCEL instead.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.commons.utils_picture_tools;
import com.dravitix.lovebabies.contants.global_request_codes;
import com.dravitix.lovebabies.contants.global_result_codes;
import com.dravitix.lovebabies.databases.table_album_my_baby;
import com.dravitix.lovebabies.structures.interface_app_add_and_set_my_baby_req;
import com.dravitix.lovebabies.structures.interface_app_add_and_set_my_baby_resp;
import com.dravitix.lovebabies.threads.thread_my_center_update_my_baby;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.example.loveBaby.R;

import java.util.Calendar;

// 添加我的宝贝，或修改 intent 的 baby（名字、生日、照片）：保存成功后返回 10001
public class ActivityAlbumAddMyBaby extends Activity {

	private EditText baby_name_edittext;
	private TextView birthday_textview;
	private ImageView photo_imageview;
	/**
	 * Null in add mode, so the request then carries a null baby id; in edit mode the request
	 * carries this baby's id.
	 */
	private table_album_my_baby baby;
	/**
	 * Stays null until a gallery photo is picked, so an edit that keeps the old photo passes no
	 * file to the thread.
	 */
	private String upload_path = null;

	private Handler network_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			interface_app_add_and_set_my_baby_resp resp = (interface_app_add_and_set_my_baby_resp) msg.obj;
			// All three checks must hold: the code, a reply object and the exact return text. A
			// null reply falls through to the failure toast rather than throwing.
			if (msg.what == 77830 && resp != null && "The data submitted to complete!".equals(resp.getReturn_code())) {
				Toast.makeText(ActivityAlbumAddMyBaby.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
				setResult(global_result_codes.ADD_MY_BABY_RESULT);
				finish();
			} else {
				Toast.makeText(ActivityAlbumAddMyBaby.this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_album_add_my_baby);
		((TextView) findViewById(R.id.head_title_textview)).setText(R.string.add_baby_text);
		baby_name_edittext = (EditText) findViewById(R.id.baby_name_edittext);
		birthday_textview = (TextView) findViewById(R.id.baby_birthday_textview);
		photo_imageview = (ImageView) findViewById(R.id.baby_photo_imageview);
		baby = (table_album_my_baby) getIntent().getSerializableExtra("baby");
		if (baby != null) {
			((TextView) findViewById(R.id.head_title_textview)).setText(R.string.edit_baby_text);
			baby_name_edittext.setText(baby.getBaby_name());
			birthday_textview.setText(baby.getBirthday());
			// A photo is loaded only when the stored picture name is non-empty; otherwise the
			// image view keeps its layout picture.
			if (baby.getBaby_pic() != null && baby.getBaby_pic().length() > 0)
				utils_common_tools.f_display_Image(this, photo_imageview, "http://203.0.113.10:8080/lovebaby/" + baby.getBaby_pic(),
						R.drawable.default_head_icon, R.drawable.default_head_icon, ImageScaleType.IN_SAMPLE_INT);
		}
		photo_imageview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The gallery result comes back under multi_select_pictures even though only one
				// image is picked, and onActivityResult checks that code.
				startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), global_request_codes.multi_select_pictures);
			}
		});
		findViewById(R.id.head_left_imageview).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(global_result_codes.RESULT_CANCEL);
				finish();
			}
		});
		birthday_textview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The dialog always opens on today's date, even when an existing birthday is
				// already shown.
				Calendar today = Calendar.getInstance();
				new DatePickerDialog(ActivityAlbumAddMyBaby.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// The dialog's month counts from 0, hence the + 1, and zero-padding keeps
						// the text in yyyy-MM-dd form.
						birthday_textview.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
					}
				}, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		// The save button sits where the other screens keep it, on the right of the head bar.
		findViewById(R.id.head_right_imageview).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				f_save_baby();
			}
		});
	}

	private void f_save_baby() {
		String baby_name = baby_name_edittext.getText().toString().trim();
		// Empty until a date is picked in add mode; in edit mode it is pre-filled from the baby.
		String birthday = birthday_textview.getText().toString();
		if (baby_name.length() == 0 || birthday.length() == 0) {
			Toast.makeText(this, getString(R.string.add_baby_input_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		interface_app_add_and_set_my_baby_req req = new interface_app_add_and_set_my_baby_req();
		req.setBaby_id(baby == null ? null : baby.getBaby_id());
		req.setUser_id(PreferencesUtils.getString(this, "user_id"));
		req.setBaby_name(baby_name);
		req.setBirthday(birthday);
		new thread_my_center_update_my_baby(network_handler, req, upload_path).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == global_request_codes.multi_select_pictures && resultCode == RESULT_OK && data != null) {
			// The content Uri is turned into a file path; that path is both previewed here and
			// uploaded on save.
			upload_path = utils_picture_tools.getPathByUri(this, data.getData());
			photo_imageview.setImageBitmap(BitmapFactory.decodeFile(upload_path));
		}
	}
}
