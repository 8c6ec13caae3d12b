/*
 * Offers an app update in a dialog, runs the download in UpdateSoftVersionService, and shows its
 * progress in a status bar notification. Accepting the dialog registers MyBorderReceiver, then
 * binds and starts the service. Each progress broadcast the receiver gets becomes a Message for
 * handler, which rebuilds notification 1. At 100 the handler stops the service, unregisters the
 * receiver and opens UpdateSoftVersionService.myTempFile as an APK through an ACTION_VIEW intent.
 * Separately, compareVersionName decides whether a version string is newer, and getCurrentVersion
 * reads the installed version.
 */
package com.dravitix.lovebabies.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.example.loveBaby.R;

import java.io.File;

public class AutoUpdateServiceManager {

	/**
	 * Installed version code, filled by getCurrentVersion.
	 */
	private int versionCode;
	/**
	 * newVersionDescrib is the dialog message, stored through setNewVersionDescrib.
	 */
	private String versionName, newVersionDescrib;
	private Activity activity;
	/**
	 * Created and registered when the user accepts the dialog and unregistered by handler at 100%,
	 * so it is null until then.
	 */
	private MyBorderReceiver receiver;

	/**
	 * 文件存放路径
	 */
	public static String filePath = "";
	/**
	 * 文件大小
	 */
	public static long fileSize = 0;

	/**
	 * 当前临时文件的路径
	 */
	public static String currentTempFilePath = "";

	/**
	 * The service intent is kept so handler can stop the same service once the download completes.
	 */
	private Intent intent;
	/**
	 * Last progress value taken from a broadcast's "msg" extra, 0 when the extra is absent.
	 */
	private long mymsg;

