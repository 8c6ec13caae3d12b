/*
 * Sends a praise request for a growth record off the main thread and hands the result to the
 * supplied Handler. It posts what 0x00010002 when the network layer returns null, and what
 * 0x00010011 with the response in obj otherwise.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_praise_baby_growth_req;
import com.dravitix.lovebabies.structures.interface_app_praise_baby_growth_resp;

import java.util.concurrent.locks.ReentrantLock;

public class thread_album_praise_baby_growth extends Thread
{

	private Handler handler;
	/**
	 * Shared by all instances, so praise requests are serialized; if the call throws, the lock is
	 * still released and no message is posted.
	 */
	public static ReentrantLock lock = new ReentrantLock();
	private utils_network_interfaces network = new utils_network_interfaces();
	private interface_app_praise_baby_growth_req req = null;
	private interface_app_praise_baby_growth_resp resp = null;
	private Message message = null;

	public thread_album_praise_baby_growth(Handler handler,
			interface_app_praise_baby_growth_req req)
	{
		this.handler = handler;
		this.req = req;
	}

	@Override
	public void run()
	{
		System.out.println("--------------开启点赞宝宝成长记录线程（" + req.getUser_id()
				+ "）---------------");

		try
		{
			lock.lock();

			resp = network.interface_app_praise_baby_growth(req);
			if (resp == null)
			{
				message = new Message();
				message.what = 0x00010002;
				handler.sendMessage(message);
			}
			else
			{
				message = new Message();
				message.what = 0x00010011;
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
