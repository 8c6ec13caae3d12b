/*
 * Creates a notice on the server, passing upload_path along with the request, and reports the
 * result to a Handler. The static lock lets only one instance of this class run the call at a
 * time. A non-null response is sent as code 28677 with the response in obj. A null response or any
 * exception is sent as 28678 without obj.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_create_notice_req;
import com.dravitix.lovebabies.structures.interface_app_create_notice_resp;

import java.util.concurrent.locks.ReentrantLock;

public class thread_interface_add_notice extends Thread
{
	//锁
	public static ReentrantLock lock=new ReentrantLock();
	
	private utils_network_interfaces network=new utils_network_interfaces();
	private interface_app_create_notice_req req=null;
	private interface_app_create_notice_resp resp=null;
	
	private Message message=null;
	private Handler handler=null;
	private String upload_path;
	
	public thread_interface_add_notice(Handler handler,interface_app_create_notice_req request,String upload_path)
	{
		super();
		this.handler=handler;
		this.req=request;
		this.upload_path=upload_path;
	}
	
	@Override
	public void run() 
	{
		// The request must be non-null, because it is read here outside the try, and a null
		// request ends the thread without sending any message.
		System.out.println("--------------开启添加家园互动公告线程（"+req.getNotice_sender()+"）---------------");
		
		try 
		{
			lock.lock();
			
			resp=network.ios_interface_create_notice_resp(req, upload_path);
			
			System.out.println("resp-->"+resp);
			
			if(resp==null)
			{
				message=new Message();
				message.what=28678;
				
				handler.sendMessage(message);
			}
			else
			{
				message=new Message();
				message.what=28677;
				message.obj=resp;
				
				handler.sendMessage(message);
			}
		} 
		catch (Exception e) 
		{
			handler.sendEmptyMessage(28678);
		}
		finally
		{
			lock.unlock();
		}
	}
}
