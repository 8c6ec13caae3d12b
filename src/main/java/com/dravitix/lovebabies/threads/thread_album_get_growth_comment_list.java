/*
 * Worker thread that fetches the comment list for a growth record through the network interface's
 * ios_ call and reports to the caller's Handler. Fetches run one at a time under a static lock
 * shared by every instance. A null reply sends 65538, and otherwise the whole reply goes out as
 * 65545 in obj.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.databases.table_album_growth_comment;
import com.dravitix.lovebabies.structures.interface_app_get_baby_growth_comment_req;
import com.dravitix.lovebabies.structures.interface_app_get_baby_growth_comment_resp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 *宝宝相册-查询评论
 *
 */
public class thread_album_get_growth_comment_list extends Thread {
	//同步锁
	public static ReentrantLock lock = new ReentrantLock();
	//网络接口服务接口类
	private utils_network_interfaces network= new utils_network_interfaces();
	private Handler handler=null;   //消息传递者
	private interface_app_get_baby_growth_comment_resp resp=null;  //响应
	private interface_app_get_baby_growth_comment_req req=null;
	private Message message=null; //消息
	
	public  thread_album_get_growth_comment_list(Handler handler,interface_app_get_baby_growth_comment_req req) {
		super();
		this.handler = handler;
		this.req = req;
	}
	
	@Override
	public void run() {
		// req must be non-null, because it is read before the try.
		System.out.println("--------------开启查询线程（"+req.getUser_id()+"）---------------");
		try {
			//加锁控制
			lock.lock();
			//ios调用宝宝接口接口服务线程
			resp=network.ios_interface_app_get_baby_growth_comment(req);
			
			System.out.println("resp------>"+resp);
			if (resp==null) {
				message=new Message();
				//设置消息类型：交易失败
				message.what = 65538;
				handler.sendMessage(message);
				// This return still passes through finally, which unlocks.
				return;
			}else{
				List<table_album_growth_comment> list=resp.getList();
				if (list==null) {
					list=new ArrayList<table_album_growth_comment>();
				}
				// obj carries resp exactly as returned, so the handler must allow for a null list
				// inside it.
				message=new Message();
				//设置消息类型：评论列表
				message.what = 65545;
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
