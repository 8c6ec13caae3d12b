/*
 * Fetches the list of babies the user follows on a background thread and hands the response to the
 * caller's Handler. run() holds a lock shared by all instances and calls the network helper. It
 * sends what 77826 with no payload when the response is null, otherwise what 77832 with the whole
 * response as obj. An exception thrown during the call or while sending is caught silently, so the
 * handler then receives no message at all.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.databases.table_my_center_my_care_baby;
import com.dravitix.lovebabies.structures.interface_app_get_my_care_baby_req;
import com.dravitix.lovebabies.structures.interface_app_get_my_care_baby_resp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 功能描述：查询我关注的宝宝
 */
public class thread_my_center_get_my_care_baby_list extends Thread {
	/**
	 * Static and shared by every instance, so overlapping requests of this kind reach the network
	 * one after another.
	 */
	public static ReentrantLock lock = new ReentrantLock();	// 线程锁
	
	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	
	private Handler handler = null;										// 执行线程所在类 Activity
	private interface_app_get_my_care_baby_resp resp = null;
	private interface_app_get_my_care_baby_req req = null;
	private table_my_center_my_care_baby t_my_care_baby = null;
	private Message message = null;
	/**
	 * 描述 ：
	 * 		1. 构造函数：
	 * 			1.1 初始化变量
	 * @param handler       						执行线程所在类 Activity 的 Handler
	 * @param req   			请求结构体
	 */
	public thread_my_center_get_my_care_baby_list(Context context,Handler handler,
			interface_app_get_my_care_baby_req req){
		
		this.context = context;
		this.handler = handler;
		this.req = req ;

	}
	
	@Override
	public void run() {
		
		System.out.println("--------------开启查询我关注的宝宝线程（" + req.getUser_id() +"）---------------");
		
		try {
			
			lock.lock();		// 加上线程锁
		
			/**
			 * 调用网络接口
			 */
			resp = network.ios_interface_app_get_my_care_baby(req);
			
			// A null response is the only failure case checked here, and the handler gets nothing
			// beyond the code itself.
			if( 	   ( resp == null ) ){
				
				message = new Message();
				message.what = 77826;
				handler.sendMessage(message);

			} 
			
			//　调用接口正常
			else
			{
				List<table_my_center_my_care_baby> l_my_care_baby = resp.getList();
				if (l_my_care_baby == null) {
					l_my_care_baby = new ArrayList<table_my_center_my_care_baby>();
				}
				
				message = new Message();
				message.what = 77832;					// 我关注的宝宝列表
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
