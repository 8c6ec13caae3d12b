/*
 * Worker thread that deletes a baby growth record through the network interface and reports to the
 * caller's Handler, one deletion at a time under a static lock shared by every instance. A null
 * reply sends 65542. Otherwise the request's record id is copied into the reply's growth id, and
 * the reply is sent as 65541, so the handler can tell which record was deleted.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_delete_baby_growth_req;
import com.dravitix.lovebabies.structures.interface_app_delete_baby_growth_resp;

import java.util.concurrent.locks.ReentrantLock;

/**
 *删除宝宝成长记录
***************************************************************************/
public class thread_album_delete_baby_growth extends Thread{
	//同步锁
	public static ReentrantLock lock = new ReentrantLock();
	//网络接口服务接口类
	private utils_network_interfaces network= new utils_network_interfaces();
	private Handler handler;   //消息传递者
	private interface_app_delete_baby_growth_req req=null; //请求
	private interface_app_delete_baby_growth_resp resp=null;  //响应
	private Message message=null; //消息
	
	public thread_album_delete_baby_growth(Handler handler,interface_app_delete_baby_growth_req request) {
		super();
		this.handler = handler;
		this.req=request;
	}

	@Override
	public void run() {
		// req must be non-null, because it is read here before the try begins.
		System.out.println("--------------开启删除宝宝成长记录线程（"+req.getUser_id()+"）---------------");
		try {
			//加锁控制
			lock.lock();
			//调用宝宝接口接口服务线程
			resp=network.interface_app_delete_baby_growth(req);
			
			if (resp==null) {
				message=new Message();
				//设置消息类型：交易失败
				message.what = 65542;
				handler.sendMessage(message);
				// The finally block still runs after this return, so the lock is released.
				return;
			}else{
				//设置删除记录编号
				resp.setGrowth_id(req.getRecord_id());
				
				message=new Message();
				//设置消息类型：删除记录
				message.what = 65541;
				//设置消息内容
				message.obj = resp;
				//发送消息
				handler.sendMessage(message);
			}
		} catch (Exception e) {
		}finally{
			//解锁
			lock.unlock();
		}
	}
	
}
