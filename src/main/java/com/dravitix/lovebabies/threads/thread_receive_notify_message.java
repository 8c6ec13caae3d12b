/*
 * Stores a pushed notification in the local message-box table and, once stored, broadcasts an
 * intent so receivers registered for that action learn of it. run() holds a class-wide lock,
 * stamps the message with the current local time, sets its read status to "0" and passes it to
 * insertData(). insertData() reports whether the insert ran without throwing. Only a successful
 * insert triggers the broadcast; a failed one is just logged.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.content.Intent;

import cn.trinea.android.common.util.TimeUtils;

import com.dravitix.lovebabies.databases.dbs_notify_message;
import com.dravitix.lovebabies.databases.table_notify_message;

import java.text.SimpleDateFormat;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 功能描述： 系统消息推送接收-线程
 */
public class thread_receive_notify_message extends Thread {
	
	public static ReentrantLock lock = new ReentrantLock();	// 线程锁
	
	private Context context = null;	// 线程所在 activity
	private String content = null;		// 消息内容
	private String title = null;
	private String type = null;
	
	private table_notify_message t_notify_message = null;
	private dbs_notify_message dbs_notify_message = null;
	/**
	 * 描述 ：
	 * 		1. 构造函数：
	 * 			1.1 初始化变量
	 * @param context       			上下文
	 * @param title    					消息标题
	 * @param content    				消息内容
	 * @param type    					消息类型
	 */
	public thread_receive_notify_message(Context context, String title, String content, String type){
		
		this.context = context;
		this.content = content ;
		this.title = title;
		this.type = type;
	}
	
	@Override
	public void run() {
		
		System.out.println("--------------开启接收消息盒子消息线程---------------");
		System.out.println(title);
		System.out.println(content);
		System.out.println(type);
		
		try {
			
			lock.lock();		// 加上线程锁
			// Formatted with the device's default time zone as year-month-day
			// hours:minutes:seconds on a 24-hour clock.
			String notify_time = TimeUtils.getCurrentTimeInString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
			dbs_notify_message = new dbs_notify_message(context);
			 t_notify_message = new table_notify_message();
			 t_notify_message.setNotify_title(title);
			 t_notify_message.setNotify_content(content);
			 t_notify_message.setNotify_type(type);
			 t_notify_message.setRead_status("0");
			 t_notify_message.setNotify_time(notify_time);
			 boolean bl_result = insertData(t_notify_message, dbs_notify_message);
 			 if(bl_result){
 				 System.out.println("--------接收消息盒子消息成功------");
 				 Intent unread_intent = new Intent();
 				 unread_intent.setAction("com.dravitix.lovebabies.broadcast.NOTIFY_MESSAGE");
 				 // The intent carries only this action and no extras.
 				 context.sendBroadcast(unread_intent);
 			 }else{
 				System.out.println("--------接收消息盒子消息失败------"); 
 			 }
			
			
		} catch( Exception e ) {
			
		}
		finally {
			lock.unlock();	
		} 

	}
	
	/** 描述 ：
	 * 		1. 将 table_notify_message 数据插入至SQLITE表中
	 * @param notify_message 	要插入的消息
	 * @param db		消息对应的数据操作类		
	 */
	private boolean insertData(table_notify_message notify_message, dbs_notify_message db) {

		boolean bl_result = false;	// 返回值
		
		if (notify_message != null) {
			
			try {
				
				db.do_insert_data(notify_message);	// 插入至数据库	
				bl_result = true ;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bl_result;
	}
}
