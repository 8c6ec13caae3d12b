/*
 * Fetches one page of notices awaiting audit on a background thread and posts the result to the
 * caller's Handler. A static lock allows only one fetch at a time across all instances. The
 * message carries what 589926, the response and the requested page number in arg1, or what 589927
 * when the call throws.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_get_notice_audit_list_req;
import com.dravitix.lovebabies.structures.interface_app_get_notice_audit_list_resp;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 描述：进行审核的公告管理
 */
public class thread_interaction_get_notice_audit_list extends Thread{
	public static ReentrantLock lock = new ReentrantLock();
	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	private Handler handler = null;
	private interface_app_get_notice_audit_list_req req = null;
	private interface_app_get_notice_audit_list_resp resp = null;
	private Message message = null;

	/**
	 * 描述：构造方法
	 * 参数：@param context
	 * 参数：@param handler
	 * 参数：@param req 
	 */
	public thread_interaction_get_notice_audit_list(Context context, Handler handler,interface_app_get_notice_audit_list_req req){
		this.context = context;
		this.handler = handler;
		this.req = req;
	}
	
	public void run(){
		message = new Message();
		try {
			lock.lock();
			System.out.println("----------------------------获取公告审核列表-------------------------");
			resp = network.ios_interface_app_get_notice_audit_list(req);
			// A null response becomes an empty one, so the handler always gets a page.
			resp = resp == null ? new interface_app_get_notice_audit_list_resp() : resp;
			
			//构建非UI线程发起的消息
			message.what = 589926;
			message.obj = resp;
			// arg1 tells the handler which page this response belongs to. When the network call
			// throws, what becomes 589927, and obj and arg1 keep their defaults of null and 0.
			message.arg1 = req.getPage_number(); //当前页码
		} catch (Exception e) {
			message.what = 589927;
			e.printStackTrace();
		}finally{
			// Unlocking in finally frees the lock even after a failure, and the message is posted
			// only afterwards, so each run ends with one message to the handler.
			lock.unlock();
		}
		
		//通知UI
		this.handler.sendMessage(message);
	}
}
