/*
 * Sends updated personal details for a user on a background thread and reports to the caller's
 * Handler. run() holds a lock shared by all instances and calls the network helper. It then sends
 * what 77826 with no payload when the response is null, or what 77828 with the response as obj. An
 * exception during the call is swallowed, leaving the handler without any message.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_update_user_detail_req;
import com.dravitix.lovebabies.structures.interface_app_update_user_detail_resp;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 功能描述：修改个人信息
 */
public class thread_my_center_update_user_detail extends Thread {
	/**
	 * Static, so concurrent updates from several instances are serialized; the finally block
	 * releases it even when the call or the send throws.
	 */
	public static ReentrantLock lock = new ReentrantLock();	// 线程锁
	
	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	
	private Handler handler = null;										// 执行线程所在类 Activity
	private interface_app_update_user_detail_resp resp = null;
	private interface_app_update_user_detail_req req = null;
	private Message message = null;
	/**
	 * 描述 ：
	 * 		1. 构造函数：
	 * 			1.1 初始化变量
	 * @param handler       						执行线程所在类 Activity 的 Handler
	 * @param req   			请求结构体
	 */
	public thread_my_center_update_user_detail(Context context,Handler handler,
			interface_app_update_user_detail_req req){
		
		this.context = context;
		this.handler = handler;
		this.req = req ;

	}
	
	@Override
	public void run() {
		
		System.out.println("--------------开启更新用户信息线程（" + req.getUser_id() +"）---------------");
		
		try {
			
			lock.lock();		// 加上线程锁
		
			/**
			 * 调用网络接口
			 */
			resp = network.ios_interface_app_update_user_detail(req);
			
			if( 	   ( resp == null ) ){
				
				message = new Message();
				message.what = 77826;
				handler.sendMessage(message);

			} 
			
			//　调用接口正常
			else
			{
				message = new Message();
				message.what = 77828;					// 更新用户信息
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
