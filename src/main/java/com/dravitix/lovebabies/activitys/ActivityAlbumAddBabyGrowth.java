/*
 * Builds one growth record for a baby and posts it. On start it asks for the user's babies on a
 * background thread. network_handler takes that reply and makes the first baby the chosen one;
 * later it takes the posting reply, opens the new record and closes this screen. The picture grid
 * ends with an "add" cell, and tapping it reaches pictures_handler, which opens a folder list and
 * then the picker. The picker's result puts the chosen files before that cell, and a single chosen
 * picture also goes to the rotate screen. Its turn is kept in rotations until posting, when
 * f_upload_path writes a turned copy for it.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.adapters.adapter_activity_add_growth_gridview;
import com.dravitix.lovebabies.commons.utils_picture_tools;
import com.dravitix.lovebabies.contants.global_result_codes;
import com.dravitix.lovebabies.databases.table_album_gridview_photo_path;
import com.dravitix.lovebabies.databases.table_album_my_baby;
import com.dravitix.lovebabies.pictures.select.FileTraversal;
import com.dravitix.lovebabies.pictures.select.ImgsActivity;
import com.dravitix.lovebabies.pictures.select.Util;
import com.dravitix.lovebabies.structures.interface_app_add_baby_growth_req;
import com.dravitix.lovebabies.structures.interface_app_add_baby_growth_resp;
import com.dravitix.lovebabies.structures.interface_app_get_my_baby_req;
import com.dravitix.lovebabies.structures.interface_app_get_my_baby_resp;
import com.dravitix.lovebabies.threads.thread_album_add_baby_growth;
import com.dravitix.lovebabies.threads.thread_album_get_my_baby_list;
import com.example.loveBaby.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录成长：选宝宝，写下文字、身高和体重，从相册的文件夹里选最多九张照片（只选一张时可以先旋转），
 * 发布后打开这条记录
 */
public class ActivityAlbumAddBabyGrowth extends Activity {

