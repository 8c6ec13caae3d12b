/*
 * Uploads a voice or picture file on a background thread and posts the outcome to a Handler. The
 * request's upload type picks the pair of codes: voice gives 24585 on success and 24598 otherwise,
 * picture gives 24596 or 24597. Success means the return string equals the completion text. Any
 * other type sends a Message whose what stays at its default 0. An exception is swallowed and no
 * message is sent.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import cn.trinea.android.common.util.StringUtils;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_upload_file_req;
import com.dravitix.lovebabies.structures.interface_app_upload_file_resp;

public class thread_upload_media_files extends Thread {

	private utils_network_interfaces network = new utils_network_interfaces();
	private interface_app_upload_file_req req = null;
	private interface_app_upload_file_resp resp = null;

	private Handler handler = null;
	private Message message = null;

	public thread_upload_media_files(Handler mhandler,
			interface_app_upload_file_req reqs) {
		this.handler = mhandler;
		this.req = reqs;
	}

	// run runnable method
	public void run() {
		try {
			resp = network.ios_interface_app_upload_media_file(req);
			message = new Message();
			// The response is attached before the branch, so the handler gets it, or null,
			// whichever code is chosen.
			message.obj = resp;
			// The constant comes first in the comparison, so only the request's type is compared
			// and no type matches neither branch.
			if (StringUtils.isEquals("voice", req.getUpload_file_type())) {
				message.what = 24598;
				// No answer (a null resp) stays a failure.
				if (resp != null && StringUtils.isEquals(resp.getReturn_str(),
						"The data submitted to complete!")) {
					message.what = 24585;
				}
			} else if (StringUtils.isEquals("picture",
					req.getUpload_file_type())) {
				message.what = 24597;
				if (resp != null && StringUtils.isEquals(resp.getReturn_str(),
						"The data submitted to complete!")) {
					message.what = 24596;
				}
			}
			handler.sendMessage(message);
		} catch (Exception e) {
		}
	}

}
