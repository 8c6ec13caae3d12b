/*
 * Fetches one page of news on a worker thread and delivers it through the caller's Handler. The
 * constructor stores the Handler and the request; run makes one network call, chooses the code by
 * a null check, and posts the message.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;
import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_get_news_req;
import com.dravitix.lovebabies.structures.interface_app_get_news_resp;

/** Fetches a page of news: 69633 with the response, 69634 when the server gives none. */
public class thread_interaction_get_news_list extends Thread {

	private utils_network_interfaces network = new utils_network_interfaces();
	private Handler handler = null;
	private interface_app_get_news_req req = null;

	public thread_interaction_get_news_list(Handler handler, interface_app_get_news_req req) {
		this.handler = handler;
		this.req = req;
	}

	@Override
	public void run() {
		// The response carries the requested page number, so a handler can tell which page
		// arrived.
		interface_app_get_news_resp resp = network.ios_interface_app_get_news(req);
		Message message = new Message();
		message.what = resp == null ? 69634 : 69633;
		message.obj = resp;
		handler.sendMessage(message);
	}
}
