/*
 * Runs one add-integral network request off the UI thread and reports it to the caller's Handler.
 * Construct it with the handler and request, then start it; run posts what 77861 with the network
 * response, or with an empty response when the call returns null or throws.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_add_integral_req;
import com.dravitix.lovebabies.structures.interface_app_add_integral_resp;

/**
 * 描述：增加积分功能线程实现
 */
public class thread_interaction_add_integral extends Thread{
	private utils_network_interfaces network = new utils_network_interfaces();	
	//初始化一个HANDLER
	private Handler handler = null;
	private interface_app_add_integral_req req = null;
	private interface_app_add_integral_resp resp = null;
	private Message message = null;
	
	public thread_interaction_add_integral(Handler handler,interface_app_add_integral_req req){
		this.handler = handler;
		this.req = req;
	}
	
	public void run(){
		try {
			System.out.println("---------------------------------开启增加积分进程-------------------------");
			message = new Message();		
			resp = network.ios_interface_app_add_integral(req);
			resp = resp == null ? new interface_app_add_integral_resp() : resp;
			//通知HANDLER数据传入完成
			message.obj = resp;
			message.what = 77861;
			handler.sendMessage(message);
			
		} catch (Exception e) {
			// A failure uses the same what code and an empty response, so the receiver cannot tell
			// it from a null reply by the code alone.
			handler.sendMessage(handler.obtainMessage(77861, new interface_app_add_integral_resp()));
		}
	}
}
