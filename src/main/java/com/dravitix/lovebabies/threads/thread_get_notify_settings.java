/*
 * Fetches one user's push-notification settings from the server, replaces the matching local
 * t_notify_settings rows, and reports to the Handler. run holds the class-wide static lock while
 * it fetches and stores. For each returned setting, isinDelete removes any row with the same
 * user_id and ptype_id before the new one is inserted, so that pair stays unique in the table. A
 * null response sends 94210 with no data; otherwise 94209 carries the response in obj. Exceptions
 * inside the try are swallowed and no message is sent.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.databases.dbs_notify_settings;
import com.dravitix.lovebabies.databases.table_notify_settings;
import com.dravitix.lovebabies.structures.interface_app_get_notify_settings_req;
import com.dravitix.lovebabies.structures.interface_app_get_notify_settings_resp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @Comments 查询推送设置信息
 */
public class thread_get_notify_settings extends Thread 
{
	/**
	 * Shared by all instances and unlocked in the finally, so each run releases it once.
	 */
	public static ReentrantLock lock=new ReentrantLock();
	// ---------------------------网络连接
	private utils_network_interfaces network = new utils_network_interfaces();
	// ---------------------------运行环境
	private Context context = null;
	private Handler handler = null;
	// ---------------------------消息 返回数据
	private interface_app_get_notify_settings_resp resp = null;
	private interface_app_get_notify_settings_req req=null;
	// ---------------------------数据库
	private table_notify_settings t_notify_settings = null;
	private dbs_notify_settings dbs_notify_settings = null;
	// ---------------------------查询结果信息
	private Message message = null;

	public thread_get_notify_settings(Context mcontext, Handler mhandler,interface_app_get_notify_settings_req setting_req) 
	{
		context = mcontext;
		handler = mhandler;
		req =setting_req;
	}

	@Override
	public void run() 
	{
		// req must be non-null, since it is read here before the try.
		System.out.println("--------------开启查询我的推送设置（" + req.getUser_id() + "）---------------");
		try 
		{
			//--------获取推送设置请求数据
			lock.lock();
			resp = network.ios_interface_notify_set_get_setting(req);
			if (resp == null) 
			{
				message = new Message();
				message.what = 94210;
				handler.sendMessage(message);
			} 
			else 
			{
				//--------将请求结果加入数据库中
				List<table_notify_settings> list = resp.getList();
				if (list == null)
					list = new ArrayList<table_notify_settings>();
				dbs_notify_settings = new dbs_notify_settings(context);
				for (int i = 0; i < list.size(); i++) 
				{
					t_notify_settings = list.get(i);
					// The printed flag is true only when a stored row was found and deleted.
					boolean isin = isinDelete(t_notify_settings, dbs_notify_settings);
					System.out.println("删除推送设置【" + t_notify_settings.getPtype_id()+ "】[" + isin + "]");
					dbs_notify_settings.do_insert_data(t_notify_settings);
				}
				//--------成功结果返回
				message = new Message();
				message.what = 94209;
				message.obj = resp;
				handler.sendMessage(message);
			}
		} catch (Exception ex) {
		} finally 
		{
			lock.unlock();
		}
	}

	private boolean isinDelete(table_notify_settings item,dbs_notify_settings db_notify_settings)
	{
		boolean result = false;
		try {
			// Both keys have their single quotes doubled for the quoted SQL literals; a ptype_id
			// of a'b is written a''b, which SQL reads back as a'b.
			String user_id = String.valueOf(item.getUser_id()).replace("'", "''");
			String ptype_id = String.valueOf(item.getPtype_id()).replace("'", "''");
			List<table_notify_settings> list = db_notify_settings.do_select_data("select * from t_notify_settings where user_id='"+ user_id+ "' and ptype_id='"+ptype_id+"'");
			if (list == null)
				list = new ArrayList<table_notify_settings>();
			// An empty result makes get(0) throw, so the catch returns false without deleting
			// anything.
			if (list.get(0) != null) 
			{
				db_notify_settings.do_execute_sql("delete from t_notify_settings where user_id='"+ user_id+ "' and ptype_id='"+ptype_id+"'");
				result = true;
			}
		} catch (Exception ex) {
		}
		return result;

	}

}
