/*
 * Builds an add-device dialog in code that shows a scanned Wi-Fi network and takes its password.
 * When the button is pressed, a pooled worker thread sends the SSID, password and encryption type,
 * plus addresses from a NetConfig, to the NetSdk singleton's AP configuration while a
 * SearchDevicesView animates. The SDK listener set in the constructor parses the first type-1
 * reply into a DevInfo, stores it and posts to a Handler that shows the device; tapping it stops
 * configuration and passes the device to the select listener. Call setButtonBackgroundResource,
 * setWifiResult, setWifiNetConfig and setOnMySelectDevListener before the dialog is used.
 */
package com.xm.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.xm.DevInfo;
import com.xm.NetSdk;
import com.xm.net.NetConfig;
import com.xm.utils.DataUtils;
import com.xm.utils.MyJsonParse;
import com.xm.utils.OutputDebug;
import com.xm.utils.VerificationUtils;
import com.xm.utils.WifiUtils;
import com.xm.view.SearchDevicesView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public class RadarSearchDevicesDlg implements View.OnClickListener {

	/**
	 * Tag passed to OutputDebug when logging the configuration data.
	 */
	private static final String MYLOG = "RadarSearchDevicesDlg";
	/**
	 * Two drawable ids: index 0 is the disabled look of the search button and index 1 the enabled
	 * look; both are read, so the array needs at least two entries.
	 */
	private int[] mSearchBtnSrcs;
	private NetSdk mNetSdk;
	private Context mContext;
	private ScanResult mScanResult;
	private List<DevInfo> mDevList;
	private AlertDialog mDlg;
	/**
	 * Encryption type from WifiUtils.getEncrypType; the code treats 0 as a network with no
	 * password and 3 as one whose key must be 5, 10, 13 or 26 characters, and it stays 0 until
	 * setWifiResult is called.
	 */
	private int mPwdType;
	/**
	 * Multiplier from dp to pixels, e.g. a 40 dp row at density 2.0 becomes 80 px high.
	 */
	private float mDensity;
	private NetConfig mNetConfig;
	private ExecutorService mThreads;
	private onMyCancelListener mCancelLs;
	private onMySelectDevListener mSelectDevLs;

	private ViewHolder mViewHolder;

	/**
	 * Bound to the looper of the thread that builds the dialog, so SDK callbacks from other
	 * threads reach the SearchDevicesView on that thread; every message means the same thing, so
	 * its contents are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 通知搜索结果显示
			mViewHolder.searchdevs.setShowDev(true);
		}
	};

	/**
	 * Layout is built before data so that mViewHolder exists before any SDK reply can reach the
	 * Handler.
	 */
	public RadarSearchDevicesDlg(Context c,int[] res,float density) {
		mContext = c;
		mDensity = density;
		initLayout(res);
		initData();
	}

	private void initLayout(int[] res) {
		mViewHolder = new ViewHolder();
		// The empty negative listener still lets AlertDialog close the dialog, which runs the
		// dismiss listener below and stops configuration.
		mDlg = new AlertDialog.Builder(mContext).setNegativeButton(
				android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).create();
		
		mViewHolder.layout = new LinearLayout(mContext);
		mViewHolder.layout.setOrientation(LinearLayout.VERTICAL);
		
		mViewHolder.frame_laout = new FrameLayout(mContext);
		mViewHolder.frame_laout2 = new FrameLayout(mContext);
		mViewHolder.wifi_logo_iv = new ImageView(mContext);
		mViewHolder.wifi_logo_iv.setPadding(8, 8, 8, 8);
		mViewHolder.wifiinfo_tv = new TextView(mContext);
		mViewHolder.wifiinfo_tv.setGravity(Gravity.CENTER);

		mViewHolder.password_logo_iv = new ImageView(mContext);
		mViewHolder.password_logo_iv.setPadding(8, 8, 8, 8);
		mViewHolder.password_et = new EditText(mContext);
		mViewHolder.password_et.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mViewHolder.password_et.setGravity(Gravity.CENTER);
		mViewHolder.password_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Decides the button state on every edit: with type 3, length 12 disables it while
				// 13 enables it; any other type only needs one character, and an empty field
				// always disables it.
				int len = s.length();
				// WEP 密码只接受 5、10、13、26 位
				if(mPwdType == 3 && len >0){
					switch (len) {
					case 5:
					case 10:
						mViewHolder.search_btn.setBackgroundResource(mSearchBtnSrcs[1]);
						mViewHolder.search_btn.setEnabled(true);
						break;
					case 13:
					case 26:
						mViewHolder.search_btn.setBackgroundResource(mSearchBtnSrcs[1]);
						mViewHolder.search_btn.setEnabled(true);
						break;
					default:
						mViewHolder.search_btn.setBackgroundResource(mSearchBtnSrcs[0]);
						mViewHolder.search_btn.setEnabled(false);
						break;
					}
				}else{
					if (len > 0) {
						mViewHolder.search_btn.setBackgroundResource(mSearchBtnSrcs[1]);
						mViewHolder.search_btn.setEnabled(true);
					} else {
						mViewHolder.search_btn.setBackgroundResource(mSearchBtnSrcs[0]);
						mViewHolder.search_btn.setEnabled(false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mViewHolder.password_et2 = new EditText(mContext);
		mViewHolder.password_et2.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mViewHolder.password_et2.setPadding(50, 0, 0, 0);
		mViewHolder.password_et2.setGravity(Gravity.CENTER);
		mViewHolder.password_et2.setVisibility(View.GONE);

		mViewHolder.show_pwd_cb = new CheckBox(mContext);
		mViewHolder.show_pwd_cb.setText("\u663e\u793a\u5bc6\u7801");
		mViewHolder.show_pwd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Changing the transformation method resets the cursor, so it is moved back to the
				// end of the text in both branches.
				if (isChecked) {
					String pwd = mViewHolder.password_et.getText().toString();
					mViewHolder.password_et
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					if (pwd != null)
						mViewHolder.password_et.setSelection(pwd.length());
				} else {
					String pwd = mViewHolder.password_et.getText().toString();
					mViewHolder.password_et
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					if (pwd != null)
						mViewHolder.password_et.setSelection(pwd.length());
				}
			}
		});

		mViewHolder.search_btn = new Button(mContext);
		mViewHolder.search_btn.setTextColor(Color.WHITE);
		mViewHolder.search_btn.setOnClickListener(this);
		// Starts disabled; the text watcher or the show listener enables it.
		mViewHolder.search_btn.setEnabled(false);

		// The root layout is registered too, but onClick acts only on the search button, so taps
		// elsewhere do nothing.
		mViewHolder.layout.setOnClickListener(this);

		mViewHolder.searchdevs = new SearchDevicesView(mContext,res);
		mViewHolder.searchdevs.setBackgroundColor(Color.WHITE);
		mViewHolder.searchdevs.setVisibility(View.GONE);

		mViewHolder.searchdevs
				.setOnDevClickListener(new SearchDevicesView.OnDevClickListener() {
					@Override
					public void onClick(float x, float y) {
						// 停止配置设备,(点击事件 停止 搜索 和 隐藏)
						mNetSdk.StopConfigAPDev();
						// A tap on the view stops the animation even if no device was found; a
						// device is only passed on when the list holds one, and the select
						// listener must be set by then.
						mViewHolder.searchdevs.setSearching(false);
						mViewHolder.searchdevs.setShowDev(false);
						if (mDevList != null && mDevList.size() > 0) {
							mSelectDevLs.onSelectDev(mDevList.get(0));
						}
					}
				});
		// 添加自定义控件
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (40 * mDensity));
		// Rows: lp for the Wi-Fi row with a top margin, lp3 for the password row, lp2 for the
		// button with a bottom margin, lp4 for a 200 dp search area, and lp5 keeps each icon at
		// its own size pinned to the left with raw 5 px margins.
		lp.leftMargin = (int) (10 * mDensity);
		lp.rightMargin = (int) (10 * mDensity);
		lp.topMargin = (int) (10 * mDensity);
		LayoutParams lp2 = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (40 * mDensity));
		lp2.leftMargin = (int) (10 * mDensity);
		lp2.rightMargin = (int) (10 * mDensity);
		lp2.bottomMargin = (int) (10 * mDensity);
		LayoutParams lp3 = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (40 * mDensity));
		lp3.leftMargin = (int) (10 * mDensity);
		lp3.rightMargin = (int) (10 * mDensity);
		LayoutParams lp4 = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (200 * mDensity));
		LayoutParams lp5 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp5.leftMargin = 5;
		lp5.topMargin = 5;
		lp5.bottomMargin = 5;
		lp5.gravity = Gravity.LEFT;
		// Each FrameLayout stacks its icon on top of the full-width text or edit field, so the
		// icon overlays the field's left edge.
		mViewHolder.layout.addView(mViewHolder.frame_laout, lp);
		mViewHolder.frame_laout.addView(mViewHolder.wifiinfo_tv);
		mViewHolder.frame_laout.addView(mViewHolder.wifi_logo_iv, lp5);

		mViewHolder.layout.addView(mViewHolder.frame_laout2, lp3);
		mViewHolder.frame_laout2.addView(mViewHolder.password_et);
		mViewHolder.frame_laout2.addView(mViewHolder.password_logo_iv, lp5);

		mViewHolder.layout.addView(mViewHolder.show_pwd_cb);

		mViewHolder.layout.addView(mViewHolder.search_btn, lp2);
		mViewHolder.layout.addView(mViewHolder.searchdevs, lp4);

		mDlg.setView(mViewHolder.layout);
		mDlg.setTitle("\u6dfb\u52a0\u8bbe\u5907");
		// Any way of closing, whether the cancel button, back key or onDismiss(), stops the SDK
		// configuration and resets the search view.
		mDlg.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mNetSdk.StopConfigAPDev();
				mViewHolder.searchdevs.setSearching(false);
				mViewHolder.searchdevs.setShowDev(false);
			}
		});
		mDlg.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Runs on every show: for type 0 the password row is hidden and the button enabled
				// at once; for other types the button waits for valid text.
				if (mScanResult != null) {
					// 无密码的wifi不需要输入密码
					if (mPwdType == 0) {
						mViewHolder.password_et.setVisibility(View.GONE);
						mViewHolder.search_btn.setEnabled(true);
						mViewHolder.search_btn.setBackgroundResource(mSearchBtnSrcs[1]);
						mViewHolder.show_pwd_cb.setVisibility(View.GONE);
						mViewHolder.password_logo_iv.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void initData(){
		mNetSdk = NetSdk.getInstance();
		// Synchronized because the SDK callback thread adds devices while the UI thread reads them
		// on tap.
		mDevList = Collections.synchronizedList(new ArrayList<DevInfo>());
		// A cached pool, so each press of the button runs its configuration on a reused or new
		// thread.
		mThreads = Executors.newCachedThreadPool();
		// 设置设备返回信息的监听
		mNetSdk.setOnGeneralListener(new NetSdk.OnGeneralListener() {
			@Override
			public void onData(int nType, int nParam1, int nParam2,
					byte[] pBuffer, int nBufLen) {
				// 只选择第一次搜索到的设备
				if (mDevList.size() > 0)
					return;
				// Decodes the buffer with the platform default charset.
				String jsonstr = new String(pBuffer);
				switch (nType) {
				// Only type 1 replies are parsed for device information; other types are ignored.
				case 1:
					// 解析设备信息
					MyJsonParse jsonParse = new MyJsonParse(jsonstr);
					try {
						DevInfo devInfo = jsonParse.getDevInfo();
						if (devInfo != null && mDevList.size() == 0) {
							// 保存找到的设备信息
							mDevList.add(devInfo);
							// 通知显示设备
							mHandler.sendEmptyMessage(0);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Shows the dialog, which triggers the show listener.
	 */
	public void onShow() {
		mDlg.show();
	}

	/**
	 * Dismisses the dialog, which triggers the dismiss listener and stops configuration.
	 */
	public void onDismiss() {
		mDlg.dismiss();
	}

	public void setText(int resid) {
		mViewHolder.wifiinfo_tv.setText(resid);
	}

	public void setText(CharSequence text) {
		mViewHolder.wifiinfo_tv.setText(text);
	}

	public void setTextViewBackgroundResource(int resid) {
		mViewHolder.wifiinfo_tv.setBackgroundResource(resid);
	}

	public void setEditTextBackgroundResource(int resid) {
		mViewHolder.password_et.setBackgroundResource(resid);
	}

	public void setEditText2BackgroundResource(int resid) {
		mViewHolder.password_et2.setBackgroundResource(resid);
	}

	/**
	 * Applies index 0 at once, since the button starts disabled.
	 */
	public void setButtonBackgroundResource(int[] resids) {
		mSearchBtnSrcs = resids;
		mViewHolder.search_btn.setBackgroundResource(mSearchBtnSrcs[0]);
	}

	public void setButtonText(CharSequence text) {
		mViewHolder.search_btn.setText(text);
	}

	public void setButtonText(int resid) {
		mViewHolder.search_btn.setText(resid);
	}

	public void setWifiImageResource(int resId) {
		mViewHolder.wifi_logo_iv.setImageResource(resId);
	}

	public void setPasswordImageResource(int resId) {
		mViewHolder.password_logo_iv.setImageResource(resId);
	}

	/**
	 * Must be non-null and set before showing, because the show listener and text watcher read
	 * mPwdType.
	 */
	public void setWifiResult(ScanResult result) {
		mScanResult = result;
		mPwdType = WifiUtils.getEncrypType(mScanResult.capabilities);
	}

	public void setWifiNetConfig(NetConfig netConfig) {
		mNetConfig = netConfig;
	}

	public void setOnMyCancelListener(onMyCancelListener cancelLs) {
		mCancelLs = cancelLs;
	}
	
	public void setOnMySelectDevListener(onMySelectDevListener selectdevls){
		mSelectDevLs = selectdevls;
	}
	
	@Override
	public void onClick(final View v) {
		if (v == mViewHolder.search_btn) {
			// The keyboard is hidden before the search view replaces the button.
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			int len = mViewHolder.password_et.length();
			// A 10- or 26-character WEP key is treated as hex and must pass isHexDigits
			// before any work starts; 5- and 13-character keys skip this check and are sent as
			// typed. On failure the toast is shown and the search view never appears.
			if(mPwdType == 3 && (len == 10 || len == 26)){
				String pwd = mViewHolder.password_et.getText().toString();
				if(!VerificationUtils.isHexDigits(pwd)){
					Toast.makeText(mContext, "\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u8f93!", Toast.LENGTH_LONG).show();
					return;
				}
			}
			mThreads.execute(new Runnable() {
				@Override
				public void run() {
					// If the network or NetConfig was not set, nothing is sent, yet the search
					// view below still appears.
					if (mScanResult == null || mNetConfig == null)
						return;
					
					int len = mViewHolder.password_et.length();
					String pwd = mViewHolder.password_et.getText().toString();
					// Ten- and 26-character keys go through DataUtils.asciiToString before
					// sending; 5- and 13-character keys are sent unchanged.
					if(mPwdType == 3 && (len == 10 || len == 26)){
						pwd = DataUtils.asciiToString(pwd);
					}
					
					String ssid = mScanResult.SSID;
					StringBuilder spt = new StringBuilder();
					spt.append("S:");
					
					// A quoted SSID loses its first and last characters, e.g. "Cafe" in quotes
					// becomes Cafe; an unquoted one is used as is.
					if(ssid.startsWith("\"")){
						spt.append(ssid.substring(1, ssid.length()-1));
					}else{
						spt.append(ssid);
					}
					
					// For an encrypted network the string becomes, e.g., S:CafeP:abcdeT:3 for type
					// 3 with key abcde; an open network sends only S:Cafe.
					int encrype = WifiUtils
							.getEncrypType(mScanResult.capabilities);
					if (encrype != 0) {
						spt.append("P:").append(pwd);
						spt.append("T:").append(mPwdType);
					}
					StringBuilder data = new StringBuilder();
					data.append("gateway:").append(mNetConfig.gateway).append(" ");
					data.append("ip:").append(mNetConfig.ip).append(" ");
					data.append("submask:").append(mNetConfig.submask).append(" ");
					data.append("dns1:").append(mNetConfig.dns1).append(" ");
					data.append("dns2:").append(mNetConfig.dns2).append(" ");
					data.append("mac:").append(mNetConfig.mac);
					// 配置设备
					OutputDebug.OutputDebugLogD(MYLOG, "data:"+data.toString());
					try {
						// The SSID string is encoded as UTF-8, the data string with the default
						// charset; the gateway and encryption type are also passed as separate
						// arguments.
						mNetSdk.StartConfigAPDev(spt.toString().getBytes("UTF-8"),
								data.toString().getBytes(), mNetConfig.gateway,
								WifiUtils.getEncrypType(mScanResult.capabilities),
								-1);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
			// These UI changes run right away on the click thread, before the worker finishes; the
			// hidden button cannot start a second configuration while the dialog is shown.
			mViewHolder.searchdevs.setSearching(true);
			mViewHolder.searchdevs.setVisibility(View.VISIBLE);
			mViewHolder.search_btn.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds every view built in initLayout so callbacks and setters reach them through one field.
	 */
	static class ViewHolder {
		LinearLayout layout;
		PopupWindow selectPw;
		FrameLayout frame_laout;
		FrameLayout frame_laout2;
		ImageView wifi_logo_iv;
		TextView wifiinfo_tv;
		ImageView password_logo_iv;
		EditText password_et;
		EditText password_et2;
		CheckBox show_pwd_cb;
		Button search_btn;
		SearchDevicesView searchdevs;
	}
	
	// 页面监听器
	public interface onMyCancelListener {
		/**
		 * Receives a resource id; the dialog stores this listener but calls it nowhere.
		 */
		void onCancel(int resid);
	}

	/**
	 * Called from the search view tap with the first device found.
	 */
	public interface onMySelectDevListener {
		void onSelectDev(DevInfo devinfo);
	}
}
