/*
 * Stand-in for the Baidu location SDK (see LocationClientOption): reports Android's last known
 * location (GPS, else network) to its listeners on the main thread, at start or when asked, and
 * again every scan span until stopped. No location known, nothing is reported.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			f_report();
			if (started && option.scan_span > 0)
				handler.postDelayed(this, option.scan_span);
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	public int requestPoi() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				f_report();
			}
		});
		return 0;
	}

	private void f_report() {
		Location last = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (option.open_gps)
				last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last == null)
				last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return;
		}
		if (last == null)
			return;
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			listener.onReceiveLocation(new BDLocation(last.getLatitude(), last.getLongitude()));
	}
}
