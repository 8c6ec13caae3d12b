/*
 * Looks up a baby by code over the network on a worker thread and posts the outcome to the
 * Handler. Success posts what 0x00020007 with the response in obj, and a null response posts
 * 0x00020008. A static lock serializes instances, and an exception from the call leaves the
 * Handler with no message.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_get_baby_by_orcode_req;
import com.dravitix.lovebabies.structures.interface_app_get_baby_by_orcode_resp;

import java.util.concurrent.locks.ReentrantLock;

public class thread_check_get_check_baby_by_code extends Thread
{
	/**
	 * Static and shared across instances; it is released in finally whether the lookup returns or
	 * throws, so the next lookup can proceed.
	 */
	public static ReentrantLock lock = new ReentrantLock();
	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	private Handler handler = null;
	private interface_app_get_baby_by_orcode_resp resp = null;
	private interface_app_get_baby_by_orcode_req req = null;
	private Message message = null;

	public thread_check_get_check_baby_by_code(Context context, Handler handler,
			interface_app_get_baby_by_orcode_req r)
	{
		this.context = context;
		this.handler = handler;
		req = r;
	}

	@Override
	public void run()
	{
		System.out.println("--------------开启根据二维码查询机构宝宝ID线程---------------");
		try
		{
			lock.lock();

			resp = network.ios_interface_app_get_baby_byorcode(req);
			if (resp == null)
			{
				message = new Message();
				message.what = 0x00020008;
				handler.sendMessage(message);
			}
			else
			{
				message = new Message();
				message.what = 0x00020007;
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
