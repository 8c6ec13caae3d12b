/*
 * Fetches the list of morning-check items from the server on a background thread, replaces each
 * item's local t_check_item row with the fetched copy, and reports to the caller's Handler. run
 * holds the class-wide static lock for the whole fetch-and-store, so two of these threads never
 * write the table at once. isinDelete clears the stored row by id before run inserts the new one.
 * A null response sends 131076 with no data; otherwise 131075 carries the response in obj. Any
 * exception inside run is swallowed and no message is sent.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.databases.dbs_check_item;
import com.dravitix.lovebabies.databases.table_check_item;
import com.dravitix.lovebabies.structures.interface_app_get_check_items_resp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @Comments 获取晨检项目列表信息
 */
public class thread_check_get_check_items extends Thread {
	/**
	 * Static, so it is shared by every instance of this class; run releases it in its finally
	 * block.
	 */
	public static ReentrantLock lock = new ReentrantLock();
	// ---------------网络连接
	private utils_network_interfaces network = new utils_network_interfaces();
	// ---------------运行环境
	private Context context = null;
	private Handler handler = null;
	// ---------------返回结果信息
	private interface_app_get_check_items_resp resp = null;
	// ---------------数据库信息
	private table_check_item t_check_item = null;
	private dbs_check_item db_check_item = null;
	// ---------------查询结果信息
	private Message message = null;

	public thread_check_get_check_items(Context mcontext, Handler mhandler) {
		context = mcontext;
		handler = mhandler;
	}

	@Override
	public void run() {
		System.out.println("--------------开启查询晨检项目列表线程---------------");
		try {
			lock.lock();
			// -------------网络请求数据
			resp = network.ios_interface_app_get_check_items();
			if (resp == null) {
				message = new Message();
				message.what = 131076;
				handler.sendMessage(message);
			} else {

				// --------加入数据库中
				List<table_check_item> list = resp.getList();
				if (list == null)
					list = new ArrayList<table_check_item>();
				db_check_item = new dbs_check_item(context);
				for (int i = 0; i < list.size(); i++) {
					t_check_item = list.get(i);
					// Deleting first keeps one row per id, so fetching the same item twice
					// replaces it rather than duplicating it.
					isinDelete(t_check_item, db_check_item);
					db_check_item.do_insert_data(t_check_item);
				}

				message = new Message();
				message.what = 131075;
				message.obj = resp;
				handler.sendMessage(message);
			}
		} catch (Exception ex) {

		} finally {
			lock.unlock();
		}
	}

	private boolean isinDelete(table_check_item item, dbs_check_item db_check_item) {
		boolean result = false;
		try {
			// Each single quote is doubled so the id fits inside the quoted SQL literal; an id of
			// a'b is written a''b.
			String id = String.valueOf(item.getId()).replace("'", "''");
			List<table_check_item> list = db_check_item.do_select_data("select * from t_check_item where id='" + id + "'");
			if (list == null)
				list = new ArrayList<table_check_item>();
			// When the select finds no row, get(0) throws, the catch leaves result false, and
			// nothing is deleted.
			if (list.get(0) != null) {
				db_check_item.do_execute_sql("delete from t_check_item where id='" + id + "'");
				result = true;
			}
		} catch (Exception ex) {
		}
		return result;

	}

}
