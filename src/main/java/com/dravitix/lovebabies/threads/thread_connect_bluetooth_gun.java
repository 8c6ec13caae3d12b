/*
 * Opens an RFCOMM connection to a morning-check gun by MAC address and sends it a start command.
 * If that write succeeds, the socket goes to a thread_check_bluetooth_accept reader, which is
 * started and registered under the MAC in manage_blue_tooth_threads. A failed write and a failed
 * connect both report 589923 with the MAC in obj, so the handler sees the same message for either
 * case. The socket passed to the constructor is replaced in run before it is used.
 */
package com.dravitix.lovebabies.threads;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.activitys.ActivityCheckAddResult;

import java.io.IOException;

/**
 * @Comments 通过 RFCOMM 连接蓝牙晨检枪
 */
public class thread_connect_bluetooth_gun extends Thread 
{
	//-------------重复生成类变量
	BluetoothAdapter bluetooth_adapter=null;
	BluetoothSocket  mmServerSocket=null;
	String mac_address="";
	private Handler bluetooth_handler=null;
	//-------------默认初始化
	public thread_connect_bluetooth_gun(BluetoothAdapter bluetooth_adapter,BluetoothSocket server_socket,String mac_address,Handler bluetooth_handler)
	{
		this.bluetooth_adapter=bluetooth_adapter;
		this.mmServerSocket=server_socket;
		this.mac_address=mac_address;
		this.bluetooth_handler=bluetooth_handler;
	}
	@Override
	public void run() 
	{
		   BluetoothAdapter blueToothAdapter = bluetooth_adapter;//获得本地设备句柄
		   BluetoothDevice bluetooth_device= blueToothAdapter.getRemoteDevice(mac_address);//查找蓝牙列表中的设备
		    try {
		    	// Build.VERSION.SDK is the API level as a string. On level 10 and above an
		    	// unauthenticated RFCOMM socket is created, otherwise a standard one, both for the
		    	// service UUID held by ActivityCheckAddResult.
		    	if(Integer.parseInt(Build.VERSION.SDK)>=10)
		    		 mmServerSocket = bluetooth_device.createInsecureRfcommSocketToServiceRecord(ActivityCheckAddResult.MY_UUID);
		    	else
		    		 mmServerSocket = bluetooth_device.createRfcommSocketToServiceRecord(ActivityCheckAddResult.MY_UUID);//binding on RFCOMM socket 
		    		
		    	 // connect() blocks until it connects or throws IOException. On failure the
		    	 // socket is closed and the handler is told the gun could not be reached.
		    	 mmServerSocket.connect();
		    	
					 if(mmServerSocket!=null)
					 {
						 thread_check_bluetooth_accept my_accept=new thread_check_bluetooth_accept(mmServerSocket,bluetooth_handler);
						 //向晨检枪发送的指令
						 boolean is_success_start=my_accept.write(new byte[]{-2, -3, -86, -96, 13, 10});
						 if(is_success_start)
						 {
							 System.out.println("成功连接晨检枪，等待晨检枪反馈信息..");
							 my_accept.start();
							 // The reader is started before it is registered, so the registry maps
							 // the MAC to a running reader.
							 manage_blue_tooth_threads.getInstance().add_thread(mac_address, my_accept);
						 }
						 else
						 {
							 Message message=new Message();
							 message.what=589923;
							 message.obj=mac_address;
							 bluetooth_handler.sendMessage(message);
							 
						 }
					  }
					
				} catch (IOException e) 
				{
					e.printStackTrace();
					// The socket is closed here because no reader thread has taken it over.
					try {
						if (mmServerSocket != null)
							mmServerSocket.close();
					} catch (IOException closing) {
					}
					bluetooth_handler.sendMessage(bluetooth_handler.obtainMessage(589923, mac_address));
				}
	 }
}
