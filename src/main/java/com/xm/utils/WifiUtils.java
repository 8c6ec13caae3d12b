package com.xm.utils;

/** Wi-Fi networks as the camera's provisioning names them. */
public class WifiUtils {

	/** From a scan result's capabilities: 0 open, 1 WPA, 2 WPA2, 3 WEP. */
	public static int getEncrypType(String capabilities) {
		if (capabilities == null)
			return 0;
		// The order matters: WEP comes first, and WPA2/RSN before WPA, since "WPA2" also contains
		// "WPA".
		if (capabilities.contains("WEP"))
			return 3;
		if (capabilities.contains("WPA2") || capabilities.contains("RSN"))
			return 2;
		if (capabilities.contains("WPA"))
			return 1;
		return 0;
	}
}
