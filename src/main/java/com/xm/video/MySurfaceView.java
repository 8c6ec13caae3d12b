package com.xm.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The live video window: a MyGLSurfaceView whose frames come through MyVideoView and are drawn by
 * MyGLRenderer, and whose drags steer the camera (pan and tilt).
 */
public class MySurfaceView extends MyGLSurfaceView {

	private MyGLRenderer renderer;
	private MyVideoView video;

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Run once before onPlay or onStop, which both use the video created here. The client version
	 * is set before setRenderer.
	 */
	public void init(Context context, int position) {
		setEGLContextClientVersion(2);
		renderer = new MyGLRenderer(this);
		setRenderer(renderer);
		video = new MyVideoView(context, position, renderer);
		setWndTouchType(1);
	}

	public void onPlay() {
		video.onPlay();
	}

	public void onStop() {
		video.onStop();
	}
}
