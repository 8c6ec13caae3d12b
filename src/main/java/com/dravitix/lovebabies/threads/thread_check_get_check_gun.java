/*
 * Fetches the user's list of check guns, replaces the local t_check_gun table with it, then posts
 * what 0x00020001 with the response to the Handler. Before inserting, it empties the table, clears
 * the two saved gun-selection preferences and sets FragmentCheckNew.temperature_gun to null, so
 * nothing from the previous list stays selected. A null response or any exception posts
 * 0x00020002, and a static lock serializes runs.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.databases.dbs_check_gun;
import com.dravitix.lovebabies.databases.table_check_gun;
import com.dravitix.lovebabies.fragments.FragmentCheckNew;
import com.dravitix.lovebabies.structures.interface_app_get_check_gun_byuser_req;
import com.dravitix.lovebabies.structures.interface_app_get_check_gun_byuser_resp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class thread_check_get_check_gun extends Thread
{
	public static ReentrantLock lock = new ReentrantLock();
	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	private Handler handler = null;
	private interface_app_get_check_gun_byuser_resp resp = null;
	private interface_app_get_check_gun_byuser_req req = null;
	private table_check_gun t_check_gun = null;
	private dbs_check_gun db_check_gun = null;
	private Message message = null;

	public thread_check_get_check_gun(Context context, Handler handler,
			interface_app_get_check_gun_byuser_req r)
	{
		this.context = context;
		this.handler = handler;
		req = r;
	}

	@Override
	public void run()
	{
		System.out.println("--------------开启查询晨检枪列表线程---------------");
		try
		{
			lock.lock();

			resp = network.ios_interface_app_get_check_gun_byuser(req);
			if (resp == null)
			{
				message = new Message();
				message.what = 0x00020002;
				handler.sendMessage(message);
			}
			else
			{
				// 清空本地数据后保存获取的列表
				List<table_check_gun> list = resp.getList();
				if (list == null)
				{
					list = new ArrayList<table_check_gun>();
				}

				db_check_gun = new dbs_check_gun(context);
				// The table is cleared even when the new list is empty, and a failed delete does
				// not stop the inserts because delete swallows its own exception.
				delete(db_check_gun);
				PreferencesUtils.putString(context,
						"selected_gun_mac", "");
				PreferencesUtils.putString(context,
						"selected_gun_code", "");
				FragmentCheckNew.temperature_gun = null;

				for (int i = 0; i < list.size(); i++)
				{
					t_check_gun = list.get(i);
					db_check_gun.do_insert_data(t_check_gun);
				}

				message = new Message();
				message.what = 0x00020001;
				message.obj = resp;
				handler.sendMessage(message);
			}
		}
		catch (Exception e)
		{
			// Also reached after a partial refresh, e.g. when an insert throws after the table and
			// selections were already cleared.
			handler.sendEmptyMessage(0x00020002);
		}
		finally
		{
			lock.unlock();
		}
	}

	/**
	 * Returns true if the delete statement ran without throwing, false otherwise.
	 */
	private boolean delete(dbs_check_gun d)
	{
		boolean ok = false;
		try
		{
			d.do_execute_sql("delete from t_check_gun");
			ok = true;
		}
		catch (Exception e)
		{

		}
		return ok;
	}
}
