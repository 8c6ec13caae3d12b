/*
 * Binds the caller's vector of photo records to a grid of thumbnails from the picture server and
 * reports taps to the caller's handler. The vector is held by reference, so clearData empties it
 * for the caller too. Each cell keeps its image view in the view's tag, so recycled cells skip the
 * lookups.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.databases.table_album_gridview_photo_path;
import com.dravitix.lovebabies.structures.fragment_album_gridview_item;
import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Vector;

/**
 * A growth record's thumbnails, by file name on the picture server; a tap sends the handler a
 * message with arg1 the mode and arg2 the photo's index.
 */
public class adapter_fragment_album_gridview extends BaseAdapter {

	private Vector<table_album_gridview_photo_path> photos;
	private Context context;
	private Handler handler;
	/**
	 * Passed back unchanged as arg1 of each tap message, so one handler can tell the grids apart.
	 */
	private int mode;

	public adapter_fragment_album_gridview(Vector<table_album_gridview_photo_path> photos, Context context, Handler handler, int mode) {
		this.photos = photos;
		this.context = context;
		this.handler = handler;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clearData() {
		photos.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		fragment_album_gridview_item item;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_add_growth_gridview_item, parent, false);
			item = new fragment_album_gridview_item();
			item.setAlbum_pictrue((ImageView) convertView.findViewById(R.id.fragment_album_gridview_item_pictrue));
			// The shared item layout's delete badge is hidden only at inflation; recycled cells
			// come from this adapter, so it stays hidden.
			convertView.findViewById(R.id.fragment_delete_item_imageview).setVisibility(View.GONE);
			convertView.setTag(item);
		} else {
			item = (fragment_album_gridview_item) convertView.getTag();
		}
		// One drawable serves while loading and on failure; IN_SAMPLE_INT subsamples the decode by
		// a whole-number factor.
		utils_common_tools.f_display_Image(context, item.getAlbum_pictrue(),
				"http://203.0.113.10:8080/lovebaby/img/1/" + photos.get(position).getImage_path(), R.drawable.default_image_position,
				R.drawable.default_image_position, ImageScaleType.IN_SAMPLE_INT);
		item.getAlbum_pictrue().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// what 0, arg1 mode, arg2 position; the listener is rebound on each call so a
				// recycled cell sends its new index.
				handler.sendMessage(handler.obtainMessage(0, mode, position));
			}
		});
		return convertView;
	}
}
