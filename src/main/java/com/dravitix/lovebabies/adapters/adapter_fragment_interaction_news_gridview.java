/*
 * Supplies grid cells for news items, each with a square picture, publish date, shortened title,
 * organisation name and content. Items are appended through addItem, and each addition notifies
 * the grid. The caller gives the cell width in the constructor; getView sets the picture's sides
 * to that width minus 5dp and the cell itself to the full width. An item with a video path shows a
 * fixed drawable instead of its remote picture, and both load through
 * utils_common_tools.f_display_Image.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.commons.utils_density_transform;
import com.dravitix.lovebabies.databases.table_interaction_news;
import com.dravitix.lovebabies.structures.fragment_interaction_news_item_c;

import java.util.Vector;

public class adapter_fragment_interaction_news_gridview extends BaseAdapter 
{
	/**
	 * Row holder taken from the view tag; getView reassigns it on each call.
	 */
	private fragment_interaction_news_item_c item = null;
	private Vector<table_interaction_news> news_list = new Vector<table_interaction_news>();
	private LayoutInflater inflater = null;
	private Context context = null;
	/**
	 * Cell width from the caller, used both as the cell width and as the base for the picture's
	 * side length.
	 */
	private int image_width;

	public adapter_fragment_interaction_news_gridview(Context context, int width)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.image_width = width;
	}

	@Override
	public int getCount()
	{
		return news_list.size();
	}

	@Override
	public table_interaction_news getItem(int location)
	{
		return news_list.get(location);
	}

	@Override
	public long getItemId(int position)
	{
		// Every cell reports id 0.
		return 0;
	}
	
	public void addItem(table_interaction_news news_item)
	{
		news_list.add(news_item);
		this.notifyDataSetChanged();
	}
	
	public void removeAll()
	{
		if (news_list != null)
		{
			// Keeps the vector so items can be added again afterwards.
			news_list.removeAllElements();
			this.notifyDataSetChanged();
		}
	}
	
	public void clearData()
	{
		// Sets news_list to null after emptying it; removeAll then skips its work.
		if (news_list != null)
		{
			news_list.clear();
			news_list = null;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		// Child views are looked up only for a newly inflated cell; recycled cells reuse the
		// holder from their tag.
		if (view == null)
		{
			view = inflater.inflate(R.layout.z_fragment_interaction_news_listview_item, parent, false);
			item = new fragment_interaction_news_item_c();
			ImageView imageView = (ImageView) view.findViewById(R.id.fragment_news_pic_imageview);
			TextView date_textview = (TextView) view.findViewById(R.id.fragment_news_date_textview);
			TextView title_textview = (TextView) view.findViewById(R.id.fragment_news_title_textview);
			TextView orgname_textview = (TextView) view.findViewById(R.id.fragment_news_org_textview);
			TextView content_textview = (TextView) view.findViewById(R.id.fragment_news_content_textview);
			ImageButton video_button = (ImageButton) view.findViewById(R.id.activity_interaction_news_detail_video_btn);
			item.setCmd_imageview_news_picture(imageView);
			item.setCmd_textview_news_content(content_textview);
			item.setCmd_textview_news_date(date_textview);
			item.setCmd_textview_news_title(title_textview);
			item.setCmd_video_play_button(video_button);
			item.setCmd_textview_orgname(orgname_textview);
			view.setTag(item);
		}
		else
		{
			item = (fragment_interaction_news_item_c) view.getTag();
		}
		table_interaction_news news_item = getItem(position);
		
		String content = news_item.getNews_content();
		// Content longer than 20 characters becomes its first 20 plus "..", e.g. a 25-character
		// text shows 20 characters and "..". Text of exactly 20 stays whole, and null becomes
		// empty.
		if (content != null && content.length() > 20)
		{
			content = content.substring(0, 20) + "..";
		}
		else if (content == null)
		{
			content = "";
		}
		String titile = news_item.getNews_title();
		// Same shortening as the content, with a limit of 10 characters.
		if (titile != null && titile.length() > 10)
		{
			titile = titile.substring(0, 10) + "..";
		}
		else if (titile == null)
		{
			titile = "";
		}
		String org_name = news_item.getNews_org_name();
		// Organisation names use the same 10-character limit and empty fallback.
		if (org_name != null && org_name.length() > 10)
		{
			org_name = org_name.substring(0, 10) + "..";
		}
		else if (org_name == null)
		{
			org_name = "";
		}

		item.getCmd_textview_news_content().setText(content);
		item.getCmd_textview_news_date().setText(news_item.getPublish_time());
		item.getCmd_textview_news_title().setText(titile);
		item.getCmd_textview_orgname().setText(org_name);
		// Tags the picture view with the position as text, e.g. "3", replacing the tag a recycled
		// cell carried.
		item.getCmd_imageview_news_picture().setTag(String.valueOf(position));
		
		String imageurl = "";
		if (news_item.getVideo_path() != null && news_item.getVideo_path().length() > 0)
		{
			imageurl = "drawable://2130837603";
		}
		else
		{
			// Otherwise the item's picture path is appended to a fixed server base URL.
			imageurl = "http://203.0.113.10:8080/lovebaby/" + news_item.getPicture_path();
		}
		
		ViewGroup.LayoutParams image_params = item.getCmd_imageview_news_picture().getLayoutParams();
		// Width and height are set alike, so the picture stays square; e.g. with image_width 300
		// and dip2px returning 10, each side is 290.
		image_params.width = image_width - utils_density_transform.dip2px(context, 5);
		image_params.height = image_width - utils_density_transform.dip2px(context, 5);
		// Loading uses the default placeholder drawable in both resource arguments and the
		// IN_SAMPLE_INT scale type.
		utils_common_tools.f_display_Image(context, item.getCmd_imageview_news_picture(), imageurl, R.drawable.default_image_position,
				R.drawable.default_image_position, ImageScaleType.IN_SAMPLE_INT);
		

		// Changes the cell's own layout parameters, which inflating with parent supplied, to the
		// full image_width.
		ViewGroup.LayoutParams param = view.getLayoutParams();
		param.width = image_width;

		return view;
	}
}
