package com.xm.net;

/**
 * 此类用于说明设备的网络环境，即IP地址,
 * 子掩码，网关，物理地址等。
 * */
public class NetConfig {
    /**IP地址*/
	public String ip;
	/**子掩码*/
	public String submask;
	/**网关*/
	public String gateway;
	/**首选DNS服务器地址*/
	public String dns1;
	/**备用DNS服务器地址*/
	public String dns2;
	/**物理地址*/
	public String mac;
}
