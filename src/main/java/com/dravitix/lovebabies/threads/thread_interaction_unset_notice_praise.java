/*
 * Sends one request to withdraw a praise on a background thread and posts the result to the given
 * Handler. The caller constructs the thread with the request and calls start().
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;
import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_unset_notice_praise_req;
import com.dravitix.lovebabies.structures.interface_app_unset_notice_praise_resp;

/** Takes a praise back: 36873 with the response, 36880 when the server gives none. */
public class thread_interaction_unset_notice_praise extends Thread {

	private utils_network_interfaces network = new utils_network_interfaces();
	private Handler handler = null;
	private interface_app_unset_notice_praise_req req = null;

	public thread_interaction_unset_notice_praise(Handler handler, interface_app_unset_notice_praise_req req) {
		this.handler = handler;
		this.req = req;
	}

	@Override
	public void run() {
		// Blocking network call on this worker thread.
		interface_app_unset_notice_praise_resp resp = network.ios_interface_app_unset_notice_praise(req);
		Message message = new Message();
		// Note the failure code, 36880, does not follow on from the success code. The handler must
		// match it as written.
		message.what = resp == null ? 36880 : 36873;
		message.obj = resp;
		handler.sendMessage(message);
	}
}
