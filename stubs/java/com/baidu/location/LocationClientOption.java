/*
 * Stand-in for the Baidu location SDK, which is not rebuilt here: written from this app's calls.
 * How often and from what a LocationClient reports.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean open_gps = false;
	int scan_span = 0;

	public void setOpenGps(boolean open_gps) {
		this.open_gps = open_gps;
	}

	public void setServiceName(String name) {
	}

	public void setPoiExtraInfo(boolean poi_extra_info) {
	}

	public void setAddrType(String addr_type) {
	}

	public void setPriority(int priority) {
	}

	public void setPoiNumber(int poi_number) {
	}

	/** Milliseconds between reports; 0 reports once. */
	public void setScanSpan(int scan_span) {
		this.scan_span = scan_span;
	}

	public void disableCache(boolean disable) {
	}
}
