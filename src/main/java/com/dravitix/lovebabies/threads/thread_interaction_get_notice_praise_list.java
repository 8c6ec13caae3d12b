/*
 * Fetches the praise list for a notice on a worker thread and reports the outcome to a Handler as
 * a Message. The request given to the constructor goes to the network helper. A non-null response
 * is sent as code 36886 with the response in obj. A null response or any exception is reported as
 * 36887 with no payload.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.databases.table_interaction_notice_praise;
import com.dravitix.lovebabies.structures.interface_app_get_notice_praise_list_req;
import com.dravitix.lovebabies.structures.interface_app_get_notice_praise_list_resp;

import java.util.ArrayList;
import java.util.List;

public class thread_interaction_get_notice_praise_list extends Thread
{
	private utils_network_interfaces network=new utils_network_interfaces();
	private interface_app_get_notice_praise_list_req get_notice_praise_list_req=null;
	private interface_app_get_notice_praise_list_resp get_notice_praise_list_resp=null;
	
	private Handler handler=null;
	private Message message=null;
	
	public thread_interaction_get_notice_praise_list(Handler handler,interface_app_get_notice_praise_list_req req)
	{
		this.handler=handler;
		this.get_notice_praise_list_req=req;
	}
	
	@Override
	public void run() 
	{
		try 
		{
			message=new Message();
			
			get_notice_praise_list_resp=network.ios_interface_app_get_notice_praise(get_notice_praise_list_req);
			
			if(get_notice_praise_list_resp!=null)
			{
				// obj holds the whole response object, not just its praise list, so the handler
				// must cast it to interface_app_get_notice_praise_list_resp.
				message.what=36886;
				message.obj=get_notice_praise_list_resp;
				
				List<table_interaction_notice_praise> notice_praise_list=get_notice_praise_list_resp.getPraises();
				if(notice_praise_list==null)
				{
					notice_praise_list=new ArrayList<table_interaction_notice_praise>();
				}
			}
			else
			{
				message.what=36887;
			}
			
			
			handler.sendMessage(message);
		} 
		catch (Exception e) 
		{
			// Any exception thrown before sendMessage falls through to the same code as a null
			// response.
			handler.sendEmptyMessage(36887);
		}
	}
}
