/*
 * Downloads the points-system rules, stores each rule not already in the local table
 * t_my_center_points_rules, then reports to the caller's Handler. run() holds a class-wide lock
 * and calls the network helper, sending what 77826 on a null response. Otherwise it walks the
 * returned list, checks each rule with isin() and inserts the missing ones, then sends what 77842
 * with the response as obj. The database helper is built only on this success path, from the
 * Context given to the constructor.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.databases.dbs_my_center_points_rules;
import com.dravitix.lovebabies.databases.table_my_center_record_rules;
import com.dravitix.lovebabies.structures.interface_app_get_record_rules_req;
import com.dravitix.lovebabies.structures.interface_app_get_record_rules_resp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 功能描述：查询积分系统规则
 */
public class thread_my_center_get_record_rules_list extends Thread {
	public static ReentrantLock lock = new ReentrantLock();	// 线程锁
	
	private utils_network_interfaces network = new utils_network_interfaces();
	private Context context = null;
	
	private Handler handler = null;										// 执行线程所在类 Activity
	private interface_app_get_record_rules_resp resp = null;
	private interface_app_get_record_rules_req req = null;
	private dbs_my_center_points_rules db_my_center_points_rules = null;
	private table_my_center_record_rules record_rules = null;
	private Message message = null;
	/**
	 * 描述 ：
	 * 		1. 构造函数：
	 * 			1.1 初始化变量
	 * @param handler       						执行线程所在类 Activity 的 Handler
	 * @param req   			请求结构体
	 */
	public thread_my_center_get_record_rules_list(Context context,Handler handler,
			interface_app_get_record_rules_req req){
		
		this.context = context;
		this.handler = handler;
		this.req = req ;

	}
	
	@Override
	public void run() {
		
		System.out.println("--------------开启查询积分规则线程---------------");
		
		try {
			
			lock.lock();		// 加上线程锁
		
			/**
			 * 调用网络接口
			 */
			resp = network.ios_interface_app_get_record_rules(req);
			
			if( 	   ( resp == null ) ){
				
				message = new Message();
				message.what = 77826;
				handler.sendMessage(message);

			} 
			
			//　调用接口正常
			else
			{
				List<table_my_center_record_rules> l_record_rules = resp.getList();
				// A null list is replaced by an empty one, so the loop below inserts nothing and
				// the message is still sent.
				if (l_record_rules == null) {
					l_record_rules = new ArrayList<table_my_center_record_rules>();
				}
				db_my_center_points_rules = new dbs_my_center_points_rules(context);
				for (int i = 0; i < l_record_rules.size(); i++) {
					record_rules = l_record_rules.get(i);
					// Rules whose rule_id is already stored are skipped, so repeating this fetch
					// adds no duplicate rows; existing rows are left as they are, not updated.
					if (!isin(record_rules, db_my_center_points_rules)) {
						db_my_center_points_rules.do_insert_data(record_rules);
					}
				}
				
				message = new Message();
				message.what = 77842;					// 积分规则列表
				message.obj = resp;
				handler.sendMessage(message);
			}
			
		} catch( Exception e ) {
			
		}
		finally {
			lock.unlock();	
		} 
	}
	
	/**
	 * Returns true only when a row with the same rule_id exists: a null result becomes an empty
	 * list, get(0) on it throws, and the catch turns that, like any query error, into false.
	 */
	private boolean isin(table_my_center_record_rules rule, dbs_my_center_points_rules db) {

		boolean bl_result = false;								// 返回值
		List<table_my_center_record_rules> l_record_rules = null;						// 存放查询结果
		
		try {
			// 单引号转义，防止 SQL 注入
			l_record_rules = db.do_select_data("select * from t_my_center_points_rules where rule_id='"
					+ String.valueOf(rule.getRule_id()).replace("'", "''") + "'");
			if(l_record_rules == null){
				l_record_rules = new ArrayList<table_my_center_record_rules>();
			}
			rule = l_record_rules.get(0);
			if (rule != null) {
				bl_result = true;
			}
			
		}catch(Exception e){
			
		}
		return bl_result;
	}
}
