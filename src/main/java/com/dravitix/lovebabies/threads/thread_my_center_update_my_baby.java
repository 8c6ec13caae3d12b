/*
 * Submits changed baby details, together with a file path for upload, on a background thread and
 * reports back to the caller's Handler. run() holds a class-wide lock and calls the network helper
 * with the request and path. It then sends what 77826 on a null response, or what 77830 carrying
 * the response.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_add_and_set_my_baby_req;
import com.dravitix.lovebabies.structures.interface_app_add_and_set_my_baby_resp;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 功能描述： 修改宝宝信息-线程
 */
public class thread_my_center_update_my_baby extends Thread {
	
	/**
	 * Static, so two edits started close together are sent one after the other rather than in
	 * parallel.
	 */
	public static ReentrantLock lock = new ReentrantLock();	// 线程锁
	
	private utils_network_interfaces network = new utils_network_interfaces();
	
	private interface_app_add_and_set_my_baby_req req = null;
	private interface_app_add_and_set_my_baby_resp resp = null;
	
	private Message message = null;
	
	private Handler handler = null;					// 执行线程所在类 Activity
	/**
	 * Passed straight to the network call with the request; this class neither reads nor checks
	 * the file itself.
	 */
	private String upload_path;
	/**
	 * 描述 ：
	 * 		1. 构造函数：
	 * 			1.1 初始化变量
	 * @param handler       			修改宝宝信息--执行线程所在类 Activity 的 Handler
	 * @param req    					修改宝宝信息--请求结构体		
	 * @param upload_path				上传文件路径
	 */
	public thread_my_center_update_my_baby(Handler handler, interface_app_add_and_set_my_baby_req req,String upload_path){
		
		this.handler = handler;
		this.req = req ;
		this.upload_path = upload_path;
	}
	
	@Override
	public void run() {
		
		System.out.println("--------------开启修改宝宝线程（" + req.getUser_id() +"）---------------");
		
		try {
			
			lock.lock();		// 加上线程锁
		
			/**
			 * 调用网络接口
			 */
			resp = network.ios_interface_app_modify_baby(req,upload_path);
			
			if( 	   ( resp == null ) ){
				
				message = new Message();
				message.what = 77826;
				handler.sendMessage(message);
			} 
			
			// 修改宝宝提交成功
			else
			{	
				message = new Message();
				message.what = 77830;					// 修改宝宝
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
