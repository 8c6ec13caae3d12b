/*
 * Sends a notice audit request on a background thread and reports the result to the caller's
 * Handler. The static lock lets only one instance of this class run the request at a time. run
 * then posts what 589928 with the response, or 589929 with no obj when the call throws.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_do_notice_audit_req;
import com.dravitix.lovebabies.structures.interface_app_do_notice_audit_resp;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 描述：发布公告进行审核功能
 */
public class thread_interaction_do_notice_audit extends Thread {
	/**
	 * Static, so it is shared by every instance of this class rather than held per thread object.
	 */
	public static ReentrantLock lock = new ReentrantLock();
	private utils_network_interfaces network = new utils_network_interfaces();		
	private Handler handler = null;
	private interface_app_do_notice_audit_req req = null;
	private interface_app_do_notice_audit_resp resp = null;
	private Message message = null;
	
	public thread_interaction_do_notice_audit(Handler handler,interface_app_do_notice_audit_req req){
		this.handler = handler;
		this.req = req;	
	}
	
	public void run(){
		message = new Message();
		try {
			lock.lock();
			System.out.println("----------------------------公告审核-------------------------");
			resp = this.network.ios_interface_app_do_notice_audit(req);
			resp = resp == null ? new interface_app_do_notice_audit_resp() : resp;			
			message.what = 589928;
			message.obj = resp;
		} catch (Exception e) {
			message.what = 589929;
			e.printStackTrace();
		}finally{
			lock.unlock();
		}
		
		// Posted after the finally block, so the lock is already released when the handler is
		// called, on success or failure.
		handler.sendMessage(message);
	}
}
