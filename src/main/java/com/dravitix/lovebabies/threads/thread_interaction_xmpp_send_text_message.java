/*
 * Sends one text message through the shared XMPP client singleton on a background thread and tells
 * a Handler how it went. The receiver and the body come from message_bean. The string returned by
 * send_message is passed back in obj. A non-empty string counts as success (24601), while null or
 * empty gives 24608, and so does any exception, which carries no obj.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.activitys.ActivityInteractionChatB;
import com.dravitix.lovebabies.commons.utils_xmpp_client;
import com.dravitix.lovebabies.databases.table_interaction_message;

public class thread_interaction_xmpp_send_text_message extends Thread
{
	private table_interaction_message message_bean=null;
	private Handler handler=null;
	private Message message=null;
	private ActivityInteractionChatB chat_activity=null;
	
	public thread_interaction_xmpp_send_text_message(table_interaction_message message_bean,Handler handler)
	{
		this.handler=handler;
		this.message_bean=message_bean;
	}
	
	@Override
	public void run() 
	{
		try 
		{
			System.out.println("-----开启发送消息线程-----");
			
			message=new Message();
			
			String param=utils_xmpp_client.getInstance().send_message(message_bean.getMessage_receiver(), message_bean.getMessage_content());
			
			System.out.println("发送内容："+message_bean.getMessage_content());
			System.out.println("发送结果："+param);
			
			message.obj=param;
			if(param!=null && param.length()>0)
			{
				message.what=24601;
			}
			else
			{
				message.what=24608;
			}
			
			handler.sendMessage(message);
		} 
		catch (Exception e) 
		{
			handler.sendEmptyMessage(24608);
		}
	}
}
