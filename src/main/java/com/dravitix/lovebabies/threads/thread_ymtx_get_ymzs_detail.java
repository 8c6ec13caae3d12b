/*
 * Finds one vaccine knowledge entry by vaccine id, first in the local table and then from the
 * network. A local hit posts 98309 with the stored entry. On a miss it downloads every entry and
 * replaces each one in the local table with a delete followed by an insert. It then posts 98307
 * with the entry whose id matches, or 98310 with a null obj if none matches. A static lock
 * serializes runs of this class, and exceptions are swallowed.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.databases.dbs_ymtx_ymzs;
import com.dravitix.lovebabies.databases.table_ymtx_ymzs_item;
import com.dravitix.lovebabies.structures.interface_app_get_ymtx_ymzs_resp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class thread_ymtx_get_ymzs_detail extends Thread {

	public static ReentrantLock lock = new ReentrantLock();

	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	private Handler handler = null;
	private interface_app_get_ymtx_ymzs_resp resp = null;
	private table_ymtx_ymzs_item t_ymzs_jl = null;
	private dbs_ymtx_ymzs db_ymtx_ymzs = null;
	private Message message = null;
	private String vaccine_id = null;

	public thread_ymtx_get_ymzs_detail(Context mContext, Handler mhandler,
			String id) {
		this.context = mContext;
		this.handler = mhandler;
		this.vaccine_id = id;
	}

	// run runnable method
	public void run() {
		System.out.println("--------------开启查询指定疫苗知识线程("
				+ vaccine_id + ")---------------");
		try {
			lock.lock();
			db_ymtx_ymzs = new dbs_ymtx_ymzs(context);
			// A failed or empty local query returns null, which sends control to the network
			// download.
			table_ymtx_ymzs_item item = this.get_ymzs_detail(vaccine_id, db_ymtx_ymzs);
			if(item != null)
			{
				message = new Message();
				message.what = 98309;
				message.obj = item;
				handler.sendMessage(message);
			}
			else
			{
				//本地没有则从网络获取全部疫苗知识并缓存
				resp = network.ios_interface_app_get_ymtx_ymzs();
				// A null response posts 98308. The next line then throws on resp and the catch
				// swallows it, so 98308 is the only message in that case.
				if (resp == null) {
					message = new Message();
					message.what = 98308;
					handler.sendMessage(message);
				}
				List<table_ymtx_ymzs_item> list = resp.getList();
				if(list == null)
				{
					list = new ArrayList<table_ymtx_ymzs_item>();
				}
				db_ymtx_ymzs = new dbs_ymtx_ymzs(context);
				for (int i = 0; i < list.size(); i++) {
					t_ymzs_jl = list.get(i);
					this.isinDelete(t_ymzs_jl, db_ymtx_ymzs);
					db_ymtx_ymzs.do_insert_data(t_ymzs_jl);
					// The entry is still stored even when its id differs; if several entries
					// match, the last one wins.
					if(vaccine_id.equals(t_ymzs_jl.getVaccine_id()))
					{
						item = t_ymzs_jl;
					}
				}
				if(item != null)
				{
					message = new Message();
					message.what = 98307;
					message.obj = item;
					handler.sendMessage(message);
				}
				else
				{
					message = new Message();
					// obj is null here because no downloaded entry matched the requested id.
					message.what = 98310;
					message.obj = item;
					handler.sendMessage(message);
				}
			}
		} catch (Exception e) {

		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * delete the query if exists
	 * 
	 * @param n
	 * @param dbs
	 * @return
	 */
	private boolean isinDelete(table_ymtx_ymzs_item n,
			dbs_ymtx_ymzs dbs) {
		boolean flag = false;
		try {
			// Quotes are doubled to keep the id inside the SQL literal, as in the other cache
			// lookups.
			String id = String.valueOf(n.getVaccine_id()).replace("'", "''");
			List<table_ymtx_ymzs_item> list = dbs
					.do_select_data("select * from t_ymtx_ymzs where vaccine_id='"
							+ id + "'");
			if (list == null) {
				list = new ArrayList<table_ymtx_ymzs_item>();
			}
			// An empty result makes get(0) throw, the catch skips the delete, and false is
			// returned.
			if (list.get(0) != null) {
				dbs.do_execute_sql("delete from t_ymtx_ymzs where vaccine_id='"
						+ id + "'");
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * 从本地数据库查询指定疫苗知识
	 * 
	 * @param id
	 * @param dbs
	 * @return
	 */
	private table_ymtx_ymzs_item get_ymzs_detail(String id, dbs_ymtx_ymzs dbs) {
		table_ymtx_ymzs_item list = null;
		try {
			List<table_ymtx_ymzs_item> lists = dbs
					.do_select_data("select * from t_ymtx_ymzs where vaccine_id='"
							+ String.valueOf(id).replace("'", "''") + "'");
			// Returns the first matching row, or null when the query returns null, has no rows or
			// throws.
			if(lists != null)
			{
				if(lists.size() > 0)
				{
					list = lists.get(0);
				}
			}
		} catch (Exception e) {
		}
		return list;
	}

}
