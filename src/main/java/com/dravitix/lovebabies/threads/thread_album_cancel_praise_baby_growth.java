/*
 * Runs one cancel-praise call on a worker thread and reports the result through the caller's
 * Handler. The constructor stores the Handler and the request; run calls the network helper,
 * chooses the message code by whether a response came back, and sends the message.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;
import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_cancel_praise_baby_growth_req;
import com.dravitix.lovebabies.structures.interface_app_cancel_praise_baby_growth_resp;

/** Takes a praise of a growth record back: 65554 with the response, 65538 when the server gives none. */
public class thread_album_cancel_praise_baby_growth extends Thread {

	private utils_network_interfaces network = new utils_network_interfaces();
	private Handler handler = null;
	private interface_app_cancel_praise_baby_growth_req req = null;

	public thread_album_cancel_praise_baby_growth(Handler handler, interface_app_cancel_praise_baby_growth_req req) {
		this.handler = handler;
		this.req = req;
	}

	@Override
	public void run() {
		interface_app_cancel_praise_baby_growth_resp resp = network.interface_app_cancel_praise_baby_growth(req);
		Message message = new Message();
		// On failure obj is null too, so handlers must check what before casting obj.
		message.what = resp == null ? 65538 : 65554;
		message.obj = resp;
		handler.sendMessage(message);
	}
}
