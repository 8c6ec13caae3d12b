/*
 * Queries the vaccines for a month of age on a background thread and passes the result to a
 * Handler. The static lock makes runs of this class happen one at a time. A response posts 98311
 * with it attached, and a null response posts 98312. An exception, including one from the network
 * call, is swallowed and posts nothing, while finally still releases the lock.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_get_vacc_by_month_req;
import com.dravitix.lovebabies.structures.interface_app_get_vacc_by_month_resp;

import java.util.concurrent.locks.ReentrantLock;

public class thread_ymtx_get_vacc_bymonth extends Thread {

	public static ReentrantLock lock = new ReentrantLock();

	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	private Handler handler = null;
	private interface_app_get_vacc_by_month_resp resp = null;
	private interface_app_get_vacc_by_month_req req = null;
	private Message message = null;

	public thread_ymtx_get_vacc_bymonth(Context mContext, Handler mhandler,
			interface_app_get_vacc_by_month_req reqs) {
		this.context = mContext;
		this.handler = mhandler;
		this.req = reqs;
	}

	// run runnable method
	public void run() {
		// This runs before the try, so a null request throws here, before the lock is taken and
		// before any message is sent.
		System.out.println("--------------开启根据月龄查询疫苗（" + req.getMonth()
				+ "）---------------");
		try {
			lock.lock();
			resp = network.ios_interface_app_get_vacc_by_month(req);
			if (resp == null) {
				message = new Message();
				message.what = 98312;
				handler.sendMessage(message);
			} else {
				message = new Message();
				message.what = 98311;
				message.obj = resp;
				// 回传消息
				handler.sendMessage(message);
			}
		} catch (Exception e) {

		} finally {
			lock.unlock();
		}
	}
}
