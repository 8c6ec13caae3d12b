/*
 * Sends a delete-baby-relations request for the user and baby ids in req and posts the outcome to
 * a Handler. The static lock serializes all instances of this class, so only one such request runs
 * at a time. A non-null response is sent as 77859 with the response in obj. A null response or any
 * exception is sent as 77860 with no obj.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_delete_baby_relations_req;
import com.dravitix.lovebabies.structures.interface_app_delete_baby_relations_resp;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 删除关注宝宝
 */
public class thread_my_center_delete_baby_relations extends Thread
{
	//锁
	public static ReentrantLock lock=new ReentrantLock();
	
	private utils_network_interfaces network=new utils_network_interfaces();
	private interface_app_delete_baby_relations_req req=null;
	private interface_app_delete_baby_relations_resp resp=null;
	
	private Message message=null;
	private Handler handler=null;
	
	public thread_my_center_delete_baby_relations(Handler handler,interface_app_delete_baby_relations_req request)
	{
		super();
		this.handler=handler;
		this.req=request;
	}
	
	@Override
	public void run() 
	{
		// The request must be non-null, because it is dereferenced here before the try, and a null
		// request ends the thread without notifying the handler.
		System.out.println("--------------开启删除宝宝关注的线程（"+req.getUser_id()+","+req.getBaby_id()+"）---------------");
		
		try 
		{
			lock.lock();
			
			resp=network.interface_app_delete_baby_relations(req);
			
			if(resp==null)
			{
				message=new Message();
				message.what=77860;
				
				handler.sendMessage(message);
			}
			else
			{
				message=new Message();
				message.what=77859;
				message.obj=resp;
				
				handler.sendMessage(message);
			}
		} 
		catch (Exception e) 
		{
			handler.sendEmptyMessage(77860);
		}
		finally
		{
			lock.unlock();
		}
	}
}
