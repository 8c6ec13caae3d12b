/*
 * Lists health articles, each row showing a title, a line with source and publish time, and a
 * picture. Records are appended with addItemTail. When a record names a picture, getView builds
 * its URL from a fixed server base plus that name and passes loading to
 * utils_common_tools.f_display_Image; otherwise the row shows the default picture. Each bitmap the
 * loader delivers is added to the list that the caller passed to the constructor, so the caller
 * holds the same list.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.databases.table_health_information;
import com.dravitix.lovebabies.structures.fragment_zsabb_health_item;

import java.util.List;
import java.util.Vector;

public class adapter_fragment_zsabb_health_listview extends BaseAdapter {
	/**
	 * Holder of the row being bound, replaced on every getView call.
	 */
	private fragment_zsabb_health_item item = null;
	/**
	 * Record for the position being bound, overwritten on every getView call.
	 */
	private table_health_information health_info = null;
	private LayoutInflater inflater = null;
	private Vector<table_health_information> list_health = null;
	private Context context = null;
	/**
	 * The caller's own list object. It may be null, in which case loaded bitmaps are not recorded.
	 */
	private List<Bitmap> bitmap_data = null;

	public adapter_fragment_zsabb_health_listview(Context context,List<Bitmap> bitmap_data) {
		list_health = new Vector<table_health_information>();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.bitmap_data = bitmap_data;
	}

	@Override
	public int getCount() {
		return list_health.size();
	}

	@Override
	public Object getItem(int position) {
		return list_health.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void addItemTail(table_health_information item) {
		list_health.add(item);
		notifyDataSetChanged();
	}

	public void removeAll() {
		if (list_health != null) {
			list_health.removeAllElements();
			notifyDataSetChanged();
		}
	}

	/**
	 * Has no null check, so it must be called once, as the last call. getCount and getItem read
	 * the vector afterwards, and a second call throws NullPointerException.
	 */
	public void destoryDatas() {
		list_health.clear();
		list_health = null;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		health_info = (table_health_information) getItem(position);
		if (row == null) {
			row = inflater.inflate(R.layout.fragment_zsabb_health_item,
					parent, false);
			item = new fragment_zsabb_health_item();
			TextView textview_health_title = (TextView) row
					.findViewById(R.id.health_title_textview);

			TextView textview_from_title = (TextView) row
					.findViewById(R.id.health_from_textview);

			ImageView imageview_health_pic = (ImageView) row
					.findViewById(R.id.health_pic_imageview);

			item.setTextview_health_title(textview_health_title);
			item.setImageview_health_pic(imageview_health_pic);
			item.setTextview_from_title(textview_from_title);
			row.setTag(item);
		} else {
			item = (fragment_zsabb_health_item) row.getTag();
		}

		item.getTextview_health_title().setText(health_info.getTitle());
		// The Chinese prefix means "from", followed by source and publish time separated by a
		// space. Java string concatenation prints a null source or time as "null".
		item.getTextview_from_title().setText(
				"来自" + health_info.getSource() + " "
						+ health_info.getPublish_time());
		// A null or empty picture name skips the network load and resets the image, because a
		// recycled row may still show a previous article's picture.
		if(health_info.getPic_name() != null && health_info.getPic_name().length() > 0){
			String imgurl = "http://203.0.113.1:8080/lovebaby/" + health_info.getPic_name();
			// Of the listener callbacks, only completion does anything; start, failure and
			// cancellation are ignored.
			utils_common_tools.f_display_Image(context, item.getImageview_health_pic(), imgurl, R.drawable.default_image_position, R.drawable.default_image_position, ImageScaleType.IN_SAMPLE_INT, new ImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// Each bitmap is kept once, however often its row comes back.
					if(bitmap_data != null && !bitmap_data.contains(loadedImage)){
						bitmap_data.add(loadedImage);
						System.out.println("bitmap_data.size:"+bitmap_data.size());
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}else{
			item.getImageview_health_pic().setImageResource(R.drawable.default_image_position);
		}

		return row;
	}
}
