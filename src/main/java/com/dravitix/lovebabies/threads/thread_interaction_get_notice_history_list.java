/*
 * Loads one page of notice history on a worker thread and posts the result to a Handler. The
 * static lock makes every instance of this class wait its turn, so only one history request runs
 * at a time. A null response is replaced by an empty response object, so code 28673 always carries
 * a non-null obj. An exception yields 28677 instead.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_get_notice_history_list_req;
import com.dravitix.lovebabies.structures.interface_app_get_notice_history_list_resp;

import java.util.concurrent.locks.ReentrantLock;

public class thread_interaction_get_notice_history_list extends Thread
{
	//锁
	public static ReentrantLock lock=new ReentrantLock();
	
	private utils_network_interfaces network=new utils_network_interfaces();
	private Context context=null;
	private Handler handler=null;
	private interface_app_get_notice_history_list_req req=null;
	private interface_app_get_notice_history_list_resp resp=null;
	private Message message=null;
	
	public thread_interaction_get_notice_history_list(Context context,Handler handler,interface_app_get_notice_history_list_req req)
	{
		super();
		
		this.context=context;
		this.handler=handler;
		this.req=req;
	}
	
	@Override
	public void run() 
	{
		message=new Message();
		try 
		{
			lock.lock();
			
			resp=network.ios_interface_app_get_notice_history_list(req);
			
			resp=resp==null?new interface_app_get_notice_history_list_resp():resp;
			message.what=28673;
			message.obj=resp;
			// arg1 echoes the requested page number, so the handler can match this reply to the
			// page it asked for.
			message.arg1=req.getPage_number();
		} 
		catch (Exception e) 
		{
			message.what=28677;
			e.printStackTrace();
		}
		finally
		{
			lock.unlock();
		}
		
		// The message is sent after the lock is released, once per run, for both the success and
		// the failure path.
		handler.sendMessage(message);
	}
}
