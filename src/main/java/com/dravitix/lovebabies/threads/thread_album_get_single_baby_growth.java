/*
 * Fetches a single growth record on its own thread and reports the result to the caller's Handler.
 * A null response posts a message with what 0x00010002. Any other response posts what 0x00010004
 * with the response in obj. A static lock makes instances of this class send their requests one at
 * a time.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_get_single_baby_growth_req;
import com.dravitix.lovebabies.structures.interface_app_get_single_baby_growth_resp;

import java.util.concurrent.locks.ReentrantLock;

public class thread_album_get_single_baby_growth extends Thread
{

	private Handler handler;
	/**
	 * Static, so every instance of this class shares it and concurrent threads wait here in turn;
	 * it is released in finally whether the call returns or throws.
	 */
	public static ReentrantLock lock = new ReentrantLock();
	private utils_network_interfaces network = new utils_network_interfaces();
	private interface_app_get_single_baby_growth_req req = null;
	private interface_app_get_single_baby_growth_resp resp = null;
	private Message message = null;

	public thread_album_get_single_baby_growth(Handler handler,
			interface_app_get_single_baby_growth_req req)
	{
		this.handler = handler;
		this.req = req;
	}

	@Override
	public void run()
	{
		System.out.println("--------------开启查询单个成长记录线程（" + req.getRecord_id()
				+ "）---------------");

		try
		{
			lock.lock();

			resp = network.ios_interface_app_get_single_baby_growth(req);
			if (resp == null)
			{
				message = new Message();
				message.what = 0x00010002;
				handler.sendMessage(message);
			}
			else
			{
				message = new Message();
				message.what = 0x00010004;
				message.obj = resp;
				handler.sendMessage(message);
			}
		}
		catch (Exception e)
		{

		}
		finally
		{
			lock.unlock();
		}
	}

}
