/*
 * Downloads the full vaccine knowledge list and refreshes the local cache on a background thread.
 * Each entry replaces its cached row through isinDelete and then an insert, and 98307 is posted
 * with the whole response. A null response posts 98308. The static lock belongs to this class
 * alone, so it serializes runs of this class but not the detail lookup that writes the same table.
 * Exceptions are swallowed.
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

public class thread_ymtx_get_ymzs_list extends Thread {

	public static ReentrantLock lock = new ReentrantLock();

	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	private Handler handler = null;
	private interface_app_get_ymtx_ymzs_resp resp = null;
	private table_ymtx_ymzs_item t_ymzs_jl = null;
	private dbs_ymtx_ymzs db_ymtx_ymzs = null;
	private Message message = null;

	public thread_ymtx_get_ymzs_list(Context mContext, Handler mhandler) {
		this.context = mContext;
		this.handler = mhandler;
	}

	// run runnable method
	public void run() {
		System.out.println("--------------开启查询疫苗知识线程---------------");
		try {
			lock.lock();
			resp = network.ios_interface_app_get_ymtx_ymzs();
			if (resp == null) {
				message = new Message();
				message.what = 98308;
				handler.sendMessage(message);
			} else {
				List<table_ymtx_ymzs_item> list = resp.getList();
				// A response without a list stores nothing, but 98307 is still posted.
				if(list == null)
				{
					list = new ArrayList<table_ymtx_ymzs_item>();
				}
				db_ymtx_ymzs = new dbs_ymtx_ymzs(context);
				for (int i = 0; i < list.size(); i++) {
					t_ymzs_jl = list.get(i);
					// The delete must come first, or a re-downloaded entry would sit beside its
					// old row with the same vaccine_id.
					this.isinDelete(t_ymzs_jl, db_ymtx_ymzs);
					db_ymtx_ymzs.do_insert_data(t_ymzs_jl);
				}
				message = new Message();
				message.what = 98307;
				message.obj = resp;
				handler.sendMessage(message);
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
			// Doubling single quotes keeps the id inside the quoted SQL literal.
			String id = String.valueOf(n.getVaccine_id()).replace("'", "''");
			List<table_ymtx_ymzs_item> list = dbs
					.do_select_data("select * from t_ymtx_ymzs where vaccine_id='"
							+ id + "'");
			if (list == null) {
				list = new ArrayList<table_ymtx_ymzs_item>();
			}
			// No matching row means an empty list, so get(0) throws and the catch skips the
			// delete.
			if (list.get(0) != null) {
				dbs.do_execute_sql("delete from t_ymtx_ymzs where vaccine_id='"
						+ id + "'");
				flag = true;
			}
		} catch (Exception e) {
		}
		// True only when a row existed and the delete was issued.
		return flag;
	}

}
