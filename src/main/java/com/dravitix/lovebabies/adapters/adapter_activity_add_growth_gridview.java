/*
 * Backs a grid of photos for adding a growth entry, each cell showing a local file or a drawable
 * resource with an optional delete mark. The caller adds items and passes a Handler and a Bitmap
 * list; getView loads each image through utils_common_tools.f_display_Image, appends bitmaps
 * decoded from resources to that list, and reports taps back through the Handler. A long press
 * turns delete marks on, a later tap turns them off, and a tap on the last cell asks to open the
 * camera or gallery; showDelImage never marks the last cell.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.databases.table_album_gridview_photo_path;
import com.dravitix.lovebabies.structures.fragment_album_gridview_item;

import java.util.List;
import java.util.Vector;

public class adapter_activity_add_growth_gridview extends BaseAdapter{
	/**
	 * What codes of messages sent to the caller's handler, which must switch on these values to
	 * act on them.
	 */
	private static final int message_open_camera_gallery = 0x90007;
	private static final int message_del_image = 0x90006;
	/**
	 * Holder for the cell being bound; reassigned on every getView call.
	 */
	private fragment_album_gridview_item item = null;
	private Vector<table_album_gridview_photo_path> pictures = new Vector<table_album_gridview_photo_path>();
	private LayoutInflater inflater = null;
	private Context context = null;
	/**
	 * True while delete marks are shown; a tap then hides the marks instead of acting.
	 */
	private boolean is_show_del_image=false;
	private Handler handler = null;
	/**
	 * Caller-owned list that receives every bitmap loaded from a resource; when null, nothing is
	 * collected.
	 */
	private List<Bitmap> bitmap_data =null;

	public adapter_activity_add_growth_gridview(Context context, Handler mHandler,List<Bitmap> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.handler = mHandler;
		this.bitmap_data=list;
	}
	@Override
	public int getCount() {
		return pictures.size();
	}
	@Override
	public table_album_gridview_photo_path getItem(int position) {
		return pictures.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void removeItem(int position) {
		pictures.remove(position);
		notifyDataSetChanged();
	}
	
	public void removeAll() {
		if (pictures!=null) {
			pictures.removeAllElements();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Leaves pictures null; addItem creates a new vector on the next add.
	 */
	public void clearData() {
		if (pictures!=null) {
			pictures.clear();
			pictures=null;
		}
	}
	
	public void addItem(table_album_gridview_photo_path item) {
		if (pictures==null) {
			pictures = new Vector<table_album_gridview_photo_path>();
		}
		pictures.add(item);
		notifyDataSetChanged();
	}
	
	
	public void showDelImage(){
		if (pictures!=null&&pictures.size()>0) {
			// Stops before the last item, the cell that opens the camera or gallery; with one item
			// no mark is set, yet the flag still turns on.
			for (int i=0;i<pictures.size()-1;i++) {
				table_album_gridview_photo_path item = pictures.get(i);
				item.setBl_show_del_image(true);
			}
			notifyDataSetChanged();
		}
		is_show_del_image=true;
	}
	
	public void hideDelImage(){
		if (pictures!=null&&pictures.size()>0) {
			for (int i=0;i<pictures.size()-1;i++) {
				table_album_gridview_photo_path item = pictures.get(i);
				item.setBl_show_del_image(false);
			}
			notifyDataSetChanged();
		}
		is_show_del_image=false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// View holder: a recycled cell reuses its tagged holder instead of looking up its views
		// again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_add_growth_gridview_item, parent, false);
			item = new fragment_album_gridview_item();
			ImageView imageView = (ImageView) convertView.findViewById(R.id.fragment_album_gridview_item_pictrue);
			item.setAlbum_pictrue(imageView);
			item.setDel_picture((ImageView) convertView.findViewById(R.id.fragment_delete_item_imageview));
			convertView.setTag(item);
		} else {
			item = (fragment_album_gridview_item) convertView.getTag();
		}
		// The listeners below read the position back from these tags with Integer.parseInt.
		item.getDel_picture().setTag(String.valueOf(position));
		item.getAlbum_pictrue().setTag(String.valueOf(position));
		table_album_gridview_photo_path photo_path = getItem(position);
		// A non-empty image path wins; otherwise the item's resource id is loaded and also serves
		// as its own placeholder and error image.
		if (photo_path.getImage_path()!=null&&photo_path.getImage_path().length()>0) {
			//显示本地图片
			System.out.println("本地图片路径："+photo_path.getImage_path());
			String file_path = "file://"+photo_path.getImage_path();
			System.out.println("本地图片路径(file_path)："+file_path);
			//---------------------设置图片参数------------------------
			utils_common_tools.f_display_Image(context, item.getAlbum_pictrue(), file_path,
					R.drawable.default_image_position, R.drawable.default_image_position,
					ImageScaleType.IN_SAMPLE_INT);
		}else {
			//显示资源图片
			String file_path = "drawable://"+photo_path.getResource_id();
			//---------------------设置图片参数------------------------
			utils_common_tools.f_display_Image(context, item.getAlbum_pictrue(), file_path,
					photo_path.getResource_id(), photo_path.getResource_id(),
					ImageScaleType.IN_SAMPLE_INT,new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							
						}
						
						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							
						}
						
						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap loadedImage) {
							// Every completed resource load adds a bitmap, so binding the same
							// cell again adds another entry.
							if(bitmap_data!=null){
								bitmap_data.add(loadedImage);
								System.out.println("bitmap_data.size:"+bitmap_data.size());
							}
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							
						}
					});
		}
		if (photo_path.isBl_show_del_image()) {
			item.getDel_picture().setVisibility(View.VISIBLE);
		}else {
			item.getDel_picture().setVisibility(View.GONE);
		}
		item.getAlbum_pictrue().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				System.out.println("----convertView OnLongClickListener----");
				showDelImage();
				// The long press is consumed, so the finger's lifting is no click that hides the marks.
				return true;
			}
			
		});
		item.getAlbum_pictrue().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				int position = Integer.parseInt(view.getTag().toString());
				System.out.println("----convertView OnClickListener----"+position);
				if (is_show_del_image) {
					hideDelImage();
				}else {
					// Only the last cell opens the camera or gallery, and only when no delete
					// marks are shown.
					if (position==pictures.size()-1) {
						System.out.println("打开相机相册");
						handler.sendMessage(handler.obtainMessage(message_open_camera_gallery));
					}
				}
			}
		});
		item.getDel_picture().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				int position = Integer.parseInt(view.getTag().toString());
				System.out.println("删除图片   OnClickListener"+position);
				// The position goes in both arg1 and arg2 of the message.
				handler.sendMessage(handler.obtainMessage(message_del_image,position,position));
			}
		});
		return convertView;
	}
	public boolean isIs_show_del_image() {
		return is_show_del_image;
	}
	

}
