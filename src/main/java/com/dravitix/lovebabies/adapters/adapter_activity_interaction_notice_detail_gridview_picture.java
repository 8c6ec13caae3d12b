/*
 * Serves as a grid adapter over a caller-owned list of relative picture paths. Each cell loads its
 * picture from the server with the image loader. Every completed load appends its bitmap to the
 * caller's bitmap list, so that list fills in the order loads finish, not in grid order.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.structures.activity_interaction_notice_detail_picture_item;
import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/** A notice's thumbnails, three to a row; each loaded bitmap goes to the caller's list. */
public class adapter_activity_interaction_notice_detail_gridview_picture extends BaseAdapter {

	private Context context;
	private List<String> picture_paths;
	private List<Bitmap> bitmap_data;

	public adapter_activity_interaction_notice_detail_gridview_picture(Context context, List<String> picture_paths,
			List<Bitmap> bitmap_data) {
		this.context = context;
		// Both lists are kept by reference, so clearData also empties the caller's path list.
		this.picture_paths = picture_paths;
		this.bitmap_data = bitmap_data;
	}

	@Override
	public int getCount() {
		// A null path list counts as zero pictures.
		return picture_paths == null ? 0 : picture_paths.size();
	}

	@Override
	public Object getItem(int position) {
		return picture_paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clearData() {
		if (picture_paths != null)
			picture_paths.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		activity_interaction_notice_detail_picture_item item;
		// The holder stored as the view's tag saves a findViewById call whenever a cell is
		// recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_interaction_notice_detail_gridview_item, parent, false);
			item = new activity_interaction_notice_detail_picture_item();
			item.setCmd_imageview_picture((ImageView) convertView.findViewById(R.id.notice_detail_picture_imageview));
			convertView.setTag(item);
		} else {
			item = (activity_interaction_notice_detail_picture_item) convertView.getTag();
		}
		utils_common_tools.f_display_Image(context, item.getCmd_imageview_picture(),
				"http://203.0.113.10:8080/lovebaby/" + picture_paths.get(position), R.drawable.default_image_position,
				R.drawable.default_image_position, ImageScaleType.IN_SAMPLE_INT, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The bitmap list may be null, in which case loaded bitmaps are simply not
						// collected.
						if (bitmap_data != null)
							bitmap_data.add(loadedImage);
					}
				});
		return convertView;
	}
}
