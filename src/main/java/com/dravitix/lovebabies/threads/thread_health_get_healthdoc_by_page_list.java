/*
 * Fetches one page of a user's health documents from the server, stores the ones not already held
 * locally in t_health_doc, and reports to the Handler. run holds the class-wide static lock while
 * fetching and storing. Existing rows are kept rather than replaced: isin tests for the id, and
 * only new ids are inserted. A null response sends 102402; otherwise 102401 carries the response
 * in obj and the request's page index in arg1.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.databases.dbs_health_doc;
import com.dravitix.lovebabies.databases.table_health_doc;
import com.dravitix.lovebabies.structures.interface_app_get_healthdoc_byuser_req;
import com.dravitix.lovebabies.structures.interface_app_get_healthdoc_byuser_resp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class thread_health_get_healthdoc_by_page_list extends Thread
{
	/**
	 * Static, so all instances share it and page fetches run one after another.
	 */
	public static ReentrantLock lock=new ReentrantLock();
	//---------------------------网络连接 请求数据
	private utils_network_interfaces network = new utils_network_interfaces();
	private interface_app_get_healthdoc_byuser_req req=null;
	// ---------------------------返回信息
	private interface_app_get_healthdoc_byuser_resp resp = null;
	//---------------------------数据库
	private dbs_health_doc db_health_doc;
	// ---------------------------消息处理
	private Message message = null;
	private Context context;
	private Handler handler;
	
	public thread_health_get_healthdoc_by_page_list(Context mcontext, Handler mhandler,interface_app_get_healthdoc_byuser_req myreq)
	{
		context=mcontext;
		handler=mhandler;
		req=myreq;
	}
	
	@Override
	public void run() {
		// req must be non-null, since it is read here before the try.
		System.out.println("--------------开启查询健康档案数据线程（" + req.getUser_id() + "）---------------");
		try {
			lock.lock();
			// -------------网络请求数据
			resp = network.ios_interface_app_get_healthdoc_byuser(req);
			if (resp == null) {
				message = new Message();
				message.what = 102402;
				handler.sendMessage(message);
			} else {

				// --------加入数据库中
				List<table_health_doc> list = resp.getList();
				if (list == null)
					list = new ArrayList<table_health_doc>();
				db_health_doc = new dbs_health_doc(context);
				for (int i = 0; i < list.size(); i++) {
					table_health_doc healthdoc_info = list.get(i);
					boolean isin = isin(healthdoc_info, db_health_doc);
					// A stored id keeps its old row, so server-side changes to that document are
					// not written locally.
					if (!isin)
						db_health_doc.do_insert_data(healthdoc_info);
				}
				message = new Message();
				message.what = 102401;
				message.obj = resp;
				// The index tells the handler which page this result belongs to when several
				// requests are made.
				message.arg1 = req.getIndex();
				handler.sendMessage(message);
			}
		} catch (Exception ex) {

		} finally {
			lock.unlock();
		}
	}

	private boolean isin(table_health_doc item, dbs_health_doc db)
	{
		boolean res = false;
		try {
			// Quotes in the id are doubled so it fits the quoted literal; an id of 12 gives where
			// id='12'.
			String sql = "select * from t_health_doc where id='"+ String.valueOf(item.getId()).replace("'", "''") + "'";
			List<table_health_doc> list = db.do_select_data(sql);
			if (list == null)
				list = new ArrayList<table_health_doc>();
			// No row means get(0) throws and the catch leaves res false, so the document is
			// inserted.
			if (list.get(0) != null)
				res = true;
		} catch (Exception ex) {
		}
		return res;
	}

}
