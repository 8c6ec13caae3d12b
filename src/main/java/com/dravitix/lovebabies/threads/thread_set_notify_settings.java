/*
 * Sends one push-notification setting for a user on a background thread and reports to the
 * caller's Handler. run() holds a lock shared by all instances and calls the network helper. It
 * then posts what 94212 with no payload for a null response, or what 94211 with the response as
 * obj.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_set_notify_settings_req;
import com.dravitix.lovebabies.structures.interface_app_set_notify_settings_resp;

import java.util.concurrent.locks.ReentrantLock;

/**
 * description:设置我的推送设置
 */
public class thread_set_notify_settings extends Thread {
	public static ReentrantLock lock = new ReentrantLock();	// 线程锁
	
	private utils_network_interfaces network = new utils_network_interfaces();
	private Handler handler = null;										// 执行线程所在类 Activity
	private interface_app_set_notify_settings_resp resp = null;
	private interface_app_set_notify_settings_req req = null;
	private Message message = null;
	public thread_set_notify_settings(Handler handler,
			interface_app_set_notify_settings_req req){
		this.handler = handler;
		this.req = req ;
	}
	
	@Override
	public void run() {
		
		System.out.println("--------------开始设置我的推送设置（" + req.getUser_id() + "," + req.getPtype_id() +"）---------------");
		
		try {
			
			lock.lock();		// 加上线程锁
			/**
			 * 调用网络接口
			 */
			resp = network.ios_interface_notify_set_set_setting(req);
			
			// This class uses its own pair of codes, 94211 and 94212, not the 778xx codes of the
			// other request threads, so its handler must check for these values.
			if( 	   ( resp == null ) ){
				
				message = new Message();
				message.what = 94212;
				handler.sendMessage(message);
			} 
			
			//　调用接口正常
			else
			{	
				message = new Message();
				message.what = 94211;
				message.obj = resp;
				handler.sendMessage(message);
			}
			
		} catch( Exception e ) {
			
		}
		finally {
			lock.unlock();	
		} 
	}
}
