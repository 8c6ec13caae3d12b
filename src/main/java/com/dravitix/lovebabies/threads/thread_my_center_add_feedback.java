/*
 * Submits user feedback on a background thread and reports to a Handler. A non-null response goes
 * out as code 77862 with the response in obj. A null response or any exception goes out as 77863
 * with no obj.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_add_feedback_req;
import com.dravitix.lovebabies.structures.interface_app_add_feedback_resp;

/**
 * 添加用户意见反馈线程
 */
public class thread_my_center_add_feedback extends Thread
{
	private utils_network_interfaces network=new utils_network_interfaces();
	private interface_app_add_feedback_req req=null;
	private interface_app_add_feedback_resp resp=null;
	private Message message=null;
	
	private Handler handler=null;
	
	public thread_my_center_add_feedback(Handler handler,interface_app_add_feedback_req req)
	{
		this.handler=handler;
		this.req=req;
	}
	
	@Override
	public void run() 
	{
		try 
		{
			System.out.println("---------------------------------开启增加用户反馈进程-------------------------");
			
			message=new Message();
			resp=network.ios_interface_app_add_feedback(req);
			
			if(resp!=null)
			{
				message.obj=resp;
				message.what=77862;
			}
			else
			{
				message.what=77863;
			}
			
			handler.sendMessage(message);
		} 
		catch (Exception e) 
		{
			// Exceptions map to the same code as a null response, so the handler has a single
			// failure path to handle.
			handler.sendEmptyMessage(77863);
		}
	}
}
