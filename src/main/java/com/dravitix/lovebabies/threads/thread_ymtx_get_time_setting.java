/*
 * Fetches the vaccine push-time settings from the network on a background thread, and runs of this
 * class are serialized by a static lock. A non-null response is posted as 98323 with the response
 * in obj. A null response posts 98324. An exception also posts an empty 98324, so the caller hears
 * back whether the call fails, returns nothing or succeeds.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.databases.table_ymtx_vacc_setting_item;
import com.dravitix.lovebabies.structures.interface_app_get_vacc_time_setting_req;
import com.dravitix.lovebabies.structures.interface_app_get_vacc_time_setting_resp;

import java.util.concurrent.locks.ReentrantLock;

public class thread_ymtx_get_time_setting extends Thread {

	/**
	 * One lock shared by all instances, held for the whole network call and released in finally.
	 */
	public static ReentrantLock lock = new ReentrantLock();

	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	private Handler handler = null;
	private interface_app_get_vacc_time_setting_req req = null;
	private interface_app_get_vacc_time_setting_resp resp = null;
	private Message message = null;

	public thread_ymtx_get_time_setting(Context mContext, Handler mhandler,
			interface_app_get_vacc_time_setting_req reqs) {
		this.context = mContext;
		this.handler = mhandler;
		this.req = reqs;
	}

	// run runnable method
	public void run() {
		System.out.println("--------------开启查询疫苗推送设置线程---------------");
		try {
			lock.lock();
			resp = network.ios_interface_app_get_vacc_time_setting(req);
			if (resp == null) {
				message = new Message();
				message.what = 98324;
				handler.sendMessage(message);
			} else {
				message = new Message();
				message.what = 98323;
				message.obj = resp;
				// 回传消息
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			// Same failure code as a null response, so the handler can treat both cases alike.
			handler.sendEmptyMessage(98324);
		} finally {
			lock.unlock();
		}
	}

}
