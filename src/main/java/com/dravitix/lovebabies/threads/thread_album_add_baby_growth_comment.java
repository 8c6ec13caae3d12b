/*
 * Worker thread that submits a comment on a baby growth record through the network interface and
 * reports to the caller's Handler. Its static lock is shared by every instance, so comment
 * submissions run one at a time. Each album thread class declares its own lock, so these calls do
 * not wait on the other album threads. A null reply is sent as 65538.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_add_baby_growth_comment_req;
import com.dravitix.lovebabies.structures.interface_app_add_baby_growth_comment_resp;

import java.util.concurrent.locks.ReentrantLock;

/**
*添加宝宝成长记录评论消息
***************************************************************************/
public class thread_album_add_baby_growth_comment extends Thread {
	//同步锁
	public static ReentrantLock lock = new ReentrantLock();
	//网络接口服务接口类
	private utils_network_interfaces network= new utils_network_interfaces();
	private Handler handler;   //消息传递者
	private interface_app_add_baby_growth_comment_req req=null; //请求
	private interface_app_add_baby_growth_comment_resp resp=null;  //响应
	private Message message=null; //消息
	
	/**
	 * The constructor only stores both references, and nothing is sent until start() causes run to
	 * execute on the new thread.
	 */
	public thread_album_add_baby_growth_comment(Handler handler,interface_app_add_baby_growth_comment_req request) {
		super();
		this.handler = handler;
		this.req=request;
	}

	@Override
	public void run() {
		// req must be non-null, because this call sits outside the try and a null request would
		// end run without notifying the handler.
		System.out.println("--------------开启添加宝宝成长记录评论线程（"+req.getUser_id()+"）---------------");
		try {
			//加锁控制
			lock.lock();
			//调用宝宝接口接口服务线程
			resp=network.interface_app_add_baby_growth_comment(req);
			
			if (resp==null) {
				message=new Message();
				//设置消息类型：交易失败
				message.what = 65538;
				handler.sendMessage(message);
				// Returning here still runs finally, which releases the lock.
				return;
			}else{
				// Success code 65544 carries the reply in obj; a thrown exception sends 65538.
				message=new Message();
				//设置消息类型：添加评论
				message.what = 65544;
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
