/*
 * Fetches the praises on a growth record on a worker thread and returns them through a Handler.
 * The constructor keeps the Handler and the request; run calls the network helper once, chooses
 * the success or failure code by a null check, and posts the message.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;
import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_get_baby_growth_praise_req;
import com.dravitix.lovebabies.structures.interface_app_get_baby_growth_praise_resp;

/** Fetches who praised a growth record: 65552 with the response, 65538 when the server gives none. */
public class thread_album_get_growth_praise_list extends Thread {

	private utils_network_interfaces network = new utils_network_interfaces();
	private Handler handler = null;
	private interface_app_get_baby_growth_praise_req req = null;

	public thread_album_get_growth_praise_list(Handler handler, interface_app_get_baby_growth_praise_req req) {
		this.handler = handler;
		this.req = req;
	}

	@Override
	public void run() {
		// An exception thrown here is not caught, so the thread ends and the handler receives no
		// message at all.
		interface_app_get_baby_growth_praise_resp resp = network.ios_interface_app_get_baby_growth_praise(req);
		Message message = new Message();
		message.what = resp == null ? 65538 : 65552;
		message.obj = resp;
		handler.sendMessage(message);
	}
}
