/*
 * Fetches the user's baby list on a worker thread while holding a class-wide lock, so instances
 * run one at a time. run takes the lock, makes the network call, sends the result to the Handler,
 * and releases the lock in finally, even if the call throws.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_get_my_baby_req;
import com.dravitix.lovebabies.structures.interface_app_get_my_baby_resp;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Fetches the user's babies: 65537 with the response, 65538 when the server gives none.
 */
public class thread_album_get_my_baby_list extends Thread {

	/**
	 * Static and public, so every instance and any outside code share this one lock, and no two
	 * fetches overlap.
	 */
	public static ReentrantLock lock = new ReentrantLock();

	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	private Handler handler = null;
	private interface_app_get_my_baby_req req = null;

	public thread_album_get_my_baby_list(Context context, Handler handler, interface_app_get_my_baby_req req) {
		this.context = context;
		this.handler = handler;
		this.req = req;
	}

	public void run() {
		try {
			lock.lock();
			interface_app_get_my_baby_resp resp = network.ios_interface_app_get_my_baby(req);
			Message message = new Message();
			message.what = resp == null ? 65538 : 65537;
			message.obj = resp;
			handler.sendMessage(message);
		} finally {
			lock.unlock();
		}
	}
}
