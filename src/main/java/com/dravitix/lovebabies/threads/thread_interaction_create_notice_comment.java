/*
 * Posts a comment on a notice from a worker thread and reports back through the caller's Handler.
 * The constructor keeps the Handler and the request; run makes the network call once, picks the
 * code by a null check on the response, and sends the message.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;
import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_create_notice_comment_req;
import com.dravitix.lovebabies.structures.interface_app_create_notice_comment_resp;

/** Comments on a notice: 36882 with the response, 36883 when the server gives none. */
public class thread_interaction_create_notice_comment extends Thread {

	private utils_network_interfaces network = new utils_network_interfaces();
	private Handler handler = null;
	private interface_app_create_notice_comment_req req = null;

	public thread_interaction_create_notice_comment(Handler handler, interface_app_create_notice_comment_req req) {
		this.handler = handler;
		this.req = req;
	}

	@Override
	public void run() {
		interface_app_create_notice_comment_resp resp = network.ios_interface_app_create_notice_comment(req);
		Message message = new Message();
		// Failure here is 36883, not the 65538 used by the album threads, so a shared handler
		// cannot test for a single failure code.
		message.what = resp == null ? 36883 : 36882;
		message.obj = resp;
		handler.sendMessage(message);
	}
}
