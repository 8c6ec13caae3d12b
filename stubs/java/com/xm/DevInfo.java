/*
 * Stand-in for the IP camera SDK's device record (the SDK is a device's native library, not had
 * here; see NetSdk): who to log in as, where the device is, and its channel count once logged in.
 */
package com.xm;

public class DevInfo {
	public byte[] UserName;
	public String PassWord;
	public String SerialNumber;
	public String Ip;
	public int TCPPort;
	public int ChanNum;
}
