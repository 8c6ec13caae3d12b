/*
 * Loads the details of one vaccination record on a background thread and posts them to a Handler.
 * The static lock lets only one run of this class proceed at a time. A response is posted as 98327
 * with the response in obj, and a null response as 98328. Exceptions are swallowed without a
 * message, and finally always releases the lock.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_get_ymtx_jl_detail_req;
import com.dravitix.lovebabies.structures.interface_app_get_ymtx_jl_detail_resp;

import java.util.concurrent.locks.ReentrantLock;

public class thread_ymtx_get_vacc_detail_by_id extends Thread {

	public static ReentrantLock lock = new ReentrantLock();

	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	private Handler handler = null;
	private interface_app_get_ymtx_jl_detail_req req = null;
	private interface_app_get_ymtx_jl_detail_resp resp = null;
	private Message message = null;

	public thread_ymtx_get_vacc_detail_by_id(Context mContext,
			Handler mhandler, interface_app_get_ymtx_jl_detail_req reqs) {
		this.context = mContext;
		this.handler = mhandler;
		this.req = reqs;
	}

	// run runnable method
	public void run() {
		System.out.println("--------------开启根据ID查询疫苗记录详情的线程---------------");
		try {
			lock.lock();
			resp = network
					.ios_interface_app_get_ymtx_jl_detail_by_id(req);
			if (resp == null) {
				message = new Message();
				message.what = 98328;
				handler.sendMessage(message);
			} else {
				message = new Message();
				// The handler receives the detail response object in obj and must match this exact
				// code.
				message.what = 98327;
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
