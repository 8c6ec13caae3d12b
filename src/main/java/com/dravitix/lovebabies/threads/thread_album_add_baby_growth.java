/*
 * Worker thread that posts a new baby growth record, with its image path, through the network
 * interface and reports the outcome to the caller's Handler. The lock is static and shared by
 * every instance, so adds run one at a time. A null reply is reported as 65538, the same code as a
 * failure.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_add_baby_growth_req;
import com.dravitix.lovebabies.structures.interface_app_add_baby_growth_resp;

import java.util.concurrent.locks.ReentrantLock;

/**
*添加宝宝成长记录
***************************************************************************/
public class thread_album_add_baby_growth extends Thread {
	//同步锁
	public static ReentrantLock lock = new ReentrantLock();
	//网络接口服务接口类
	private utils_network_interfaces network= new utils_network_interfaces();
	private Handler handler;   //消息传递者
	private interface_app_add_baby_growth_req req=null; //请求
	private interface_app_add_baby_growth_resp resp=null;  //响应
	private Message message=null; //消息
	private String upload_path=null;  //图片路径
	
	/**
	 * upload_path is handed unchanged to the network call together with the request.
	 */
	public thread_album_add_baby_growth(Handler handler,interface_app_add_baby_growth_req request,String upload_path) {
		super();
		this.handler = handler;
		this.req=request;
		this.upload_path=upload_path;
	}

	@Override
	public void run() {
		// req must be non-null, because this line runs before the try, and a null request would
		// throw out of run without any message being sent.
		System.out.println("--------------开启添加宝宝成长记录线程（"+req.getUser_id()+"）---------------");
		try {
			//加锁控制
			lock.lock();
			//调用宝宝接口接口服务线程
			resp=network.interface_app_add_baby_growth(req,upload_path);
			
			if (resp==null) {
				message=new Message();
				//设置消息类型：交易失败
				message.what = 65538;
				handler.sendMessage(message);
				// This return still passes through finally, so the lock is released on this path
				// too.
				return;
			}else{
				// On success code 65540 carries the reply in obj; an exception sends 65538.
				message=new Message();
				//设置消息类型：添加记录
				message.what = 65540;
				//设置消息内容
				message.obj = resp;
				//发送消息
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(65538);
		}finally{
			//解锁
			lock.unlock();
		}
	}
	
}
