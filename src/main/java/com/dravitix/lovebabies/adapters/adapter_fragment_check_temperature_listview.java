/*
 * Backs a list of temperature-gun records and draws each row as the record's code in brackets with
 * a thermometer icon. A selected row gets red text and the selected icon; any other row gets black
 * text and the normal icon. refesh loads a new set of records and marks any whose MAC matches
 * FragmentCheckNew.temperature_gun. The two setSelectedGun overloads then move the flag by
 * position or by MAC and clear it on all other rows. Each change to rows or flags calls
 * notifyDataSetChanged so the ListView redraws.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.databases.table_check_gun;
import com.dravitix.lovebabies.fragments.FragmentCheckNew;
import com.dravitix.lovebabies.structures.fragment_check_gun_item;

import java.util.List;
import java.util.Vector;

public class adapter_fragment_check_temperature_listview extends BaseAdapter
{
	// 定义变量
	private table_check_gun gun = null;
	/**
	 * Row holder taken from the view tag; getView reassigns it on each call, so it only refers to
	 * the last row drawn.
	 */
	private fragment_check_gun_item item = null;
	private LayoutInflater inflater = null;
	/**
	 * Backing rows; a row's index in this vector is also its item id.
	 */
	private Vector<table_check_gun> list_gun = new Vector<table_check_gun>();
	private Context context = null;

	public adapter_fragment_check_temperature_listview(Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return list_gun.size();
	}

	@Override
	public Object getItem(int location)
	{
		return list_gun.get(location);
	}

	@Override
	public long getItemId(int location)
	{
		return location;
	}

	/**
	 * Empties the rows but keeps the vector, so the adapter can be filled again afterwards.
	 */
	public void removeAll()
	{
		if (list_gun != null)
		{
			list_gun.removeAllElements();
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Sets list_gun to null after emptying it; removeAll and both setSelectedGun overloads check
	 * for null and then do nothing.
	 */
	public void clearData()
	{
		if (list_gun != null)
		{
			list_gun.clear();
			list_gun = null;
		}
	}
	
	/**
	 * Flags only the row at location and clears the rest, e.g. location 1 of three rows gives
	 * false, true, false; an out-of-range location clears every row.
	 */
	public void setSelectedGun(int location)
	{
		if (list_gun != null && list_gun.size() > 0)
		{
			for (int i = 0; i < list_gun.size(); i++)
			{
				table_check_gun temp = list_gun.get(i);
				if (location == i)
				{
					temp.setIs_selected(true);
				}
				else
				{
					temp.setIs_selected(false);
				}
			}
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Flags every row whose MAC equals mac and clears the others; a null mac clears all rows.
	 */
	public void setSelectedGun(String mac)
	{
		if (list_gun != null && list_gun.size() > 0)
		{
			for (int i = 0; i < list_gun.size(); i++)
			{
				table_check_gun temp = list_gun.get(i);
				if (mac != null && mac.equals(temp.getMac()))
				{
					temp.setIs_selected(true);
				}
				else
				{
					temp.setIs_selected(false);
				}
			}
			this.notifyDataSetChanged();
		}
	}

	public void refesh(List<table_check_gun> list)
	{
		try
		{
			String selected_mac = "";
			// Only a non-null, non-empty list replaces the rows; otherwise the current rows stay
			// and the adapter still notifies.
			if (list != null && list.size() > 0)
			{
				list_gun.removeAllElements();
				
				// The fragment's static current gun decides which incoming records start selected.
				if (FragmentCheckNew.temperature_gun != null)
				{
					selected_mac = FragmentCheckNew.temperature_gun.getMac();
				}
				
				for (int i = 0; i < list.size(); i++)
				{
					// This only sets the flag to true; records that don't match keep whatever flag
					// they arrived with.
					if (selected_mac != null && selected_mac.equals(list.get(i).getMac()))
					{
						list.get(i).setIs_selected(true);
					}
					System.out.println(list.get(i).getCode() + "--" + list.get(i).getMac());
					list_gun.add(list.get(i));
				}
			}
			this.notifyDataSetChanged();
		}
		catch (Exception e)
		{
		}
	}



	@Override
	public View getView(int location, View convertView, ViewGroup parent)
	{
		gun = list_gun.get(location);
		
		View view = convertView;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder stored in the tag.
		if (view == null)
		{
			view = inflater.inflate(R.layout.fragment_check_gun_item_new, null, false);
			item = new fragment_check_gun_item();
			item.setGun_code_textview((TextView) view.findViewById(R.id.fragment_check_gun_code_textview));
			item.setGun_icon_imageview((ImageView) view.findViewById(R.id.fragment_check_gun_imageview));
			view.setTag(item);
		}
		else
		{
			item = (fragment_check_gun_item) view.getTag();
		}
		// Code 12, for example, shows as "[12]".
		item.getGun_code_textview().setText("[" + gun.getCode() + "]");
		
		if (gun.isIs_selected())
		{
			item.getGun_code_textview().setTextColor(context.getResources().getColor(R.color.red_textcolor));
			item.getGun_icon_imageview().setImageResource(R.drawable.thermometer_selected);
		}
		else
		{
			item.getGun_code_textview().setTextColor(context.getResources().getColor(R.color.black));
			item.getGun_icon_imageview().setImageResource(R.drawable.thermometer_normal);
		}
		return view;
	}
}
