/*
 * Connection details for one monitor device, plus a selected flag that starts false.
 */
package com.dravitix.lovebaobei.http.json.bean;

public class VideoMonitor {
	
	public String monitorId;
	public String school;
	public String ip;
	public String port;
	public String username;
	public String password;
	public String deviceName;
	/**是否是当钱展示的视频 只有9中*/
	public boolean selected=false;

}
