/*
 * Grid adapter over a list of FileProperties that the activity fills with addItem before attaching
 * it. Each cell loads its file through the shared display helper and draws its checkbox from the
 * item's flag. Taps are only forwarded to OnItemClickClass with the position and that cell's
 * checkbox view, so the listener owns every selection change.
 */
package com.dravitix.lovebabies.pictures.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dravitix.lovebabies.commons.utils_common_tools;

import java.util.ArrayList;
import java.util.List;

public class ImgsAdapter extends BaseAdapter {

	List<FileProperties> data; 
	Context context;
	OnItemClickClass onItemClickClass;
	Util util;
	public ImgsAdapter(Context context,OnItemClickClass onItemClickClass) {
		this.context=context;
		this.data=new ArrayList<FileProperties>();
		this.onItemClickClass=onItemClickClass;
		this.util=new Util(context);
	}
	
	
	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, since items are only ever appended.
		return position;
	}
	
	
	
	/**
	 * Does not call notifyDataSetChanged; the activity adds every item before calling setAdapter.
	 */
	public void addItem(FileProperties item){
		this.data.add(item);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflates a cell only when there is no recycled one, and keeps its child views in a
		// Holder tag to skip repeated lookups.
		if(convertView==null){
			convertView=LayoutInflater.from(this.context).inflate(R.layout.picture_select_imgs_item, null);
			holder=new Holder();
			holder.imageView=(ImageView)convertView.findViewById(R.id.imageView1);
			holder.checkBox=(ImageView)convertView.findViewById(R.id.picture_imageview);
			holder.framelayout=(FrameLayout)convertView.findViewById(R.id.picture_framelayout);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		 // Image and checkbox are set on every bind, because a recycled cell still shows the
		 // previous item's picture and state.
		 String file_path="file://"+this.data.get(position).getFile_path();
		 System.out.println("本地图片路径(file_path)：" + file_path);
			utils_common_tools.f_display_Image(context, holder.imageView, file_path, R.drawable.default_image_position, R.drawable.default_image_position, ImageScaleType.IN_SAMPLE_INT);
		if(this.data.get(position).isBl_if_checked()){
			holder.checkBox.setImageResource(R.drawable.interaction_notice_get_contact_checked);
		}else{
			holder.checkBox.setImageResource(R.drawable.interaction_notice_get_contact_unchecked);
		}
		// A new listener each bind captures the current position, so a recycled cell reports the
		// item it now shows.
		convertView.setOnClickListener(new OnPhotoClick(position,holder.checkBox));
		return convertView;
	}
	

	class OnPhotoClick implements View.OnClickListener{
		int position;
		ImageView checkBox;
		public OnPhotoClick(int position,ImageView checkBox) {
			this.position=position;
			this.checkBox=checkBox;
		}
		@Override
		public void onClick(View v) {
			if(ImgsAdapter.this.data!=null&&ImgsAdapter.this.onItemClickClass!=null){
				ImgsAdapter.this.onItemClickClass.OnItemClick(v,position,checkBox);
			}
		}
		
	}
	
	class Holder{
		ImageView imageView;
		ImageView checkBox;
		FrameLayout framelayout;
	}
	
	/**
	 * Receives the tapped cell, its position and the checkbox view so the handler can redraw the
	 * tick itself.
	 */
	public interface OnItemClickClass{
		public void OnItemClick(View v,int Position,ImageView checkBox);
	}

}
