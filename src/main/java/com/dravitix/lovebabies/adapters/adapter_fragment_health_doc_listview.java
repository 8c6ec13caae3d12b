/*
 * Shows health-document records in a list, one row each with baby name, temperature, check result,
 * remark and date. Rows are appended one at a time through addItem; removeAll empties them, and
 * clearData drops the vector. getView colours the temperature red when the numeric temperature
 * code falls outside 35 to 37.5. It colours the name by the baby's sex code, and for the date it
 * keeps only the part of check_time before the first space.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.databases.table_health_doc;
import com.dravitix.lovebabies.structures.fragment_health_doc_item;

import java.util.List;
import java.util.Vector;

public class adapter_fragment_health_doc_listview extends BaseAdapter
{
	// 定义变量
	private fragment_health_doc_item item = null;
	/**
	 * Record being drawn, reassigned at the start of each getView call.
	 */
	private table_health_doc health_info = null;
	private LayoutInflater inflater = null;
	private Vector<table_health_doc> list_health_doc = null;
	private Context context = null;

	// 初始化Adapter的数据源
	public adapter_fragment_health_doc_listview(Context context, List<Bitmap> bitmap)
	{
		// The adapter starts with no rows; records arrive only through addItem.
		list_health_doc = new Vector<table_health_doc>();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() 
	{
		return list_health_doc.size();
	}

	@Override
	public Object getItem(int location) 
	{
		return list_health_doc.get(location);
	}

	@Override
	public long getItemId(int location)
	{
		// Every row reports id 0, so the id does not tell records apart.
		return 0;
	}
	
	public void addItem(table_health_doc item)
	{
		// Each call notifies on its own, so adding n records triggers n redraw notifications.
		list_health_doc.add(item);
		this.notifyDataSetChanged();
	}
	
	public void removeAll()
	{
		if (list_health_doc != null)
		{
			list_health_doc.removeAllElements();
			this.notifyDataSetChanged();
		}
	}
	
	public void clearData()
	{
		if (list_health_doc != null)
		{
			// Clears the vector first, then sets it to null whether or not it was already null.
			list_health_doc.clear();
		}
		list_health_doc = null;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent)
	{
		health_info = (table_health_doc)getItem(location);
		
		View view = convertView;
		if (view == null)
		{
			// Passing parent with attachToRoot false lets the row's root layout parameters apply
			// without adding it to the list.
			view = inflater.inflate(R.layout.fragment_health_doc_item_new, parent, false);
			item = new fragment_health_doc_item();
			TextView textview_healthdoc_baby_name = (TextView) view.findViewById(R.id.health_doc_item_baby_name_textview);
			TextView textview_healthdoc_temperature = (TextView) view.findViewById(R.id.health_doc_item_temperature_textview);
			TextView textview_healthdoc_remark = (TextView) view.findViewById(R.id.health_doc_item_remark_textview);
			TextView textview_healthdoc_note = (TextView) view.findViewById(R.id.health_doc_item_note_textview);
			TextView textview_healthdoc_date = (TextView) view.findViewById(R.id.health_doc_item_date_textview);
			item.setTextview_healthdoc_baby_name(textview_healthdoc_baby_name);
			item.setTextview_healthdoc_temperature(textview_healthdoc_temperature);
			item.setTextview_healthdoc_note(textview_healthdoc_note);
			item.setTextview_healthdoc_remark(textview_healthdoc_remark);
			item.setTextview_healthdoc_date(textview_healthdoc_date);
			view.setTag(item);
		}
		else
		{
			item = (fragment_health_doc_item) view.getTag();
		}
		item.getTextview_healthdoc_baby_name().setText(health_info.getBaby_name());
		item.getTextview_healthdoc_note().setText(health_info.getCheck_result());
		item.getTextview_healthdoc_remark().setText(health_info.getRemark());
		item.getTextview_healthdoc_temperature().setText(health_info.getTemperature());

		String check_time = health_info.getCheck_time();
		// Keeps the text before the first space; for a date followed by a time, only the date is
		// shown. A null or empty value shows as blank.
		if (check_time != null && check_time.length() > 0)
		{
			check_time = check_time.split(" ")[0];
		}
		else
		{
			check_time = "";
		}
		item.getTextview_healthdoc_date().setText(check_time);
		
		// Starts as normal, so an empty or unparsable temperature code leaves the text black; a
		// parse failure is caught below.
		boolean is_normal = true;
		try
		{
			String temperature = health_info.getTemperature_code();
			if (!TextUtils.isEmpty(temperature))
			{
				double dTemp = Double.parseDouble(temperature);
				// The bounds themselves count as normal: 35 and 37.5 stay black, while 37.6 or
				// 34.9 turn red. The shown text comes from getTemperature, but the test reads
				// getTemperature_code.
				if (dTemp > 37.5 || dTemp < 35)
				{
					is_normal = false;
				}
			}
		}
		catch (Exception e)
		{
		}
		if (!is_normal)
		{
			item.getTextview_healthdoc_temperature().setTextColor(context.getResources().getColor(R.color.healthdoc_red));
		}
		else
		{
			item.getTextview_healthdoc_temperature().setTextColor(context.getResources().getColor(R.color.black));
		}
		
		// Sex code "2" gets the girl colour; any other value, including empty, gets the boy
		// colour.
		if (!TextUtils.isEmpty(health_info.getBaby_sex()) && health_info.getBaby_sex().equals("2"))
		{
			item.getTextview_healthdoc_baby_name().setTextColor(context.getResources().getColor(R.color.red_girl_textcolor));
		}
		else
		{
			item.getTextview_healthdoc_baby_name().setTextColor(context.getResources().getColor(R.color.blue_boy_textcolor));
		}
		
		return view;
	}
}
