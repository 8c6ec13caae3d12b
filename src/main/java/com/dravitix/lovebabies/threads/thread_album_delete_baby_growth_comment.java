/*
 * Deletes a growth-record comment on a worker thread and reports back to the caller's Handler. The
 * constructor keeps the Handler and the request; run makes the single network call, sets what from
 * whether a response arrived, and posts the message.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;
import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_delete_baby_growth_comment_req;
import com.dravitix.lovebabies.structures.interface_app_delete_baby_growth_comment_resp;

/** Deletes a growth record's comment: 65543 with the response, 65538 when the server gives none. */
public class thread_album_delete_baby_growth_comment extends Thread {

	private utils_network_interfaces network = new utils_network_interfaces();
	private Handler handler = null;
	private interface_app_delete_baby_growth_comment_req req = null;

	public thread_album_delete_baby_growth_comment(Handler handler, interface_app_delete_baby_growth_comment_req req) {
		this.handler = handler;
		this.req = req;
	}

	@Override
	public void run() {
		interface_app_delete_baby_growth_comment_resp resp = network.interface_app_delete_baby_growth_comment(req);
		Message message = new Message();
		message.what = resp == null ? 65538 : 65543;
		message.obj = resp;
		// sendMessage queues the message on the Handler's looper thread, so any UI work happens
		// there and not on this thread.
		handler.sendMessage(message);
	}
}
