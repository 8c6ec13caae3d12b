/*
 * Shows a live camera feed for the device whose name, IP and port arrive as intent extras. After
 * the views are bound it sets up the surface view and pan/tilt gesture handlers, then queues
 * Start, which logs in through NetSdk, opens channel 0 and plays it into the surface. Start and
 * Stop share the "camera" background queue, so each runs only after the previous one ends. Stop is
 * queued from onStop, and onRestart queues Start again.
 */
package com.dravitix.lovebaobei.activitys;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.loveBaby.R;
import com.xm.ChnInfo;
import com.xm.DevInfo;
import com.xm.NetSdk;
import com.xm.video.MySurfaceView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.ViewById;

/**
 * 
 * @ClassName: ActivityVideoMonitor 
 * @Description: 视频监控Activity
 */
@EActivity(R.layout.activity_video_monitor)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityVideoMonitor extends Activity {
	
	/**设备名称*/
	private String deviceName;
	
	/**设备端口*/
	private String port;
	
	/**设备IP*/
	private String ip;
	
	@ViewById(R.id.vv1)
	MySurfaceView sufaceView1;
	
	/**
	 * Login handle from onLoginDev, shared by Start, Stop and the PTZ listeners.
	 */
	private long mloginid;
	/**
	 * One slot per device channel, but only slot 0 ever holds a play handle.
	 */
	private long[] mplayhandle;
	private NetSdk mNetSdk = null;
	private long devInfoChanNum = 0;
	private static int channelNo = 0;
	/**
	 * True while a pan/tilt move is running, so a drag sends only one start command until the stop
	 * listener clears it.
	 */
	private boolean mbPTZ = false;
	private int mSocketStyle = 0;
	
	/**返回按钮*/
	@ViewById(R.id.action_back_imageview)
	ImageView backImageView;
	
	/**设备名称*/
	@ViewById(R.id.device_name_textview)
	TextView deviceNameTextView;
	
	@AfterViews
	void initView() {
		deviceName = getIntent().getStringExtra("deviceName");
		// Missing extras become empty strings so the title and Start never see null; an empty port
		// still fails to parse in Start.
		deviceName = deviceName == null ? "" : deviceName;
		port = getIntent().getStringExtra("port");
		port = port == null ? "" : port;
		ip = getIntent().getStringExtra("ip");
		ip = ip == null ? "" : ip;
		
		deviceNameTextView.setText(deviceName);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		System.out.println("执行initView...");
		System.out.println("Before NetSdk.getInstance ==========================");
		mNetSdk = NetSdk.getInstance();
		System.out.println("After NetSdk.getInstance ==========================");
		mloginid = 0;
        try {
    		// The surface is set up before Start is queued because Start calls onPlay on it.
    		sufaceView1.init(this, 0);
    		sufaceView1.setOnPTZScrollListener(new MySurfaceView.OnPTZScrollListener() {
    			@Override
    			public void onPTZScroll(int key) {
    				// Negative keys are ignored; non-negative keys start a move only if none is
    				// already running.
    				if (key >= 0) {
    					if (!mbPTZ) {
    						mNetSdk.PTZControl(mloginid, channelNo, key, false, 4, 0, 0);
    						mbPTZ = true;
    					}
    				}
    			}
    		});
    		sufaceView1.setOnPTZStopListener(new MySurfaceView.OnPTZStopListener() {

    			@Override
    			public void onPTZStop(int key) {
    				// Stops the move for this key and allows the next gesture to start a new one.
    				mNetSdk.PTZControl(mloginid, channelNo, key, true, 4, 0, 0);
    				mbPTZ = false;
    			}
    		});
        	// Start is only queued here and returns at once, so its errors are handled inside
        	// Start, not by this catch.
        	Start();
        } catch (Exception e1) {
        	e1.printStackTrace();
        }
	}
	
	/** Connects in the background, in turn with Stop, so a leave during the connect ends the session it makes. */
	@Background(serial = "camera")
	protected void Start() {
    	try {
    		DevInfo mydevinfo = new DevInfo();
    		// The user name is sent as GBK bytes, while the other fields are plain strings.
    		mydevinfo.UserName = "admin".getBytes("GBK");
    		mydevinfo.PassWord = "";
            mydevinfo.SerialNumber = "";
            mydevinfo.Ip   	   = ip;
            // An empty or non-numeric port throws NumberFormatException, which leads to the error
            // toast and finish below.
            mydevinfo.TCPPort  = Integer.parseInt(port);
    		
    		// The channel count is read from mydevinfo after this call; with ChanNum 4 the array
    		// gets 4 slots, and with 0 it stays empty.
    		mloginid = mNetSdk.onLoginDev(0,mydevinfo,null, mSocketStyle);
    		devInfoChanNum = mydevinfo.ChanNum;
    		mplayhandle = new long[(int) devInfoChanNum];
    		System.out.println("devInfoChanNum-->"+devInfoChanNum);
            //设置报警通道
            mNetSdk.SetupAlarmChan(mloginid);
            //设置产生报警的回调监听函数
            mNetSdk.SetAlarmMessageCallBack();

            ChnInfo myChnInfo = new ChnInfo(); 
       		myChnInfo.ChannelNo  = 0;
       		
    		long view = mNetSdk.onRealPlay(0,mloginid,myChnInfo);
    		// With an empty array the handle is not kept, so Stop then skips onStopRealPlay.
    		if (mplayhandle.length > 0) {
    			mplayhandle[0] = view;
    		}
    		
            mNetSdk.setDataCallback(view);
            sufaceView1.onPlay();
            mNetSdk.setReceiveCompleteVData(0, true);
            
        } catch (Exception ex) {
        	ex.printStackTrace();
        	// This method runs off the UI thread, so the toast is posted back to it.
        	runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        			Toast.makeText(ActivityVideoMonitor.this, "连接错误", Toast.LENGTH_SHORT).show();
        		}
        	});
        	finish();
        }
    }
    
    /**
     * Order matters here: stream and alarm teardown happen before logout, and onClearChannel runs
     * last. Leaving the screen ends the session after any connect in progress, and coming back
     * (onRestart) connects again.
     */
    @Background(serial = "camera")
    protected void Stop() {
    		mNetSdk.onStopAlarmMsg(true);
    		sufaceView1.onStop();
    		mNetSdk.setReceiveCompleteVData(0, false);
			System.out.println("onStopRealPlay devInfoChanNum-->"+devInfoChanNum);
			// The null check covers a Stop that follows a Start which failed before the array was
			// made.
			if (mplayhandle != null && mplayhandle.length > 0) {
			mNetSdk.onStopRealPlay(mplayhandle[0]);			}
			mNetSdk.onDevLogout(mloginid);
			mNetSdk.onClearChannel();
    }
    protected void onRestart() {
        super.onRestart();
        // Because it shares the queue, this new login waits until the teardown queued by the last
        // onStop has finished.
        Start();
    }
    protected void onResume() {
        System.out.println("执行onResume ...");
        super.onResume();
    }
    protected void onPause() {
        super.onPause();
    }
    protected void onStop(){
        Stop();
        super.onStop();
    }
    protected void onDestroy(){
        super.onDestroy();
    }
}
