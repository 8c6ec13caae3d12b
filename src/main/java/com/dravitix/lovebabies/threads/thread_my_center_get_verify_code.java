/*
 * Requests a verification code for a phone number on a background thread and posts the result to
 * the caller's Handler. run() holds a lock shared by all instances and calls the network helper.
 * It sends what 77858 when no response arrives, or what 77847 with the response as obj otherwise.
 * An exception inside the locked block is caught and no message is sent.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_get_verify_code_req;
import com.dravitix.lovebabies.structures.interface_app_get_verify_code_resp;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 功能描述： 获取验证码--线程
 */
public class thread_my_center_get_verify_code extends Thread {
	
	public static ReentrantLock lock = new ReentrantLock();	// 线程锁
	
	private utils_network_interfaces network = new utils_network_interfaces();
	
	private interface_app_get_verify_code_req req = null;
	private interface_app_get_verify_code_resp resp = null;
	
	private Message message = null;
	
	private Handler handler = null;					// 执行线程所在类 Activity

	/**
	 * 描述 ：
	 * 		1. 构造函数：
	 * 			1.1 初始化变量
	 * @param handler       			获取验证码--执行线程所在类 Activity 的 Handler
	 * @param req    					获取验证码--请求结构体		
	 */
	public thread_my_center_get_verify_code(Handler handler, interface_app_get_verify_code_req req){
		
		this.handler = handler;
		this.req = req ;
	}
	
	@Override
	public void run() {
		
		System.out.println("--------------开启生成验证码线程（" + req.getPhone() +"）---------------");
		
		try {
			
			lock.lock();		// 加上线程锁
		
			/**
			 * 调用网络接口
			 */
			resp = network.ios_interface_app_get_verify_code( req );
			
			// Unlike the delete, update and list threads, which post 77826 for a null response,
			// this one posts 77858, so its handler must check for that code instead.
			if( 	   ( resp == null ) ){
				
				message = new Message();
				message.what = 77858;
				handler.sendMessage(message);
			} 
			
			else
			{	
				message = new Message();
				message.what = 77847;					// 获取验证码 提交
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
