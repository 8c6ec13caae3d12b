/*
 * Uploads a chat image on a background thread and reports the result to a Handler. run sends the
 * request through the network helper and posts one Message with the response, which may be null,
 * as obj. The code is 24596 when the return string equals the completion text and 24597 otherwise.
 * An exception is swallowed, so the handler then gets no message.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import cn.trinea.android.common.util.StringUtils;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_upload_file_req;
import com.dravitix.lovebabies.structures.interface_app_upload_file_resp;

public class thread_upload_chat_image_files extends Thread {

	private utils_network_interfaces network = new utils_network_interfaces();
	private interface_app_upload_file_req req = null;
	private interface_app_upload_file_resp resp = null;

	private Handler handler = null;
	private Message message = null;

	public thread_upload_chat_image_files(Handler mhandler,
			interface_app_upload_file_req reqs) {
		this.handler = mhandler;
		this.req = reqs;
	}

	// run runnable method
	public void run() {
		try {
			System.out.println("-----------------上传聊天图片---------------");
			resp = network
					.ios_interface_app_upload_chat_image_file(req);
			message = new Message();
			// The failure code is set first, so a null response, a null return string or any other
			// text all leave 24597.
			message.what = 24597;
			if (resp != null) {
				if (resp.getReturn_str() != null) {
					if (StringUtils.isEquals(resp.getReturn_str(),
							"The data submitted to complete!")) {
						message.what = 24596;
					}
				}
			}
			message.obj = resp;
			handler.sendMessage(message);
		} catch (Exception e) {
		}
	}

}
