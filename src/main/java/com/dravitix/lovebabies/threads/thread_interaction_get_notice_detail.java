/*
 * Runs one notice-detail request on its own thread and reports the outcome to the caller's Handler
 * as a single Message. The caller builds the request, hands it and a Handler to the constructor,
 * then calls start().
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_get_notice_detail_req;
import com.dravitix.lovebabies.structures.interface_app_get_notice_detail_resp;

/** Fetches a notice: 36868 with the response, 36869 when the server gives none. */
public class thread_interaction_get_notice_detail extends Thread {

	private utils_network_interfaces network = new utils_network_interfaces();
	private Handler handler = null;
	private interface_app_get_notice_detail_req req = null;

	public thread_interaction_get_notice_detail(Context context, Handler handler, interface_app_get_notice_detail_req req) {
		this.handler = handler;
		this.req = req;
	}

	@Override
	public void run() {
		// Blocks this worker thread until the network call returns. The UI thread only sees the
		// result through the Handler.
		interface_app_get_notice_detail_resp resp = network.ios_interface_app_get_notice_detail(req);
		Message message = new Message();
		// The code is chosen only by whether a response object came back. The response, or null,
		// travels in obj either way.
		message.what = resp == null ? 36869 : 36868;
		message.obj = resp;
		handler.sendMessage(message);
	}
}
