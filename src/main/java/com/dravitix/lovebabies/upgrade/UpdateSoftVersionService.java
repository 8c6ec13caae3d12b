/*
 * Each start of the service spawns a thread that streams the file into app-specific external
 * storage. It reports whole-percent progress by broadcast. Binding returns the service itself
 * through MyBinder.
 */
package com.dravitix.lovebabies.upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version from AutoUpdateServiceManager.filePath into myTempFile, and broadcasts
 * its progress (the long extra "msg", 0 to 100) as AutoUpdateServiceManager listens for it.
 */
public class UpdateSoftVersionService extends Service {

	public static final String ACTION_PROGRESS = "com.android.lovebaby.version.update.border";

	/**
	 * Static so other code can find the downloaded file. It is replaced on every start, before the
	 * download begins.
	 */
	public static File myTempFile;

	public class MyBinder extends Binder {
		public UpdateSoftVersionService getService() {
			return UpdateSoftVersionService.this;
		}
	}

	private final MyBinder binder = new MyBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The local name is the last path segment of the URL: ".../v2/app.apk" becomes app.apk. A
		// URL without '/' gives its whole text.
		myTempFile = new File(getExternalFilesDir(null), AutoUpdateServiceManager.filePath.substring(
				AutoUpdateServiceManager.filePath.lastIndexOf('/') + 1));
		new Thread() {
			@Override
			public void run() {
				f_download();
			}
		}.start();
		// If the process is killed, the service is not restarted and the download is not resumed.
		return START_NOT_STICKY;
	}

	private void f_download() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(AutoUpdateServiceManager.filePath).openConnection();
			// getContentLength() gives -1 when the server sends no length. The manager's known
			// size is then used instead.
			long size = connection.getContentLength() > 0 ? connection.getContentLength() : AutoUpdateServiceManager.fileSize;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(myTempFile);
			byte[] buffer = new byte[4096];
			long done = 0, told = -1;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				// Capped at 99, so 100 is only sent after both streams close. Example: size 10000
				// with 4096 bytes done gives 40. An unknown size (0 or less) stays at 0.
				long progress = size > 0 ? Math.min(99, done * 100 / size) : 0;
				// A broadcast goes out only when the percentage changes, not for every 4 KB block.
				if (progress != told) {
					f_tell(progress);
					told = progress;
				}
			}
			out.close();
			in.close();
			f_tell(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void f_tell(long progress) {
		sendBroadcast(new Intent(ACTION_PROGRESS).putExtra("msg", progress));
	}
}
