/*
 * Provides one video window, identified by mPosition, that draws over its GL output and turns
 * touches into window-level callbacks. When the play flag is set, draw() covers the view in black
 * and places the play bitmap in the centre. Touches first go through a GestureDetector, which
 * reports single and double taps. onTouchEvent then routes each event by mWndTouchType:
 * play-button hits, pan-tilt drags reduced to eight direction codes, or add-button hits. initAdd
 * and initPlayBtn centre their bitmaps using the size stored by surfaceChanged, so they belong
 * after it. onDestroy releases the bitmaps.
 */
package com.xm.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.xm.audio.MyAudioMenager;

/**
 * 添加和播放按钮以及声音控制
 */
public class MyGLSurfaceView extends GLSurfaceView implements
		View.OnTouchListener {

	final String TAG = "MYGL_SurfaceView";

	private int mPosition;
	/**
	 * m_bclicked records a press on the add button, m_badd gates whether add touches count, and
	 * m_bplaybtn both draws the play overlay and gates play touches.
	 */
	private boolean m_bclicked, m_bplaybtn, m_badd;
	private Bitmap m_playbitmap, m_addbitmapnormal, m_addbitmapselect;
	/**
	 * Top-left corner of the centred play bitmap, also reused as the margin for the play hit test.
	 */
	private int m_playx, m_playy;
	private int m_addx, m_addy;
	private boolean mbPlayBtnInit, mbAddInit, mbNotDraw;
	/**
	 * Last direction code computed by a drag, reported again on finger up; it stays -1 until a
	 * drag first leaves the dead zone.
	 */
	private int mPTZDirection = -1;
	/**
	 * Surface size from surfaceChanged; it stays 0 until the first surface change.
	 */
	private int mWidth, mHeight;
	private int mPlayStatus;

	private int mWndTouchType;	//  当前窗口触摸类型（0:播放 1:云台 2:添加）
	private MyOneCallBack myOneCallBack;
	private MyTwoCallBack myTwoCallBack;
	private MyAddListener myAddListener;
	private MyPlayListener myPlayListener;

	private float mX, mY;	//  按下位置坐标
	private GestureDetector gestureDetector;
	private MyAudioMenager mMyAudioMenager;

	private OnPTZScrollListener mOnPTZScrollLs;
	private OnPTZStopListener mOnPTZStopLs;
	private OnMyTouchListener mOnMyTouchLs;
	private OnSoundShowListener mOnSoundShowLs;
	private OnSoundAdjustListener mOnSoundAdjustLs;

	/**
	 * Layout-inflated windows never set mPosition, so their callbacks report position 0.
	 */
	public MyGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new MyLs());
		// mySurfaceView是主窗口触摸监听
		this.setOnTouchListener(this);
		mMyAudioMenager = MyAudioMenager.getInstance();

	}

	public MyGLSurfaceView(Context context, int position) {
		super(context);
		gestureDetector = new GestureDetector(context, new MyLs());
		// mySurfaceView是主窗口触摸监听
		this.setOnTouchListener(this);
		mMyAudioMenager = MyAudioMenager.getInstance();
		this.mPosition = position;
	}

	@Override
	protected void onAttachedToWindow() {
		Log.d(TAG, "surface onAttachedToWindow()");
		super.onAttachedToWindow();
		Log.d(TAG, "surface setRenderMode RENDERMODE_WHEN_DIRTY");
	}

	public void setOnSoundDownListener(OnSoundShowListener onSoundShowLs) {
		mOnSoundShowLs = onSoundShowLs;
	}

	public void setOnSoundAdjustListener(OnSoundAdjustListener onSoundAdjustLs) {
		mOnSoundAdjustLs = onSoundAdjustLs;
	}

	public void setOnPTZScrollListener(OnPTZScrollListener onPTZScrollLs) {
		mOnPTZScrollLs = onPTZScrollLs;
	}

	public void setOnPTZStopListener(OnPTZStopListener onPTZStopLs) {
		mOnPTZStopLs = onPTZStopLs;
	}

	public void setOnMyTouchListener(OnMyTouchListener onMyTouchLs) {
		mOnMyTouchLs = onMyTouchLs;
	}

	/***
	 * 功能描述:设置音频状态
	 * 
	 * @param state
	 *            音频状态
	 */
	public void setAudioCtrl(int state) {
		// The call is skipped when no audio manager instance was obtained.
		if (null != mMyAudioMenager)
			mMyAudioMenager.setAudioCtrl(0, mPosition, state);
	}

	/* 获取音频状态 */
	public int getAudioState() {
		// Reports state 0 when there is no audio manager.
		if (null == mMyAudioMenager)
			return 0;

		return mMyAudioMenager.getAudioState();
	}

	public void DrawAdd(boolean bclicked) {
		this.m_bclicked = bclicked;
	}

	public void DrawPlay(boolean bplaybtn) {
		this.m_bplaybtn = bplaybtn;
	}

	/**
	 * @param res res[0]:默认加载图片 , res[1]:触屏时加载图片
	 */
	public void initAdd(int res[]) {
		// Both the normal and pressed image ids are required; a shorter array leaves the add
		// button uninitialised, so setShowAdd keeps returning false.
		if (res.length < 2) {
			return;
		}

		m_addbitmapnormal = BitmapFactory.decodeResource(this.getResources(),
				res[0]);
		m_addbitmapselect = BitmapFactory.decodeResource(this.getResources(),
				res[1]);
		if (null != m_addbitmapnormal) {
			// Centres the bitmap, e.g. a 200-wide image in a 1080-wide surface gives m_addx =
			// (1080 - 200) / 2 = 440.
			m_addx = (mWidth - m_addbitmapnormal.getWidth()) / 2;
		}
		if (null != m_addbitmapnormal) {
			m_addy = (mHeight - m_addbitmapnormal.getHeight()) / 2;
		}
		DrawAdd(false);
		mbAddInit = true;
	}

	public void initPlayBtn(int res) {
		// Centred like the add bitmap; if decoding yields null, the previous coordinates are kept.
		m_playbitmap = BitmapFactory.decodeResource(this.getResources(), res);
		if (null != m_playbitmap) {
			m_playx = (mWidth - m_playbitmap.getWidth()) / 2;
			m_playy = (mHeight - m_playbitmap.getHeight()) / 2;
		}
		// The play overlay becomes visible as soon as it is initialised.
		DrawPlay(true);
		mbPlayBtnInit = true;
	}

	public boolean setShowAdd(boolean bShow) {
		// Returns false and changes nothing until initAdd has run.
		if (!mbAddInit)
			return false;
		m_badd = bShow;
		return true;
	}

	public boolean isAddShowing() {
		return m_badd;
	}

	public boolean setShowPlayBtn(boolean bShow) {
		if (!mbPlayBtnInit)
			return false;
		m_bplaybtn = bShow;
		return true;
	}

	public boolean isPlayBtnShowing() {
		return m_bplaybtn;
	}

	public void setWndTouchType(int wndTouchType) {
		this.mWndTouchType = wndTouchType;
	}

	public final void setOneCallBack(MyOneCallBack onecallback) {
		this.myOneCallBack = onecallback;
	}

	public final void setMyTwoCallBack(MyTwoCallBack twocallback) {
		this.myTwoCallBack = twocallback;
	}

	public final void setMyAddListener(MyAddListener addListener) {
		this.myAddListener = addListener;
	}

	public final void setMyPlayListener(MyPlayListener playListener) {
		this.myPlayListener = playListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When this returns true the framework skips onTouchEvent for that event, so the
		// detector's result decides whether the window-type handling runs.
		return null != gestureDetector ? gestureDetector.onTouchEvent(event)
				: false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void draw(Canvas canvas) {

		super.draw(canvas);
		// 显示播放按钮时用黑色背景覆盖画面
		if (m_bplaybtn) {

			// Fills the whole view with opaque black and then draws the play bitmap at its centred
			// position.
			try {
				Paint paint = new Paint();
				paint.setColor(0xff000000);
				Rect mrect = new Rect();
				mrect.top = 0;
				mrect.bottom = this.getHeight();
				mrect.left = 0;
				mrect.right = this.getWidth();
				canvas.drawRect(mrect, paint);
				canvas.drawBitmap(m_playbitmap, m_playx, m_playy, paint);
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);
		// Stores the new size used for centring and hit tests; bitmaps already placed are not
		// re-centred here.
		mWidth = w;
		mHeight = h;

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
	}

	/**
	 * Only double taps and confirmed single taps are forwarded. A confirmed single tap fires after
	 * the double-tap timeout, so a double tap does not also produce onClick.
	 */
	public class MyLs extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return super.onSingleTapUp(event);
		}

		@Override
		public void onLongPress(MotionEvent event) {
			super.onLongPress(event);
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			if (myTwoCallBack != null)
				myTwoCallBack.setOnDoubleTap(mPosition, event);
			return super.onDoubleTap(event);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent event) {
			return super.onDoubleTapEvent(event);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			if (myOneCallBack != null)
				myOneCallBack.onClick(mPosition, event);
			return super.onSingleTapConfirmed(event);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// 有移动就走这里
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

	}

	public interface MyTwoCallBack {
		/**
         * 双击信息回调
         * @param position 走哪个窗口
         * @param event
         */
		void setOnDoubleTap(int position, MotionEvent event);
	}

	public interface MyOneCallBack {
		/**
         * 单击信息回调
         * @param position 走哪个窗口
         * @param event
         */
		void onClick(int position, MotionEvent event);
	}

	public interface MyAddListener {
		/**
         * 添加按钮回调
         * @param position 走哪个窗口
         */
		void onAdd(int position);
	}

	public interface MyPlayListener {
		/**
         * Play监听接口
         * @param position 走哪个窗口
         */
		void onPlay(int position);
	}

	public interface OnSoundShowListener {
		/**
         * @param bShow 显示隐藏(true:show; false:hidden)
         */
		void onSoundShow(boolean bShow);
	}

	public interface OnSoundAdjustListener {
		/**
         * @param operate 调节方式
         */
		void onSoundAdjust(int operate);
	}

	public interface OnPTZScrollListener {
		/**
         * @param direction 方向(0:上 1:下 2:左 3:右 4:左上 5:左下 6:右上 7：右下)
         */
		void onPTZScroll(int direction);
	}

	public interface OnPTZStopListener {
		/**
         * @param direction 方向(0:上 1:下 2:左 3:右 4:左上 5:左下 6:右上 7：右下)
         */
		void onPTZStop(int direction);
	}

	public interface OnMyTouchListener {
		/**
         * 触屏监听接口
         * @param event
         */
		void onMyTouchEvent(MotionEvent event);
	}

	private void onPTZTouchDown(float x, float y) {
		mX = x;
		mY = y;
	}

	private void onPTZTouchMove(float x, float y) {
		// Classifies the drag from the press point by the ratio dy/dx of absolute offsets.
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		float slope = dy / dx;

		// Dead zone: nothing is reported until the finger has moved at least 50 px on one axis.
		if (dy < 50 && dx < 50) { // Touch down void
			return;
		}

		// Screen y grows downward, so y > mY means moving down. Slope above 2 is vertical, between
		// 0.2 and 2 diagonal, else horizontal. For example dx 60, dy 150 gives 2.5, which is down
		// (1); dx 100, dy 100 gives 1, which is lower-right (7). A slope of exactly 2 or 0.2 falls
		// to horizontal.
		if (y > mY && x > mX) {
			if (slope > 2) { // Move down
				mPTZDirection = 1;
			} else if (slope > 0.2 && slope < 2) {
				mPTZDirection = 7;
			} else { // Move right
				mPTZDirection = 3;
			}
		} else if (y > mY && x < mX) {
			if (slope > 2) {
				mPTZDirection = 1;
			} else if (slope > 0.2 && slope < 2) {
				mPTZDirection = 5;
			} else {
				mPTZDirection = 2;
			}
		} else if (y < mY && x < mX) {
			if (slope > 2) {
				mPTZDirection = 0;
			} else if (slope > 0.2 && slope < 2) {
				mPTZDirection = 4;
			} else {
				mPTZDirection = 2;
			}
		} else if (y < mY && x > mX) {
			if (slope > 2) {
				mPTZDirection = 0;
			} else if (slope > 0.2 && slope < 2) {
				mPTZDirection = 6;
			} else {
				mPTZDirection = 3;
			}
		}

		// If x equals mX or y equals mY, no quadrant matches and the previous direction is
		// reported again.
		if (mOnPTZScrollLs != null) {
			mOnPTZScrollLs.onPTZScroll(mPTZDirection);
		}
	}

	private void onSoundTouchUp(float x, float y) {
		if (null != mOnSoundShowLs) {
			mOnSoundShowLs.onSoundShow(false);
		}
	}

	private void onPTZTouchUp(float x, float y) {
		// Up reports the direction of the last move, or -1 if the drag never left the dead zone.
		if (mOnPTZStopLs != null) {
			mOnPTZStopLs.onPTZStop(mPTZDirection);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// The handling chosen by setWndTouchType; types other than 0, 1 and 2 only reach the
		// generic listener.
		switch (mWndTouchType) {
		case 0: // 播放
			// Because the bitmap is centred, the range from m_playx to mWidth - m_playx is exactly
			// its width. With m_playx 440 in a 1080 surface, x must lie in (440, 640).
			if (event.getX() > m_playx
					&& event.getX() < (mWidth - m_playx)
					&& event.getY() > m_playy
					&& event.getY() < (mHeight - m_playy)) {
				// A tap plays only while the button is showing and mPlayStatus is 0, and fires on
				// finger up.
				if (mPlayStatus == 0 && m_bplaybtn) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (myPlayListener != null) {
							myPlayListener.onPlay(mPosition);
						}
					}
				}
			}
			break;

		case 1: // 云台
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				onPTZTouchDown(x, y);
				break;

			case MotionEvent.ACTION_MOVE:
				onPTZTouchMove(x, y);
				break;

			case MotionEvent.ACTION_UP:
				onPTZTouchUp(x, y);
				break;

			default:
				break;
			}
			break;

		case 2: // 添加
			// The same centred-bounds test as play, using the add bitmap's offsets.
			if (event.getX() > m_addx && event.getX() < (mWidth - m_addx)
					&& event.getY() > m_addy
					&& event.getY() < (mHeight - m_addy)) {
				if (m_badd) {
					// Down only marks the button pressed; onAdd fires on up inside the bounds.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						DrawAdd(true);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (myAddListener != null) {
							myAddListener.onAdd(mPosition);
						}
					}
				}
			}
			break;

		default:
			break;
		}

		// Every event reaches the generic touch listener after the window-type handling.
		if (mOnMyTouchLs != null) {
			mOnMyTouchLs.onMyTouchEvent(event);
		}

		// Consuming every event keeps the rest of the gesture, such as moves and up, arriving
		// here.
		return true;
	}

	public void onDestroy() {
		System.out.println("MySurfaceView------------>onDestroy");
		// Recycles each decoded bitmap and drops the reference. mbAddInit and mbPlayBtnInit stay
		// set, so the setShow methods still return true afterwards.
		if (null != m_addbitmapnormal) {
			m_addbitmapnormal.recycle();
			m_addbitmapnormal = null;
		}
		if (null != m_addbitmapselect) {
			m_addbitmapselect.recycle();
			m_addbitmapselect = null;
		}
		if (null != m_playbitmap) {
			m_playbitmap.recycle();
			m_playbitmap = null;
		}
	}
}
