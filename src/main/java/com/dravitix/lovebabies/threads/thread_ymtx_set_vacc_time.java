/*
 * Sends a vaccine time request to the server on a background thread and reports the result to a
 * Handler. The static lock makes runs of this class happen one at a time. A response posts 98322
 * with it attached, and a null response posts 98321. Exceptions are swallowed and post nothing,
 * and finally releases the lock.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_set_ymtx_vacc_time_req;
import com.dravitix.lovebabies.structures.interface_app_set_ymtx_vacc_time_resp;

import java.util.concurrent.locks.ReentrantLock;

public class thread_ymtx_set_vacc_time extends Thread {

	public static ReentrantLock lock = new ReentrantLock();

	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	private Handler handler = null;
	private interface_app_set_ymtx_vacc_time_req req = null;
	private interface_app_set_ymtx_vacc_time_resp resp = null;
	private Message message = null;

	public thread_ymtx_set_vacc_time(Context mContext, Handler mhandler,
			interface_app_set_ymtx_vacc_time_req reqs) {
		this.context = mContext;
		this.handler = mhandler;
		this.req = reqs;
	}

	// run runnable method
	public void run() {
		System.out.println("--------------开启设置疫苗时间和是否接种的线程---------------");
		try {
			lock.lock();
			resp = network.ios_interface_app_set_vaccine_time(req);
			if (resp == null) {
				message = new Message();
				message.what = 98321;
				handler.sendMessage(message);
			} else {
				message = new Message();
				// Here the success code is the higher number of the pair, the reverse of the other
				// submit threads, so the handler must match these exact values.
				message.what = 98322;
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
