package com.dravitix.lovebabies.map;

import android.app.Application;
import android.os.Handler;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.Locale;

/**
 * The location client the screens share: each fix is written into the given TextView, and the
 * given handler gets 0x90003 so the screen can stop the client.
 */
public class baidu_location {

	private LocationClient mLocationClient;
	private TextView mTv;
	private Handler handler;

	public baidu_location(Application application) {
		mLocationClient = new LocationClient(application);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Both targets are optional; without a TextView or a handler the fix is simply
				// dropped there.
				if (mTv != null)
					mTv.setText(String.format(Locale.US, "%.5f,%.5f", location.getLatitude(), location.getLongitude()));
				if (handler != null)
					handler.sendEmptyMessage(0x90003);
			}
		});
	}

	public LocationClient getmLocationClient() {
		return mLocationClient;
	}

	public void setmTv(TextView mTv) {
		this.mTv = mTv;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
