/*
 * Fetches version info on a worker thread and reports it through the Handler: what 0x00016001 with
 * the response in obj on success, what 0x00016002 when the response is null. An exception from the
 * call ends the thread with no message posted.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_version_info_resp;

import java.util.concurrent.locks.ReentrantLock;

/*
 * 获取最新版本信息
 */
public class thread_app_get_version_info extends Thread
{

	private Handler handler;
	/**
	 * One static lock for the class, so overlapping version checks run one after another.
	 */
	public static ReentrantLock lock = new ReentrantLock();
	private utils_network_interfaces network = new utils_network_interfaces();
	private interface_app_version_info_resp resp = null;
	private Message message = null;

	public thread_app_get_version_info(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		System.out.println("--------------开启查询最新版本信息线程---------------");

		try
		{
			lock.lock();

			resp = network.ios_interface_app_get_version_info();
			if (resp == null)
			{
				message = new Message();
				message.what = 0x00016002;
				handler.sendMessage(message);
			}
			else
			{
				message = new Message();
				message.what = 0x00016001;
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