	public AutoUpdateServiceManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 更新软件版本,通过对话框询问用户是否下载最新的APK进行版本更新
	 */
	public void showUpdateDialog() {
		// 提示用户更新版本
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.update_app_message))
				.setMessage(newVersionDescrib)
				.setPositiveButton(activity.getString(R.string.update_app_now),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								System.out.println("start Service....");
								// 注册广播
								receiver = new MyBorderReceiver();
								IntentFilter filter = new IntentFilter();
								filter.addAction("com.android.lovebaby.version.update.border");
								// Registered before the service is bound and started, so
								// broadcasts from its first run already find a receiver.
								activity.registerReceiver(receiver, filter);

								// 由notification状态栏管理显示APK下载进度
								//创建通知
								intent = new Intent(activity, UpdateSoftVersionService.class);
								// Binding hands the service instance to conn; startService keeps
								// the service running apart from the binding until handler calls
								// stopService.
								activity.bindService(intent, conn, activity.BIND_AUTO_CREATE);
								activity.startService(intent);

								showToast(activity.getString(R.string.service_download_begin));
							}
						})
				.setNegativeButton(activity.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Cancelling only closes the dialog; nothing is registered or
								// started.
								dialog.cancel();
							}
						}).show();
	}

	private ProgressDialog dialog;

	/**
	 * 显示等待框
	 * 
	 */
	public void showWaitDialog() {
		// Indeterminate, so no percentage is shown; cancelable, so the back key dismisses it.
		dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(R.string.update_app_wait));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 显示Toast提示
	 * 
	 */
	public void showToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	public void update() {
		// The message shown is whatever setNewVersionDescrib last stored, or null if it was never
		// called.
		showUpdateDialog();
	}

	public String getNewVersionDescrib() {
		return newVersionDescrib;
	}

	public void setNewVersionDescrib(String newVersionDescrib) {
		this.newVersionDescrib = newVersionDescrib;
	}

	/**
	 * 设置文件存放路径
	 * 
	 * @param filePath
	 */
	public static void setFilePath(String filePath) {
		// Static, so the value is shared by every instance in the process.
		AutoUpdateServiceManager.filePath = filePath;
	}

	/**
	 * 设置文件大小
	 * 
	 * @param fileSize
	 */
	public static void setFileSize(long fileSize) {
		AutoUpdateServiceManager.fileSize = fileSize;
	}

	/**
	 * 判断是否需要升级
	 * 
	 * @param curVersion
	 *            当前版本号
	 * @param newVersion
	 *            最新的版本号
	 * @return
	 */
	public boolean compareVersionName(String curVersion, String newVersion) {

		// Defaults to true. An empty current version returns it unchanged, an empty new version
		// returns false, and any parse error lands in the catch and yields false.
		boolean isUpdate = true;

		try {

			if (null == curVersion || curVersion.equals("")) {
				// 如果当前版本号为空，则视为需要更新
				return isUpdate;
			}

			if (null == newVersion || newVersion.equals("")) {
				// 如果最新版本号为空，则视为不需要更新
				isUpdate = false;
				return isUpdate;
			}

			// 每段版本号补足三位后去掉"."，如 1.9 为 001009，1.10 为 001010
			curVersion = f_padded(curVersion);
			// Parts above 999 take more than three digits, and a part that is not a number throws
			// NumberFormatException, which is caught below as no update.
			newVersion = f_padded(newVersion);

			// 计算字符串的长度差
			int diff = curVersion.length() - newVersion.length();

			// 因为只需要比较数字的大小，所以需要将两个字符串的长度弄成一样（补的0为整段的三位）并按照升序的方式对数据进行排队，排队的方式如下：
			if (diff > 0) {
				// 当前版本代码长于最新版本代码
				// 如：23.0.0 > 2.3.1，需要在newVersionName尾部补0
				for (int i = 0; i < diff; i++) {
					newVersion += "0";
				}
			} else if (diff < 0) {
				// 当前版本代码短于最新版本代码
				// 如：1.4.2 < 1.4.2.1，需要在curVersionName尾部补0
				for (int i = 0; i < -diff; i++) {
					curVersion += "0";
				}
			}

			// 将字符型数字转成整型
			long cur = Long.parseLong(curVersion);
			// Seven or more parts give at least 21 digits, beyond long range, so parseLong throws
			// and the method returns false.
			long newver = Long.parseLong(newVersion);

			// Equal versions count as no update.
			if (newver <= cur) {
				// 当前版本已经是最新版本了
				isUpdate = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			isUpdate = false;
		}

		return isUpdate;
	}

	/** Each part of a version as three digits, the dots left out. */
	private static String f_padded(String version) {
		// Example: "2.3.1" gives "002003001". An empty part, as in "1..2", makes Integer.parseInt
		// throw.
		StringBuilder padded = new StringBuilder();
		for (String part : version.split("\\."))
			padded.append(String.format("%03d", Integer.parseInt(part)));
		return padded.toString();
	}

	/**
	 * 获取当前应用程序版本,将版本号存放在versionCode和versionName中。
	 */
	public void getCurrentVersion() {
		// On NameNotFoundException both fields keep their prior values, which are 0 and null for a
		// new instance.
		try {
			PackageInfo pi = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);

			// 当前应用程序的版本号，相当于版本代码
			versionCode = pi.versionCode;

			// 当前应用程序的版本名称
			versionName = pi.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取指定文件类型
	 * 
	 * @param f
	 * @return
	 */
	private String getMIMEType(File f) {

		String type = "";

		// 获取文件名
		String fName = f.getName();

		// 取出文件名后缀
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();

		// The suffix is whatever follows the last dot, lowercased. A name with no dot yields the
		// whole name, which falls to the "*" case.
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}

		if (!end.equals("apk")) {
			type += "/*";
		}
		return type;
	}

	/**
	 * 用系统程序打开文件
	 * 
	 * @param f
	 */
	private void openFile(File f) {

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		String type = getMIMEType(f);

		intent.setDataAndType(Uri.fromFile(f), type);

		// 跳转
		activity.startActivity(intent);
	}

	public class MyBorderReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The long extra is narrowed to int for the bundle. The handler reads it against a
			// 100-step bar and treats 100 as complete.
			mymsg = intent.getLongExtra("msg", 0);
			System.out.println("received mymsg : " + mymsg);
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("progress", (int) mymsg);
			message.setData(bundle);
			message.what = 1;
			// Sending through the Handler moves the notification work onto the Looper of the
			// thread that constructed this manager.
			handler.sendMessage(message);
		}
	}
	
    /**
     * Set by conn when the binding connects or drops; myService holds the bound instance.
     */
    boolean mBound = false;  
    private UpdateSoftVersionService myService;
	private ServiceConnection conn = new ServiceConnection() { 
        /** 
         * 服务器不在运行的话回调的方法 
         */  
        @Override  
        public void onServiceDisconnected(ComponentName name) {  
        	
        	mBound = false;  
        }
        
        /** 
         * 如果服务器的在运行的话,回调的方法 
         */  
        @Override  
        public void onServiceConnected(ComponentName name, IBinder service) {  
        	// The cast requires the service's onBind to return its MyBinder.
        	UpdateSoftVersionService.MyBinder binder = (UpdateSoftVersionService.MyBinder)service;  
            myService = binder.getService();  
        	mBound = true;  
        }
    };

    /**
     * 根据广播收到的下载进度更新通知栏
     */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:// 下载进度

				int p = msg.getData().getInt("progress");

				NotificationManager nm = (NotificationManager) activity
						.getSystemService(activity.NOTIFICATION_SERVICE);

				// A new Notification is built for every message. Posting it under the same id 1
				// replaces the previous one instead of stacking.
				Notification notifyDetails = new Notification(
						R.drawable.ic_launcher, activity
								.getString(R.string.update_app_notify_title),
						System.currentTimeMillis());

				RemoteViews contentView = new RemoteViews(
						activity.getPackageName(), R.layout.notice_progress);

				// The maximum is 100, so p acts as a percentage; false keeps the bar determinate.
				contentView.setProgressBar(R.id.progress, 100, p, false);

				if (p == 100) {

					contentView.setTextColor(R.id.myview, Color.GREEN);

					contentView.setTextViewText(R.id.myview,
							activity.getString(R.string.download_finished));

					showToast(activity.getString(R.string.download_finished));
				}

				else {
					contentView.setTextColor(R.id.myview, Color.GRAY);
					contentView.setTextViewText(R.id.myview, "已下载完成:" + p + "%");
				}

				notifyDetails.contentView = contentView;

				PendingIntent pdingIntent = null;
				// On completion, tapping the notification opens the APK. Then the service is
				// stopped, the receiver is unregistered and the installer opens at once, so later
				// broadcasts are not handled.
				if (p == 100) {
					final Uri uri = Uri
							.fromFile(UpdateSoftVersionService.myTempFile);
					final Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(uri,
							"application/vnd.android.package-archive");
					pdingIntent = PendingIntent.getActivity(activity, 0, i, 0);

					notifyDetails
							.setLatestEventInfo(
									activity,
									activity.getString(R.string.update_app_notify_title),
									activity.getString(R.string.download_finished),
									pdingIntent);
					
					activity.stopService(intent);
					activity.unregisterReceiver(receiver);
					
					openFile(UpdateSoftVersionService.myTempFile);
					 
				} else {
					// While the download runs, tapping the notification relaunches this activity's
					// class.
					final Intent i = new Intent(activity, activity.getClass());
					pdingIntent = PendingIntent.getActivity(activity, 0, i, 0);

					notifyDetails.contentIntent = pdingIntent;
				}

				// The notification is removed from the status bar once it is tapped.
				notifyDetails.flags |= Notification.FLAG_AUTO_CANCEL;
				nm.notify(1, notifyDetails);

				break;
			}
		}
	};

}
