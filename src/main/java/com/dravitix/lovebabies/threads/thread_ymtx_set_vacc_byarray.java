/*
 * Submits a baby's selected vaccines to the server on a background thread. The static lock lets
 * only one run of this class proceed at a time. A non-null response posts 98313 with the response
 * in obj. A null response and any exception both post 98320, and finally releases the lock.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_set_vacc_by_array_req;
import com.dravitix.lovebabies.structures.interface_app_set_vacc_by_array_resp;

import java.util.concurrent.locks.ReentrantLock;

public class thread_ymtx_set_vacc_byarray extends Thread {

	public static ReentrantLock lock = new ReentrantLock();

	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	private Handler handler = null;
	private interface_app_set_vacc_by_array_resp resp = null;
	private interface_app_set_vacc_by_array_req req = null;
	private Message message = null;

	public thread_ymtx_set_vacc_byarray(Context mContext, Handler mhandler,
			interface_app_set_vacc_by_array_req reqs) {
		this.context = mContext;
		this.handler = mhandler;
		this.req = reqs;
	}

	// run runnable method
	public void run() {
		// This runs before the try, so a null request throws here, before the lock is taken or any
		// message is sent.
		System.out.println("--------------开启提交选择的疫苗（" + req.getBaby_id()
				+ "）---------------");
		try {
			lock.lock();
			resp = network.ios_interface_app_set_vacc_by_array(req);
			if (resp == null) {
				message = new Message();
				message.what = 98320;
				handler.sendMessage(message);
			} else {
				message = new Message();
				message.what = 98313;
				message.obj = resp;
				// 回传消息
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			// The same failure code as a null response, sent as an empty message with no obj.
			handler.sendEmptyMessage(98320);
		} finally {
			lock.unlock();
		}
	}
}