	private TextView baby_textview;
	private EditText word_edittext;
	private EditText height_edittext;
	private EditText weight_edittext;
	private adapter_activity_add_growth_gridview pictures_adapter;
	private List<Bitmap> bitmap_data = new ArrayList<Bitmap>();
	/**
	 * Replaced by the list in the baby-list reply. f_choose_baby builds its names in this list's
	 * order, so the dialog's index picks the same entry back out.
	 */
	private List<table_album_my_baby> babies = new ArrayList<table_album_my_baby>();
	/**
	 * Stays null until the reply holds at least one baby or the user picks one, and f_post_growth
	 * refuses to post while it is null.
	 */
	private table_album_my_baby baby = null;
	/** The degrees each picture is turned by, from ActivityRotateImage. */
	private Map<String, Integer> rotations = new HashMap<String, Integer>();
	/**
	 * Read once from preferences and sent with both the baby-list request and the posting request.
	 */
	private String user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_album_add_baby_growth);
		user_id = PreferencesUtils.getString(this, "user_id");
		((TextView) findViewById(R.id.head_title_textview)).setText(getString(R.string.title_add_growth));
		findViewById(R.id.head_left_imageview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.head_right_imageview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				f_post_growth();
			}
		});
		baby_textview = (TextView) findViewById(R.id.add_growth_baby_textview);
		word_edittext = (EditText) findViewById(R.id.add_growth_word_edittext);
		height_edittext = (EditText) findViewById(R.id.add_growth_height_edittext);
		weight_edittext = (EditText) findViewById(R.id.add_growth_weight_edittext);
		baby_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				f_choose_baby();
			}
		});
		// The grid starts with only the add cell, which carries a drawable resource id instead of
		// an image path. The adapter gets pictures_handler so that its cells can ask for pictures
		// to be added or removed.
		pictures_adapter = new adapter_activity_add_growth_gridview(this, pictures_handler, bitmap_data);
		table_album_gridview_photo_path add_cell = new table_album_gridview_photo_path();
		add_cell.setResource_id(R.drawable.album_add_picture);
		pictures_adapter.addItem(add_cell);
		((GridView) findViewById(R.id.add_growth_pictures_gridview)).setAdapter(pictures_adapter);

		interface_app_get_my_baby_req req = new interface_app_get_my_baby_req();
		req.setUser_id(user_id);
		// The list comes back on network_handler as 65537; until then the baby line stays empty.
		new thread_album_get_my_baby_list(this, network_handler, req).start();
	}

	private void f_choose_baby() {
		// Names are built in list order so that the dialog's which index maps straight to
		// babies.get(which).
		String[] names = new String[babies.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = babies.get(i).getBaby_name();
		new AlertDialog.Builder(this).setTitle(getString(R.string.add_growth_choose_baby))
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						f_set_baby(babies.get(which));
					}
				}).show();
	}

	private void f_set_baby(table_album_my_baby chosen) {
		baby = chosen;
		baby_textview.setText(baby.getBaby_name());
	}

	/** The picture folders on the device; the one chosen opens in the picker. */
	private void f_choose_folder() {
		final List<FileTraversal> folders = new Util(this).LocalImgFileList();
		if (folders.isEmpty()) {
			Toast.makeText(this, getString(R.string.add_growth_no_pictures), Toast.LENGTH_SHORT).show();
			return;
		}
		String[] names = new String[folders.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = folders.get(i).filename + "（" + folders.get(i).filecontent.size() + "）";
		new AlertDialog.Builder(this).setTitle(getString(R.string.add_growth_choose_folder))
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ActivityAlbumAddBabyGrowth.this, ImgsActivity.class);
						intent.putExtra("data", folders.get(which));
						// The picker is told how many pictures the grid already holds, which is
						// the count minus the add cell. With three pictures plus the add cell,
						// getCount() is 4 and 3 is passed.
						intent.putExtra("parent_image_count", pictures_adapter.getCount() - 1);
						startActivityForResult(intent, 86017);
					}
				}).show();
	}

	private Handler pictures_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0x90007 from the adapter opens the folder list, and 0x90006 removes the cell at
			// position arg1.
			if (msg.what == 0x90007)
				f_choose_folder();
			else if (msg.what == 0x90006)
				pictures_adapter.removeItem(msg.arg1);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are told apart by result code alone, not by request code. 86019 carries the
		// picked paths in the files extra.
		if (resultCode == 86019) {
			ArrayList<String> files = data.getStringArrayListExtra("files");
			// the pictures go before the "add" cell, the last
			table_album_gridview_photo_path add_cell = pictures_adapter.getItem(pictures_adapter.getCount() - 1);
			// Taking the add cell off and putting it back after the new paths keeps it last.
			// Because of that, getCount() - 1 stays the number of real pictures everywhere else in
			// this class.
			pictures_adapter.removeItem(pictures_adapter.getCount() - 1);
			for (String file : files) {
				table_album_gridview_photo_path picture = new table_album_gridview_photo_path();
				picture.setImage_path(file);
				pictures_adapter.addItem(picture);
			}
			pictures_adapter.addItem(add_cell);
			// Only a single pick goes to the rotate screen, so pictures picked several at a time
			// are uploaded without turning.
			if (files.size() == 1)
				startActivityForResult(new Intent(this, ActivityRotateImage.class).putExtra("pic_path", files.get(0)), 10007);
		} else if (resultCode == global_result_codes.RESULT_ROTATE_IMAGE) {
			// Keyed by path, so turning the same file again overwrites the earlier degrees. A
			// reply without rotate_degree stores 0, which f_upload_path treats as not turned.
			rotations.put(data.getStringExtra("pic_path"), data.getIntExtra("rotate_degree", 0));
		}
	}

	/** The picture's path, or that of a turned copy when it was turned. */
	private String f_upload_path(String path) throws IOException {
		Integer degrees = rotations.get(path);
		// A path that was never turned, or was turned by whole turns such as 360 or -720 (both
		// give 0 with %), is sent as it is, and no copy is made.
		if (degrees == null || degrees % 360 == 0)
			return path;
		Bitmap picture = BitmapFactory.decodeFile(path);
		Matrix turn = new Matrix();
		turn.postRotate(degrees);
		// The copy's name drops only the last extension of the file name, so x/a.b.png becomes
		// turned_a.b.jpg in the cache folder. Turning the same file again writes over the same
		// copy.
		File turned = new File(getCacheDir(), "turned_" + new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
		// The rotation matrix is applied to the whole bitmap, and the new bitmap gets the turned
		// size: a 400×300 picture turned by 90 comes out 300×400.
		utils_picture_tools.saveBitmap(Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), turn, true),
				turned.getPath());
		return turned.getPath();
	}

	private void f_post_growth() {
		// A baby and non-blank text are required; height and weight may be left empty.
		if (baby == null || word_edittext.getText().toString().trim().length() == 0) {
			Toast.makeText(this, getString(R.string.add_growth_text_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		StringBuilder upload_paths = new StringBuilder();
		try {
			// The loop stops before the last cell, which is the add cell. Paths are joined with
			// commas, so a.jpg plus a turned b.png gives a.jpg,<cache>/turned_b.jpg, and no
			// pictures gives an empty string.
			for (int i = 0; i < pictures_adapter.getCount() - 1; i++)
				upload_paths.append(i == 0 ? "" : ",").append(f_upload_path(pictures_adapter.getItem(i).getImage_path()));
		} catch (IOException e) {
			Toast.makeText(this, getString(R.string.get_pic_failed), Toast.LENGTH_SHORT).show();
			return;
		}
		interface_app_add_baby_growth_req req = new interface_app_add_baby_growth_req();
		req.setUser_id(user_id);
		req.setBaby_id(baby.getBaby_id());
		req.setWord_record(word_edittext.getText().toString().trim());
		req.setHeight(height_edittext.getText().toString().trim());
		req.setWeight(weight_edittext.getText().toString().trim());
		new thread_album_add_baby_growth(network_handler, req, upload_paths.toString()).start();
	}

	private Handler network_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 65537 is the baby list. A null or empty list leaves the chosen baby unchanged.
			if (msg.what == 65537) {
				babies = ((interface_app_get_my_baby_resp) msg.obj).getList();
				if (babies != null && !babies.isEmpty())
					f_set_baby(babies.get(0));
			} else if (msg.what == 65540) {
				// 65540 is a finished post; the reply's record id opens the detail screen, and
				// this screen then closes.
				Intent detail = new Intent(ActivityAlbumAddBabyGrowth.this, ActivityNotifiedViewGrowthInfo.class);
				detail.putExtra("record_id", ((interface_app_add_baby_growth_resp) msg.obj).getRecord_id());
				startActivity(detail);
				finish();
			} else {
				// Every other code, including a failure of either request, shows the same toast.
				Toast.makeText(ActivityAlbumAddBabyGrowth.this, getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
