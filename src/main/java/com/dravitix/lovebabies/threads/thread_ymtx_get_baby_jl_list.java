/*
 * Fetches a baby's vaccination records from the network and caches them in the local table. The
 * static lock lets only one run of this class proceed at a time. Each returned record replaces its
 * cached row through isinDelete and then an insert, and 98305 is posted with the response. A null
 * response posts 98306. An exception posts nothing, but finally still releases the lock.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.databases.dbs_ymtx_baby_jl;
import com.dravitix.lovebabies.databases.table_ymtx_baby_jl;
import com.dravitix.lovebabies.structures.interface_app_get_ymtx_jl_req;
import com.dravitix.lovebabies.structures.interface_app_get_ymtx_jl_resp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class thread_ymtx_get_baby_jl_list extends Thread {

	/**
	 * Static, so it is shared by every instance of this class; a run holds it for the whole fetch
	 * and store.
	 */
	public static ReentrantLock lock = new ReentrantLock();

	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	private Handler handler = null;
	private interface_app_get_ymtx_jl_req req = null;
	private interface_app_get_ymtx_jl_resp resp = null;
	private table_ymtx_baby_jl t_baby_ymtx_jl = null;
	private Message message = null;
	private dbs_ymtx_baby_jl db_ymtx_baby_jl = null;

	public thread_ymtx_get_baby_jl_list(Context mContext, Handler mhandler,
			interface_app_get_ymtx_jl_req reqs) {
		this.context = mContext;
		this.handler = mhandler;
		this.req = reqs;
	}

	// run runnable method
	public void run() {
		System.out.println("--------------开启查询宝宝疫苗记录("
				+ req.getBaby_id() + ")线程---------------");
		try {
			lock.lock();
			resp = network
					.ios_interface_app_get_ymtx_jl_by_baby(req);
			if (resp == null) {
				message = new Message();
				message.what = 98306;
				handler.sendMessage(message);
			} else {
				List<table_ymtx_baby_jl> list = resp
						.getList();
				// A response without a list is treated as empty: nothing is stored, but 98305 is
				// still posted.
				if (list == null) {
					list = new ArrayList<table_ymtx_baby_jl>();
				}
				db_ymtx_baby_jl = new dbs_ymtx_baby_jl(
						context);
				for (int i = 0; i < list.size(); i++) {
					t_baby_ymtx_jl = list.get(i);
					// Deleting before inserting makes a re-fetched record replace its cached row
					// instead of adding a second one with the same jl_id.
					this.isinDelete(t_baby_ymtx_jl,
							db_ymtx_baby_jl);
					db_ymtx_baby_jl.do_insert_data(t_baby_ymtx_jl);
				}
				message = new Message();
				message.what = 98305;
				message.obj = resp;
				// 回传消息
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
	private boolean isinDelete(table_ymtx_baby_jl n,
			dbs_ymtx_baby_jl dbs) {
		boolean flag = false;
		try {
			// Single quotes are doubled so the id can sit inside the SQL string literal; for
			// example a'b becomes a''b.
			String jl_id = String.valueOf(n.getJl_id()).replace("'", "''");
			List<table_ymtx_baby_jl> list = dbs
					.do_select_data("select * from t_ymtx_baby_jl where jl_id='"
							+ jl_id + "'");
			if (list == null) {
				list = new ArrayList<table_ymtx_baby_jl>();
			}
			// When no row matches, the list is empty and get(0) throws IndexOutOfBoundsException.
			// The catch below then leaves flag false, so the delete only runs when at least one
			// row exists.
			if (list.get(0) != null) {
				dbs.do_execute_sql("delete from t_ymtx_baby_jl where jl_id='"
						+ jl_id + "'");
				flag = true;
			}
		} catch (Exception e) {
		}
		// True only when a matching row was found and the delete was issued.
		return flag;
	}


}
