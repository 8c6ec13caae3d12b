/*
 * Sends a Message with code 24612 to a Handler about every 100 ms until the static thread_status
 * flag is cleared.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

public class thread_interaction_update_voice_amp_indicator extends Thread
{
	/**
	 * This flag is shared by all instances. Clearing it stops every running loop after its current
	 * sleep, and it must be set true again before a new instance will send anything.
	 */
	public static boolean thread_status=true;
	
	private Handler handler=null;
	private Message message=null;
	
	public thread_interaction_update_voice_amp_indicator(Handler handler)
	{
		super();
		this.handler=handler;
	}
	
	@Override
	public void run() 
	{
		while(thread_status)
		{
			try 
			{
				message=new Message();
				message.what=24612;
				handler.sendMessage(message);
			} 
			catch (Exception e) 
			{
				
			}
			finally
			{
				try 
				{
					Thread.sleep(100);
				} 
				catch (Exception e) 
				{
					
				}
			}
		}
		
		try 
		{
			Thread.sleep(100);
		} 
		catch (Exception e) 
		{
			
		}
	}
}
