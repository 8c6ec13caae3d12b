/*
 * Keeps a registry of Bluetooth accept threads keyed by MAC string, reached through a lazily built
 * singleton. The map is static, so every instance shares the same entries. Threads are added,
 * looked up and removed by key, and stop_all_threads stops each registered thread before emptying
 * the map.
 */
package com.dravitix.lovebabies.threads;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 蓝牙线程管理类 */
public class manage_blue_tooth_threads {
	private static manage_blue_tooth_threads instance=null;
	private static Map<String,thread_check_bluetooth_accept> thread_map=new HashMap<String,thread_check_bluetooth_accept>();
	
	public static manage_blue_tooth_threads getInstance() {
		if (instance==null) {
			instance=new manage_blue_tooth_threads();
		}
		return instance;
	}
	
	/**增加一条线程记录 */ 
	 public void add_thread(String mac,thread_check_bluetooth_accept thread){ 
		 // A repeated mac replaces the stored thread, and this method does not stop the thread it
		 // replaces.
		 thread_map.put(mac, thread);
	 }
	 
	 /**移除一条线程记录*/
	 public void remove_thread(String mac){
		 thread_map.remove(mac);
	} 
	 
	 /** 判断是否已存在指定线程 */ 
	 public boolean contains(String mac){
		 // This returns true even when the key maps to null, whereas get_current_thread returns
		 // null for such an entry.
		 return thread_map.containsKey(mac);
	} 
	 
	 /** 获取当前mac对应的线程 */
	 public thread_check_bluetooth_accept get_current_thread(String mac){
		 // It walks every entry rather than doing a direct lookup, and returns the first non-null
		 // thread whose key equals mac, or null if none matches.
		 Iterator<Map.Entry<String,thread_check_bluetooth_accept>> iter = thread_map.entrySet().iterator();
		 thread_check_bluetooth_accept value=null;
		 while (iter.hasNext()) {   
	            Map.Entry entry = (Map.Entry) iter.next();   
	            value = (thread_check_bluetooth_accept)entry.getValue();
	            if (value!=null) {
	            	if (entry.getKey().equals(mac)) {
	            		return value;
					}
				}
	     }
		 return null;
	}
	 
	 /**停止所有蓝牙线程 */
	 public void stop_all_threads(boolean receive_error){
		 //遍历蓝牙线程
        Iterator<Map.Entry<String, thread_check_bluetooth_accept>> iter = thread_map.entrySet().iterator();
        while (iter.hasNext()) {   
           Map.Entry<String, thread_check_bluetooth_accept> entry = iter.next();   
           thread_check_bluetooth_accept val = entry.getValue();
           // Null entries are skipped, each thread is given the caller's receive_error flag, and
           // the map is cleared only after the loop so every entry is visited first.
           if (val!=null) {
        	   val.stop_thread(receive_error);  //停止线程
		   }
		}
        //清空蓝牙线程
        thread_map.clear();
	} 
}
