/*
 * Fetches the receiver list of a notice in the background and posts it to a Handler. A static lock
 * serializes all instances of this class, so these requests never overlap. A null response becomes
 * an empty response object, so code 28673 always carries a non-null obj. An exception yields 28677
 * with no obj.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_get_notice_receiver_list_req;
import com.dravitix.lovebabies.structures.interface_app_get_notice_receiver_list_resp;

import java.util.concurrent.locks.ReentrantLock;

public class thread_interaction_get_notice_receiver extends Thread
{
	//锁
	public static ReentrantLock lock=new ReentrantLock();
	
	private interface_app_get_notice_receiver_list_req req=null;
	private interface_app_get_notice_receiver_list_resp resp=null;
	
	private Context context=null;
	private utils_network_interfaces network=new utils_network_interfaces();
	
	private Message message=null;
	private Handler handler=null;
	
	public thread_interaction_get_notice_receiver(Context context,interface_app_get_notice_receiver_list_req req,Handler handler)
	{
		super();
		
		this.context=context;
		this.req=req;
		this.handler=handler;
	}
	
	@Override
	public void run() 
	{
		message=new Message();
		
		try 
		{
			lock.lock();
			
			resp=network.ios_interface_app_get_notice_receiver_list_resp(req);
			resp=resp==null?new interface_app_get_notice_receiver_list_resp():resp;
			
			message.what=28673;
			message.obj=resp;
		} 
		catch (Exception e) 
		{
			message.what=28677;
		}
		finally
		{
			lock.unlock();
		}
		
		// The message is posted after the finally block, so exactly one message goes out per run,
		// whether or not the call failed.
		handler.sendMessage(message);
	}
}
