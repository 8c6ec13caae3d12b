/*
 * Shows a picture passed in by the caller and lets the user preview it turned in 90-degree steps,
 * then hands back the chosen angle instead of a changed image. onCreate reads the "pic_uri" extra
 * (decoded as a thumbnail) and the "pic_path" extra (decoded from the path); a non-empty path
 * replaces the uri bitmap. The two rotate buttons share rotate_degree, and each click animates the
 * view from 0 to the new total. The right header button calls f_save_image, which returns the
 * original path and uri plus "rotate_degree" under RESULT_ROTATE_IMAGE. The left button returns
 * RESULT_CANCEL, and onDestroy recycles the bitmap.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.commons.utils_picture_tools;
import com.dravitix.lovebabies.contants.global_result_codes;

//旋转图片的类
public class ActivityRotateImage extends Activity {
	private ImageView head_btn_left,head_btn_right;
	private TextView head_title;

	/**
	 * Stays null when the caller sends no "pic_path" extra; it is still put back into the result
	 * unchanged.
	 */
	private String pic_path;// 需要调整的图片的地址
	private Uri pic_uri;// 后调整的图片的uri
	private Bitmap bmp = null;// 要调整的图片
	private Button rotate_left_btn, rotate_right_btn;
	/**
	 * Signed angle in degrees kept in -270..270 by Java's remainder, which keeps the sign: four
	 * left clicks go -90, -180, -270, then -360 % 360 = 0.
	 */
	private int rotate_degree;// 当前调整的角度

	private ImageView rotate_imageview;// 要调整的图片的控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_rotate_image);

		init_top_bar();// 初始化上面的栏目
		// 获取一下信息
		rotate_imageview = (ImageView) this.findViewById(R.id.rotate_imageview);
		rotate_left_btn = (Button) this.findViewById(R.id.rotate_left_btn);
		rotate_right_btn = (Button) this.findViewById(R.id.rotate_right_btn);

		pic_path = this.getIntent().getStringExtra("pic_path");
		System.out.println("pic_path-->" + pic_path);
		pic_uri = this.getIntent().getParcelableExtra("pic_uri");
		System.out.println("pic_uri-->" + pic_uri);
		if (pic_uri != null) {
			System.out.println(pic_uri.getPath());
			try {
				// A failed uri decode is only printed, so bmp stays null unless a path follows.
				bmp = utils_picture_tools.getThumbnailByUri(this, pic_uri, 400);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (pic_path != null && pic_path.length() > 0) {
			// Runs after the uri branch, so when both extras are present the path-decoded bitmap
			// is the one shown and recycled.
			bmp = utils_picture_tools.getBitmapByPath(pic_path, 400, 400);
		}
		System.out.println("--------------------------------");
		if (bmp != null) {
			System.out.println(bmp.getHeight());
			System.out.println(bmp.getWidth());
		}
		System.out.println("--------------------------------");
		// 初始化图片控件
		if (bmp == null) {
			Toast.makeText(this, this.getString(R.string.get_pic_failed),
					Toast.LENGTH_SHORT).show();
			// finish() only asks for the activity to close; the rest of onCreate still runs, with
			// a null bitmap set on the view.
			this.finish();
		}
		rotate_imageview.setImageBitmap(bmp);

		rotate_left_btn.setOnClickListener(new OnClickListener() {// 图片向左旋转
			@Override
			public void onClick(View arg0) {
				rotate_degree -= 90;
				rotate_degree = rotate_degree % 360;
				System.out.println("rotate_degree:" + rotate_degree);
				// Each animation starts from the unrotated pose, not the previous one: after two
				// right clicks the second sweep runs 0 to 180. setFillAfter keeps the view at the
				// end angle, since only the preview turns and the bitmap is untouched.
				RotateAnimation rotateAnimation = new RotateAnimation(0,
						rotate_degree, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setFillAfter(true);
				rotate_imageview.startAnimation(rotateAnimation);
			}
		});

		rotate_right_btn.setOnClickListener(new OnClickListener() {// 图片向右旋转
			@Override
			public void onClick(View arg0) {
				rotate_degree += 90;
				rotate_degree = rotate_degree % 360;
				System.out.println("rotate_degree:" + rotate_degree);
				RotateAnimation rotateAnimation = new RotateAnimation(0,
						rotate_degree, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setFillAfter(true);
				rotate_imageview.startAnimation(rotateAnimation);
			}
		});
	}

	/**
	 * @Description:初始化上面的栏目
	 * @return void
	 */
	private void init_top_bar() {
		this.head_btn_right = (ImageView)this.findViewById(R.id.head_right_imageview);
		this.head_btn_left = (ImageView)this.findViewById(R.id.head_left_imageview);
		this.head_title = (TextView)this.findViewById(R.id.head_title_textview);
		this.head_title.setText(this.getString(R.string.title_edit_pic));

		this.head_btn_left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(global_result_codes.RESULT_CANCEL);
				finish();
			}
		});

		this.head_btn_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				f_save_image();
			}
		});
	}

	/**
	 * @Description:保存编辑后的图片
	 * @return void
	 */
	private void f_save_image() {// 保存图片
		// The click handlers already keep the value within -270..270, so this leaves it unchanged;
		// the caller gets a signed angle and must apply it to the image itself.
		rotate_degree %= 360;
		Intent data = new Intent();
		data.putExtra("pic_path", pic_path);
		data.putExtra("pic_uri", pic_uri);
		data.putExtra("rotate_degree", rotate_degree);
		this.setResult(global_result_codes.RESULT_ROTATE_IMAGE, data);// 编辑成功
		this.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The bitmap is created here, so it is recycled here once the view is being torn down.
		if (bmp != null)
			bmp.recycle();
		if (this.head_btn_right != null) {
			this.head_btn_right.destroyDrawingCache();
		}
		if (this.head_btn_left != null) {
			this.head_btn_left.destroyDrawingCache();
		}
		if (this.rotate_imageview != null) {
			this.rotate_imageview.destroyDrawingCache();
		}
		super.onDestroy();
	}
}
