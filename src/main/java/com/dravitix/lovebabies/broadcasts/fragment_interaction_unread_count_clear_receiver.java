/*
 * Forwards each unread-clear broadcast to the handler given at construction as a what 24617
 * message that carries the unread_type extra in arg1.
 */
package com.dravitix.lovebabies.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

//用于清楚消息未读状态 
public class fragment_interaction_unread_count_clear_receiver extends BroadcastReceiver {
	/**行为标签*/
	public static final String ACTION_RECEIVE_UNREAD_COUNT_CLEAR="com.dravitix.lovebabies.broadcast.UNREADCOUNT_CLEAR";
	private Handler handler=null;
	/**
	 * Holds the last Message sent; each broadcast replaces it with a new one before sending.
	 */
	private Message message=null;
	
	public fragment_interaction_unread_count_clear_receiver(Handler handler) {
		System.out.println("============================fragment_interaction_unread_count_clear_receiver=======================");
		this.handler=handler;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception, such as one from a null handler, is printed and swallowed, so onReceive
		// returns normally.
		try {
			if(ACTION_RECEIVE_UNREAD_COUNT_CLEAR.equals(intent.getAction())){
				// A broadcast without unread_type yields 0.
				int type=intent.getIntExtra("unread_type", 0);
				System.out.println("---------------清楚菜单上的未读红点"+type);
				message=new Message();
				message.what=24617;
				message.arg1=type;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
