/*
 * Shows the addresses in the intent's images array as swipeable pages, starting at image_index,
 * with a position line such as 3/10 that the page listener keeps in step. Each page loads its
 * picture through the image loader and, once loading completes, records the bitmap in
 * loaded_pictures. The save button looks up the current page's address there, so a page can be
 * saved only after its picture has finished loading.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.threads.thread_save_file;
import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片浏览：intent 的 images（图片地址）从 image_index 开始，左右翻页；可把当前图片保存到本机
 */
public class ActivityImagePhotoView extends Activity {

	private String[] images;
	private ViewPager photo_pager;
	private TextView index_textview;
	/** The pictures loaded so far, by address. */
	private Map<String, Bitmap> loaded_pictures = new HashMap<String, Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_photo_view);
		images = getIntent().getExtras().getStringArray("images");
		index_textview = (TextView) findViewById(R.id.photo_view_index_textview);
		photo_pager = (ViewPager) findViewById(R.id.photo_view_pager);
		photo_pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's view is itself the key object returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView photo = new ImageView(ActivityImagePhotoView.this);
				container.addView(photo);
				utils_common_tools.f_display_Image(ActivityImagePhotoView.this, photo, images[position],
						R.drawable.default_image_position, R.drawable.default_image_position, ImageScaleType.IN_SAMPLE_INT,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// position is captured when the page is made, so the bitmap is
								// stored under that page's address even if loading finishes after
								// the user has swiped away.
								loaded_pictures.put(images[position], loadedImage);
							}
						});
				return photo;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		photo_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				f_show_index(position);
			}
		});
		// Bundle.getInt gives 0 when the extra is missing. The index line is set directly here
		// because the page listener is not relied on to report the starting page.
		int image_index = getIntent().getExtras().getInt("image_index");
		photo_pager.setCurrentItem(image_index);
		f_show_index(image_index);

		findViewById(R.id.photo_view_save_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				f_save_shown_picture();
			}
		});
	}

	private void f_show_index(int position) {
		// Positions count from 0, so the first of five pictures reads 1/5.
		index_textview.setText((position + 1) + "/" + images.length);
	}

	/** Saves the shown picture, once it has loaded, under the app's pictures folder by its file name. */
	private void f_save_shown_picture() {
		String image = images[photo_pager.getCurrentItem()];
		Bitmap picture = loaded_pictures.get(image);
		if (picture == null) {
			Toast.makeText(this, getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
			return;
		}
		File folder = new File(getExternalFilesDir(null), "pictures");
		// The file name is everything after the last slash, so .../photos/b.jpg saves as b.jpg; an
		// address with no slash is used whole. The write runs on its own thread, so the toast
		// below appears before it finishes.
		new thread_save_file(picture, image.substring(image.lastIndexOf('/') + 1),
				folder.getPath()).start();
		Toast.makeText(this, getString(R.string.picture_saved) + folder.getPath(), Toast.LENGTH_SHORT).show();
	}
}
