/*
 * Fetches the comment list for a notice on a worker thread and reports the outcome to a Handler as
 * a Message. The run method passes the request given to the constructor to the network helper. A
 * non-null response is sent with code 36884 and the response in obj. A null response or any
 * exception is reported as 36885 with no payload.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.databases.table_interaction_notice_comment;
import com.dravitix.lovebabies.structures.interface_app_get_notice_comment_list_req;
import com.dravitix.lovebabies.structures.interface_app_get_notice_comment_list_resp;

import java.util.ArrayList;
import java.util.List;

public class thread_interaction_get_notice_comment_list extends Thread
{
	private utils_network_interfaces network=new utils_network_interfaces();
	private interface_app_get_notice_comment_list_req get_notice_comment_list_req=null;
	private interface_app_get_notice_comment_list_resp get_notice_comment_list_resp=null;
	
	private Handler handler=null;
	private Message message=null;
	
	public thread_interaction_get_notice_comment_list(Handler handler,interface_app_get_notice_comment_list_req req)
	{
		this.handler=handler;
		this.get_notice_comment_list_req=req;
	}
	
	@Override
	public void run() 
	{
		try 
		{
			message=new Message();
			
			get_notice_comment_list_resp=network.ios_interface_app_get_notice_comment(get_notice_comment_list_req);
			
			if(get_notice_comment_list_resp!=null)
			{
				// The handler receives the response object itself in obj and has to cast it back
				// to interface_app_get_notice_comment_list_resp.
				message.what=36884;
				message.obj=get_notice_comment_list_resp;
				
				List<table_interaction_notice_comment> notice_comment_list=get_notice_comment_list_resp.getComments();
				if(notice_comment_list==null)
				{
					notice_comment_list=new ArrayList<table_interaction_notice_comment>();
				}
			}
			else
			{
				message.what=36885;
			}
			
			
			handler.sendMessage(message);
		} 
		catch (Exception e) 
		{
			// Any exception thrown before sendMessage, including one from the network call, lands
			// here, so the handler sees the same code as for a null response.
			handler.sendEmptyMessage(36885);
		}
	}
}
