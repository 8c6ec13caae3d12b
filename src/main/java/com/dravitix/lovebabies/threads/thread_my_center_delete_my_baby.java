/*
 * Sends a delete-baby request on a background thread and reports the outcome to the caller's
 * Handler. run() holds a class-wide lock around the network call. It posts a bare message with
 * what 77826 when no response comes back, or a message with what 77831 carrying the response.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_delete_baby_req;
import com.dravitix.lovebabies.structures.interface_app_delete_baby_resp;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 功能描述： 删除宝宝--线程
 */
public class thread_my_center_delete_my_baby extends Thread {
	
	/**
	 * Static, so every instance of this class shares it and their deletes run one at a time; other
	 * thread classes have their own locks and never wait on this one.
	 */
	public static ReentrantLock lock = new ReentrantLock();	// 线程锁
	
	private utils_network_interfaces network = new utils_network_interfaces();
	
	private interface_app_delete_baby_req req = null;
	private interface_app_delete_baby_resp resp = null;
	
	private Message message = null;
	
	private Handler handler = null;					// 执行线程所在类 Activity

	/**
	 * 描述 ：
	 * 		1. 构造函数：
	 * 			1.1 初始化变量
	 * @param handler       			执行线程所在类 Activity 的 Handler
	 * @param req         				删除宝宝-请求结构体
	 */
	public thread_my_center_delete_my_baby(Handler handler, interface_app_delete_baby_req req){
		
		this.handler = handler;
		this.req = req ;
	}
	
	@Override
	public void run() {
		
		System.out.println("--------------开启删除宝宝线程（" + req.getUser_id() +"）---------------");
		
		try {
			
			lock.lock();		// 加上线程锁
		
			/**
			 * 调用网络接口
			 */
			resp = network.interface_app_delete_baby( req );
			
			if( 	   ( resp == null ) ){
				
				message = new Message();
				message.what = 77826;
				handler.sendMessage(message);
			} 
			
			//　调用接口正常
			else
			{	
				// Copies the request's baby id onto the response, so the message object carries
				// the id of the deleted baby.
				resp.setBaby_id(req.getBaby_id());
				message = new Message();
				message.what = 77831;					// 删除宝宝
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
