/*
 * Turns four Bluetooth system broadcasts into messages for the handler given at construction. A
 * found device sends its hardware address with what 589911, discovery start and finish send status
 * text with 589912 and 589913, and an adapter on or off change sends 589910. The static
 * is_discovery_started flag tracks whether a scan is under way.
 */
package com.dravitix.lovebabies.broadcasts;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**-----------------------------------
 * 用于检测  
 * 1、蓝牙开关状态状态   广播：android.bluetooth.adapter.action.STATE_CHANGED
 * 2、当发现设备的时候     广播：android.bluetooth.device.action.FOUND
 * 3、本机开始查找设备      广播：android.bluetooth.adapter.action.DISCOVERY_STARTED
 * 4、本机结束查找设备      广播：android.bluetooth.adapter.action.DISCOVERY_FINISHED
 * */
public class activity_bluetooth_broadcast_receiver extends BroadcastReceiver{

	private Handler handler;
	/**
	 * Static, so all receiver instances share it; it is set true on discovery start and false on
	 * finish, and it stays false until the first start broadcast arrives.
	 */
	public static boolean is_discovery_started=false;
	
	public activity_bluetooth_broadcast_receiver(Handler _handler) {
		handler=_handler;
	}
	
	@Override
	public void onReceive(Context context, Intent intent){
		String action=intent.getAction();
		//搜索到新设备的的广播
		if(BluetoothDevice.ACTION_FOUND.equals(action)){
			// Only the device address goes to the handler; the name is just printed.
			BluetoothDevice device=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			System.out.println(device.getName()+"\n"+device.getAddress());
			Message m=new Message();
			m.what=589911;
			m.obj=device.getAddress();
			handler.sendMessage(m);
		}
		//搜索开始
		else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)){
			is_discovery_started=true;
			Message m=new Message();
			m.what=589912;
			m.obj="开启扫描设备..";
			handler.sendMessage(m);
		}
		//搜索结束
		else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
			is_discovery_started=false;
			Message m=new Message();
			m.what=589913;
			m.obj="设备扫描完成..";
			handler.sendMessage(m);
		}
		//蓝牙打开或者关闭
		else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
			Message m=new Message();
			m.what=589910;
			m.obj="蓝牙状态已改变";
			handler.sendMessage(m);
		}
	}

}
