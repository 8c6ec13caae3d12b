/*
 * Plays one video channel. A single-thread scheduler runs MyVTask every 1000/mRate ms, which pulls
 * an encoded frame from NetSdk and decodes it with H264DecoderIF into separate Y, U and V planes.
 * It then posts message 2 to MyHandler, so ShowVideoPic hands the planes to MyGLRenderer.
 * mplaystatus is the shared state: 0 after onStop, 1 after initData, 2 once a frame is shown, 3
 * paused, 4 fast, 5 slow, and 6 right after the decoder is reopened. onDealData only works in 1,
 * 2, 4, 5 and 6. A change of size or rate closes and reopens the decoder and sends message 0,
 * which rebuilds the scheduler at the new period. For local files, a reader thread feeds the
 * stream parser and is throttled through mbWait.
 */
package com.xm.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.xm.H264DecoderIF;
import com.xm.NetSdk;
import com.xm.audio.MyAudioMenager;
import com.xm.record.MyRecord;
import com.xm.utils.OutputDebug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyVideoView {

	private static final boolean TEST = false;
	private static final String MYLOG = "MyVideoView";
	private OnPlayStateListener mOnPlayStateLs;
	private OnPlayBackPosListener mOnPlayBackPosLs;

	private Context mContext;
	private ScheduledExecutorService mVService;
	private MyVTask mVTask;
	/**
	 * Any first valid frame info that differs from these values triggers decoder setup in
	 * onDealData.
	 */
	private int mVideoWidth = 1280, mVideoHeight = 720;
	private MyGLRenderer myGlRenderer;
	private int mPosition;
	private MyGLSurfaceView myGlSurfaceView;
	/**
	 * Single-element out parameters that the decoder fills with the decoded frame's width and
	 * height.
	 */
	private int[] mWidth = new int[1], mHeight = new int[1];
	private Bitmap mVideoBit;

	private byte[] mBMPBuf;
	public int mplaystatus = 0;
	/**
	 * Frames per second, which sets the scheduler period 1000/mRate ms; 25 gives 40 ms. It stays
	 * at least 1, because it is only replaced by a positive reported rate, by 100, or by
	 * onChangeTimerTask's clamp.
	 */
	private int mRate = 25;
	private byte[] mUdata;
	private byte[] mYdata;
	private byte[] mVdata;
	/**
	 * Guards decoder close/open and scheduler replacement in onChangeRate, initData, onStop and
	 * onChangeTimerTask.
	 */
	private byte[] mLock = new byte[1];

	private AudioManager mAudioManager;
	private int mMaxVolume;
	private int mCurVolume;
	private int mVolume;
	private int mPlayType = 0;

	/**
	 * Rate reported by the stream, kept as the base that onChangeTimerTask doubles, halves or
	 * restores.
	 */
	private int mNormalRate;

	private byte[] mVideoData;
	/**
	 * Filled by getVData: width [0], height [1], rate [2], encoded length [3] and playback
	 * position [4].
	 */
	private int[] mVideoinfo;

	/**
	 * Set when the stream buffer is too full and cleared when it drains or on stop or clear. The
	 * file reader thread spins on it from another thread.
	 */
	private volatile boolean mbWait = false;
	private FileOutputStream fos;
	private int mPlayBackDownLoadState;
	private byte[] mReadBufLock = new byte[1];
	private MyAudioMenager mMyAudioMenager;
	ByteBuffer mBuffer;
	/**
	 * True while the file reader thread is still reading, so onDealData can tell end of file from
	 * a short gap in data.
	 */
	private boolean mbReadBuf;
	private MyRecord mRecord;
	private int[] mRGB;
	/**
	 * Set during OnCapture so onDealData skips decoding while the planes are converted to a
	 * bitmap.
	 */
	private boolean mbCapture = false;
	private String mPicPath;
	private NetSdk mNetsdk;
	String path = "/sdcard/Test.bmp";
	File file = new File(path);

	public MyVideoView(Context context, int position, MyGLRenderer myGlRenderer) {
		mContext = context;
		mPosition = position;
		this.myGlRenderer = myGlRenderer;
		init();
	}

	private void init() {
		mNetsdk = NetSdk.getInstance();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mCurVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Scales the music volume to 0..10; for example, current 7 of max 15 gives 7/15*10 = 4.67,
		// truncated to 4.
		mVolume = (int) ((float) mCurVolume / mMaxVolume * 10.0);
		// Fixed buffer that receives one encoded frame from getVData.
		mVideoData = new byte[640 * 480];
		mMyAudioMenager = MyAudioMenager.getInstance();

	}

	public void setMyGLRenderer(MyGLRenderer mGlRenderer) {
		this.myGlRenderer = mGlRenderer;
	}

	public void setPlayType(int playtype) {
		mPlayType = playtype;
	}

	void ShowVideoPic() {
		mplaystatus = 2;
		// Runs on MyHandler's thread for message 2; status 6 after a decoder reopen becomes 2 with
		// the first shown frame.
		myGlRenderer.update(mYdata, mUdata, mVdata);
	}

	private void onDealData() {

		if (mNetsdk != null && (mplaystatus == 1 || mplaystatus == 2 || mplaystatus == 4 || mplaystatus == 5 || mplaystatus == 6)) {

			// A fresh info array each tick, so no values carry over from an earlier frame.
			mVideoinfo = new int[6];
			int ret = mNetsdk.getVData(mPosition, mVideoinfo, mVideoData);
			if (ret > 0) {
				// Reconfigures when width, height or rate differ from the current ones, but not in
				// fast or slow mode, so the rate set by onChangeTimerTask is not reset.
				if (mVideoinfo != null && (mVideoWidth != mVideoinfo[0] || mVideoHeight != mVideoinfo[1] || mNormalRate != mVideoinfo[2])
						&& mVideoinfo[0] > 0 && mVideoinfo[1] > 0 && mplaystatus != 4 && mplaystatus != 5) {
					synchronized (this) {
						// This runs on the scheduler thread itself: shutdown lets the current run
						// finish, and message 0 later builds a fresh scheduler at the new rate.
						onChangeRate();
						mVideoWidth = mVideoinfo[0];
						mVideoHeight = mVideoinfo[1];
						// Plane sizes for a 4:2:0 frame; 1280x720 gives 921600 Y bytes and 230400
						// each for U and V.
						mYdata = new byte[mVideoWidth * mVideoHeight];
						mUdata = new byte[mVideoWidth * mVideoHeight / 4];
						mVdata = new byte[mVideoWidth * mVideoHeight / 4];
						myGlRenderer.update(mVideoWidth, mVideoHeight);
						System.out.println("width:" + mVideoinfo[0]);
						System.out.println("height:" + mVideoinfo[1]);
						mNormalRate = mVideoinfo[2];
						// A non-positive reported rate keeps the previous mRate, which keeps
						// 1000/mRate defined.
						if (mVideoinfo[2] > 0)
							mRate = mVideoinfo[2];
						System.out.println("mRate:" + mRate);
						// 4 bytes per pixel plus 54, the buffer that yuvtobmp fills in OnCapture.
						mBMPBuf = new byte[mVideoHeight * mVideoWidth * 4 + 54];
						mBuffer = ByteBuffer.wrap(mBMPBuf);
						mRGB = new int[mVideoHeight * mVideoWidth * 3];
						H264DecoderIF.OpenDecoder(mPosition, mVideoWidth, mVideoHeight, mRate);
						MyHandler.sendEmptyMessageDelayed(0, 5);
						mplaystatus = 6;
						if (mOnPlayStateLs != null)
							mOnPlayStateLs.onPlayState(mPosition, mplaystatus);
					}

				} else if (ret == 2 && mRate != 100) {
					// Return 2 reopens the decoder at rate 100 with the reported size; the mRate
					// != 100 test makes this happen once until the rate changes again.
					synchronized (this) {
						onChangeRate();
						mVideoWidth = mVideoinfo[0];
						mVideoHeight = mVideoinfo[1];
						mYdata = new byte[mVideoWidth * mVideoHeight];
						mUdata = new byte[mVideoWidth * mVideoHeight / 4];
						mVdata = new byte[mVideoWidth * mVideoHeight / 4];
						myGlRenderer.update(mVideoWidth, mVideoHeight);
						mRate = 100;
						System.out.println("mRate:" + mRate);
						mBMPBuf = new byte[mVideoHeight * mVideoWidth * 4 + 54];
						mBuffer = ByteBuffer.wrap(mBMPBuf);
						mRGB = new int[mVideoHeight * mVideoWidth * 3];
						H264DecoderIF.OpenDecoder(mPosition, mVideoWidth, mVideoHeight, mRate);
						MyHandler.sendEmptyMessageDelayed(0, 5);
						mplaystatus = 6;
						if (mOnPlayStateLs != null)
							mOnPlayStateLs.onPlayState(mPosition, mplaystatus);
					}
				} else if (ret == 3) {
					// Returns 3 and 4 throttle the file reader thread: 3 makes it wait, and 4 lets
					// it continue.
					OutputDebug.OutputDebugLogD(MYLOG, "超出70%");
					synchronized (mReadBufLock) {
						mbWait = true;
					}
				} else if (ret == 4) {
					synchronized (mReadBufLock) {
						mbWait = false;
						OutputDebug.OutputDebugLogD(MYLOG, "低于70%");
					}
				}
				// Decoding is skipped while OnCapture reads the planes, and for frames without a
				// length or size.
				if (mVideoinfo != null && mVideoinfo[3] > 0 && mVideoinfo[0] > 0 && mVideoinfo[1] > 0 && !mbCapture) {

					if (H264DecoderIF.DecodeNalYUV420PSperated(mPosition, mVideoData, mVideoinfo[3], mYdata, mUdata, mVdata, mWidth, mHeight) >= 0 && mWidth[0] > 0) {

						// Display is posted to MyHandler instead of being done on this scheduler
						// thread.
						MyHandler.sendEmptyMessage(2);
					}
					if (mOnPlayBackPosLs != null)
						mOnPlayBackPosLs.onPlayBackPos(mVideoinfo[4]);
				}
			} else {
				// With no frame, download state 2 and the reader thread finished, playback has
				// ended, so it stops and reports state 0. Otherwise it waits 30 ms, which delays
				// this tick.
				if (mPlayBackDownLoadState == 2 && !mbReadBuf) {
					onStop();
					if (mOnPlayStateLs != null)
						mOnPlayStateLs.onPlayState(mPosition, 0);
					mPlayBackDownLoadState = 0;
				} else {
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Tears down playback before a reconfiguration. Status 0 makes onDealData idle, CloseDecoder
	 * is retried every 2 ms until it returns non-zero, and the size is zeroed for the caller to
	 * set.
	 */
	private void onChangeRate() {
		synchronized (mLock) {
			mplaystatus = 0;
			if (mVService != null && mVTask != null) {
				mVService.shutdown();
				mVTask = null;
			}

			int count = 0;
			while (H264DecoderIF.CloseDecoder(mPosition) == 0) {

				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.println("count:" + count);

				count++;
			}
			mVideoWidth = 0;
			mVideoHeight = 0;
		}
	}

	/**
	 * Starts network playback at status 1, with a 200 ms initial delay and a period of 1000/mRate
	 * ms, for example 40 ms at 25.
	 */
	public void initData() {
		synchronized (mLock) {
			mPlayType = 0;
			mplaystatus = 1;
			mVTask = new MyVTask();
			mVService = Executors.newScheduledThreadPool(1);
			mVService.scheduleAtFixedRate(mVTask, 200, 1000 / mRate, TimeUnit.MILLISECONDS);
			if (mOnPlayStateLs != null)
				mOnPlayStateLs.onPlayState(mPosition, mplaystatus);
		}
	}

	/**
	 * Plays a local file: a reader thread pushes 640 KB chunks into OnStreamparser while the
	 * scheduler drains frames as in initData. The reader stops at end of file or when status
	 * returns to 0.
	 */
	public void initData(File file) {
		final File _file = file;
		mPlayType = 1;
		mplaystatus = 1;
		mNetsdk.InitLocalH264(0);
		if (mOnPlayStateLs != null)
			mOnPlayStateLs.onPlayState(mPosition, mplaystatus);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FileInputStream fis = new FileInputStream(_file);
					byte[] buffer = new byte[640 * 1024];
					int len;
					mbReadBuf = true;
					while ((len = fis.read(buffer)) > 0 && mplaystatus != 0) {
						OutputDebug.OutputDebugLogD(MYLOG, "read");
						int ret = mNetsdk.OnStreamparser(buffer, len, 0);
						OutputDebug.OutputDebugLogD(MYLOG, "read2");
						// Parser return 2 blocks this thread, polling every 100 ms, until
						// onDealData's return 4, onStop or onClear clears mbWait; return 3 clears
						// it here.
						if (ret == 2) {
							synchronized (mReadBufLock) {
								mbWait = true;
							}
							while (mbWait) {
								OutputDebug.OutputDebugLogD(MYLOG, "wait");
								Thread.sleep(100);
							}
						} else {
							if (mbWait && ret == 3)
								mbWait = false;
						}
					}
					OutputDebug.OutputDebugLogD(MYLOG, "read end");
					mbReadBuf = false;
					fis.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		mVTask = new MyVTask();
		mVService = Executors.newScheduledThreadPool(1);
		mVService.scheduleAtFixedRate(mVTask, 200, 1000 / mRate, TimeUnit.MILLISECONDS);

	}

	/**
	 * Resuming from pause only changes status, because onPause already reopened the decoder at the
	 * normal rate.
	 */
	public void onPlay() {

		if (mplaystatus == 0) {
			initData();

		} else if (mplaystatus == 3) {
			mplaystatus = 2;
			if (mOnPlayStateLs != null)
				mOnPlayStateLs.onPlayState(mPosition, mplaystatus);
		} else if (mplaystatus == 4 || mplaystatus == 5) {
			// Leaving fast or slow mode returns to normal speed (2).
			mplaystatus = 2;
			synchronized (this) {
				mplaystatus = 2;
				onChangeTimerTask(mplaystatus);
				if (mOnPlayStateLs != null)
					mOnPlayStateLs.onPlayState(mPosition, mplaystatus);
			}

		}

	}

	public void onStop() {
		// Cleared first so a waiting reader thread resumes and then ends on status 0.
		mbWait = false;
		synchronized (mLock) {

			if (mVService != null && mVTask != null) {
				mVService.shutdown();
				mVTask = null;
			}

			int count = 0;
			while (H264DecoderIF.CloseDecoder(mPosition) == 0) {
				OutputDebug.OutputDebugLogD(MYLOG, "sleep");
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				count++;
			}
			mVideoWidth = 0;
			mVideoHeight = 0;
			mplaystatus = 0;
		}
	}

	public void onPause() {
		// Status 3 makes onDealData skip its work while the scheduler keeps ticking.
		mplaystatus = 3;
		/**
		 * 对定时进行修改
		 */
		onChangeTimerTask(mplaystatus);
		if (mOnPlayStateLs != null)
			mOnPlayStateLs.onPlayState(mPosition, mplaystatus);
	}

	/**
	 * Returns false when stopped or already fast; otherwise switches to double rate under the same
	 * lock as onDealData's reconfiguration.
	 */
	public boolean onPlayBackFast() {
		boolean changed;
		synchronized (this) {
			if (mplaystatus != 0 && mplaystatus != 4) {
				changed = true;
				mplaystatus = 4;
				onChangeTimerTask(mplaystatus);
				if (mOnPlayStateLs != null)
					mOnPlayStateLs.onPlayState(mPosition, mplaystatus);
			} else {
				changed = false;
			}
		}
		return changed;
	}

	/**
	 * Returns false when stopped or already slow; otherwise switches to half rate.
	 */
	public boolean onPlayBackSlow() {
		boolean changed;
		synchronized (this) {
			if (mplaystatus != 0 && mplaystatus != 5) {
				changed = true;
				mplaystatus = 5;
				onChangeTimerTask(mplaystatus);
				if (mOnPlayStateLs != null)
					mOnPlayStateLs.onPlayState(mPosition, mplaystatus);
			} else {
				changed = false;
			}
		}
		return changed;
	}

	/**
	 * Reopens the decoder at a rate derived from mNormalRate: fast doubles it and slow halves it,
	 * for example 25 gives 50 or 12. A mNormalRate of 1 or 0 gives a rate of 1, once a second.
	 */
	public void onChangeTimerTask(int playstatus) {
		synchronized (mLock) {

			switch (playstatus) {
			case 2:
				mRate = mNormalRate;
				break;
			case 3:
				mRate = mNormalRate;
				break;
			case 4:
				mRate = mNormalRate * 2;
				break;
			case 5:
				mRate = mNormalRate / 2;
				break;
			}
			if (mRate <= 0)
				mRate = 1;
			int count = 0;
			// The decoder is closed before reopening with the current size; message 0 then
			// rebuilds the scheduler, for example at 20 ms for rate 50.
			while (H264DecoderIF.CloseDecoder(mPosition) == 0) {
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				count++;
			}
			H264DecoderIF.OpenDecoder(mPosition, mVideoWidth, mVideoHeight, mRate);
			MyHandler.sendEmptyMessageDelayed(0, 5);

		}
	}

	/**
	 * Saves the current frame as a JPEG at quality 50 under filepath. Returns null if no frame
	 * buffer exists yet, status is not 1 or 2, the directory cannot be listed, or writing fails.
	 */
	public File OnCapture(Context context, String filepath) {

		File eFile = null;
		if (mBMPBuf == null) {
			return null;
		} else {
			mbCapture = true;
			mNetsdk.yuvtobmp(mVideoWidth, mVideoHeight, mYdata, mUdata, mVdata, mBMPBuf);

			mVideoBit = BitmapFactory.decodeByteArray(mBMPBuf, 0, mBMPBuf.length);
			mbCapture = false;

			if (mplaystatus != 2 && mplaystatus != 1) {

				return null;
			}
			makeRootDirectory(filepath);
			File file = new File(filepath);
			File[] files = file.listFiles();
			if (files != null) {

				// Names start after the entry count: with 3 entries it tries capture4.jpg, then
				// capture5.jpg and so on, until it finds an unused name.
				int len = files.length;
				do {
					len++;
					eFile = new File(file, "capture" + len + ".jpg");
				} while (eFile.exists());
				try {
					if (eFile.createNewFile()) {
						FileOutputStream fos = new FileOutputStream(eFile);
						mVideoBit.compress(Bitmap.CompressFormat.JPEG, 50, fos);
						fos.flush();
						fos.close();
						mVideoBit.recycle();

					} else {
						eFile = null;
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					eFile = null;
				} catch (IOException e) {
					e.printStackTrace();
					eFile = null;
				}
			}

		}

		return eFile;
	}

	/**
	 * Input is width*height Y bytes followed by interleaved V,U pairs, each pair shared by two
	 * pixels in a row and by two rows (row j reads chroma row j>>1). Output is opaque ARGB ints.
	 */
	static int[] decodeYUV420SP(byte[] yuv420sp, int width, int height) {
		final int frameSize = width * height;
		int j = 0, u = 0, y1192 = 0, v = 0;
		int r = 0, g = 0, b = 0, y = 0, i = 0, uvp = 0, yp = 0;
		int[] rgb = new int[frameSize * 3];
		yp = 0;
		for (j = 0; j < height; j++) {
			uvp = frameSize + (j >> 1) * width;
			u = 0;
			v = 0;
			for (i = 0; i < width; i++, yp++) {
				y = (0xff & yuv420sp[yp]) - 16;
				if (y < 0) {
					y = 0;
				}
				if ((i & 1) == 0) {
					v = (0xff & yuv420sp[uvp++]) - 128;
					u = (0xff & yuv420sp[uvp++]) - 128;
				}

				y1192 = 1192 * y;
				r = (y1192 + 1634 * v);
				g = (y1192 - 833 * v - 400 * u);
				b = (y1192 + 2066 * u);

				// Each channel is clamped to 0..262143, the 18-bit range; the shifts then place
				// bits 10 to 17 of r, g and b into the red, green and blue bytes.
				r = r < 0 ? 0 : (r > 262143 ? 262143 : r);
				g = g < 0 ? 0 : (g > 262143 ? 262143 : g);
				b = b < 0 ? 0 : (b > 262143 ? 262143 : b);

				rgb[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
		return rgb;
	}

	/**
	 * Creates each missing prefix in turn; "/sdcard/pics" yields "", "/sdcard" and "/sdcard/pics".
	 * mkdir results are not checked.
	 */
	public static void makeRootDirectory(String filePath) {
		File file = null;
		String rootPath = null;
		if (filePath != null) {

			String[] path = filePath.split("/");
			for (int i = 0; i < path.length; i++) {
				if (rootPath == null)
					rootPath = path[i];
				else
					rootPath = rootPath + "/" + path[i];
				file = new File(rootPath);
				if (!file.exists()) {
					file.mkdir();
				}
			}

		}

	}

	/**
	 * Only the first path takes effect; later calls keep the existing recorder.
	 */
	public void initRecord(String path) {
		if (mRecord == null) {
			mRecord = new MyRecord(path);
		}

	}

	public File onStartRecord() {
		File file = null;
		if (mRecord != null) {

			// In record states 1 and 5, the recorder is first set up with this channel's current
			// rate and size.
			if (mRecord.getRecordState() == 1 || mRecord.getRecordState() == 5) {
				mRecord.onInitRecord(mPosition, mRate, mVideoWidth, mVideoHeight);
			}
			file = mRecord.onStartRecord(mPosition);
		}
		return file;
	}

	public void onStopRecord() {
		if (mRecord != null) {
			mRecord.onStopRecord(mPosition);
		}
	}

	public int getRecordState() {
		return mRecord != null ? mRecord.getRecordState() : 0;
	}

	public void setPlayBackDownLoadState(int state) {
		mPlayBackDownLoadState = state;
	}

	public int getPlayBackDownLoadState() {
		return mPlayBackDownLoadState;
	}

	/**
	 * Bound to the looper of the thread that constructs this view. Message 0 replaces the
	 * scheduler with one at the current 1000/mRate period; message 2 shows a decoded frame.
	 */
	private Handler MyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				try {
					if (mVTask != null && mVService != null) {
						mVService.shutdown();
						mVService = null;
						mVTask = null;
					}
					mVTask = new MyVTask();
					mVService = Executors.newScheduledThreadPool(1);
					mVService.scheduleAtFixedRate(mVTask, 200, 1000 / mRate, TimeUnit.MILLISECONDS);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				ShowVideoPic();
				break;

			}

		}

	};

	public final void setOnPlayBackPosListener(OnPlayBackPosListener listener) {
		mOnPlayBackPosLs = listener;
	}

	public final void setOnPlayStateListener(OnPlayStateListener listener) {
		mOnPlayStateLs = listener;
	}

	/**
	 * Drops the frame buffers; onDealData and the renderer use them, so playback must be stopped
	 * first.
	 */
	public void onClear() {
		mYdata = null;
		mUdata = null;
		mVdata = null;
		mVideoData = null;
		mbWait = false;
		System.out.println("MySurfaceView------------>onClear");
		System.gc();
	}

	class MyVTask implements Runnable {

		@Override
		public void run() {

			onDealData();

		}

	}

	public interface OnPlayBackPosListener {
		void onPlayBackPos(int pos);
	}

	public interface OnPlayStateListener {
		void onPlayState(int position, int state);
	}
}
