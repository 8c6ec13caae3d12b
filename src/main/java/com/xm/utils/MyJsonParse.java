/*
 * Reads a device description from a JSON string in one streaming pass with
 * android.util.JsonReader. getDevInfo walks the top-level object and descends into its
 * "NetWork.NetCommon" member, filling a new DevInfo from the host IP, serial number and TCP port
 * found there. The reader is created in the constructor and consumed by that pass.
 */
package com.xm.utils;

import android.annotation.SuppressLint;
import android.util.JsonReader;

import com.xm.DevInfo;

import java.io.IOException;
import java.io.StringReader;

@SuppressLint("NewApi")
public class MyJsonParse {
	private JsonReader mReader;
	private DevInfo mDevInfo;
	public MyJsonParse(String jsonstr){
		mReader=new JsonReader(new StringReader(jsonstr));
	}
	/**
	 * Only HostIP, SN and TCPPort inside "NetWork.NetCommon" are kept; any other key inside or
	 * outside that object is skipped. The later duplicate SN/TCPPort branches are never reached.
	 */
	public DevInfo getDevInfo() throws IOException{
		// The whole document must be one object; its members are read in order, and each value is
		// consumed before the next name is read.
		mReader.beginObject();
		mDevInfo=new DevInfo();
		String name=null;
		while(mReader.hasNext()){
			name=mReader.nextName();
			if("Name".equals(name)){
				mReader.nextString();
			}else if("NetWork.NetCommon".equals(name)){
				// Inner members are handled the same way. Each listed key's value is read with the
				// call matching its type, so the reader moves on to the next name, and anything
				// else goes to skipValue.
				mReader.beginObject();
				while(mReader.hasNext()){
					name=mReader.nextName();
					if("DeviceID".equals(name)){
						mReader.nextString();
					}else if("HostIP".equals(name)){
						// The raw string is converted by DataUtils.HexParse before it is stored.
						mDevInfo.Ip=DataUtils.HexParse(mReader.nextString());
						OutputDebug.OutputDebugLogD("MyJsonParse","ip:"+ mDevInfo.Ip);
					}else if("SN".equals(name)){
						mDevInfo.SerialNumber=mReader.nextString();
					}else if("TCPPort".equals(name)){
						mDevInfo.TCPPort=mReader.nextInt();
					}else if("GateWay".equals(name)){
						mReader.nextString();
					}else if("HostName".equals(name)){
						mReader.nextString();
					}else if("HttpPort".equals(name)){
						mReader.nextInt();
					}else if("MAC".equals(name)){
						mReader.nextString();
					}else if("MaxBps".equals(name)){
						mReader.nextInt();
					}else if("MonMode".equals(name)){
						mReader.nextString();
					}else if("SN".equals(name)){
						mReader.nextString();
					}else if("SSLPort".equals(name)){
						mReader.nextInt();
					}else if("Submask".equals(name)){
						mReader.nextString();
					}else if("TCPMaxConn".equals(name)){
						mReader.nextInt();
					}else if("TCPPort".equals(name)){
						mReader.nextInt();
					}else if("TransferPlan".equals(name)){
						mReader.nextString();
					}else if("UDPPort".equals(name)){
						mReader.nextInt();
					}else if("UseHSDownLoad".equals(name)){
						mReader.nextBoolean();
					}else{
						mReader.skipValue();
					}
				}
				// Closing the inner object returns the reader to the outer level, so the next
				// outer name can be read.
				mReader.endObject();
			}else if("Ret".equals(name)){
				mReader.nextInt();
			}else if("SessionID".equals(name)){
				mReader.nextString();
			}else if("SearchType".equals(name)){
				mReader.nextString();
			}else{
				mReader.skipValue();
			}
		}
		// The outer object is closed only after every member has been consumed.
		mReader.endObject();
		return mDevInfo;
	}
}
