/*
 * Draws YUV frames in a GLSurfaceView through MyGLProgram. update(w, h) allocates one buffer per
 * plane for the video size and fits the quad to the screen's aspect ratio. update(y, u, v) copies
 * a frame in and requests a render. onDrawFrame uploads the planes as textures and draws them. The
 * plane buffers and video size are shared with the GL thread under the renderer's own lock.
 */
package com.xm.video;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyGLRenderer implements GLSurfaceView.Renderer {
	/** 日志标签	 */
	private final static String TAG = "MyGLRenderer";
	/** 图像宽高  */
	private int mScreenWidth, mScreenHeight, mVideoWidth, mVideoHeight;
	/** 对OpenGL进行操作*/
	private MyGLSurfaceView mTargetSurface;
	private MyGLProgram prog = new MyGLProgram(0);
	private ByteBuffer y_data;
	private ByteBuffer u_data;
	private ByteBuffer v_data;
	
	public MyGLRenderer(MyGLSurfaceView surface) {
		mTargetSurface = surface;
	}
	/**
	 * Surface被创建时，要监听是否创建了OPENGL程序，并获取宽高
	 * */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d(TAG, "GLFrameRenderer :: onSurfaceCreated");
		if (!prog.isProgramBuilt()) {
			prog.buildProgram();
			Log.d(TAG, "GLFrameRenderer :: buildProgram done");
		}
		Log.d(TAG, "========> mTargetSurface Width=" + mTargetSurface.getWidth()
				+ "Height=" + mTargetSurface.getHeight());
		mScreenWidth = mTargetSurface.getWidth();
		mScreenHeight = mTargetSurface.getHeight();
		// With RENDERMODE_WHEN_DIRTY a frame is drawn only after requestRender, which update(y, u,
		// v) issues for each frame.
		mTargetSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
	/**
	 * 记录屏幕宽高，更新顶点缓冲并设置视口
	 * */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(TAG, "GLFrameRenderer :: onSurfaceChanged width:" + width
				+ "height:" + height);

		mScreenWidth = width;
		mScreenHeight = height;
		// The video size is unchanged here, so only the vertices are rebuilt for the new screen
		// size. This also applies a video size set before the surface had dimensions, since the
		// vertex step in update is skipped while the screen size is 0.
		update(mVideoWidth, mVideoHeight);

		GLES20.glViewport(0, 0, width, height);

	}
	/**
	 * 设置背景颜色，GL_COLOR_BUFFER_BIT：清除颜色缓存，
	 * 将YUV数据生成纹理并绘制。
	 * */
	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (this) {
			// Nothing is drawn until update(w, h) has allocated the planes.
			if (y_data != null) {
				// put leaves each position at the end of the data, so positions are reset before
				// the planes are read as textures.
				y_data.position(0);
				u_data.position(0);
				v_data.position(0);
				prog.buildTextures(y_data, u_data, v_data, mVideoWidth,
						mVideoHeight);// 把byte转换成纹理
				GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				prog.drawFrame();
				GLES20.glFlush();
			}
		}
	}
	/**
	 * 根据视频和屏幕宽高比设置顶点坐标，并创建解码时所使用的BUFFER
	 * */
	public void update(int w, int h) {
		Log.d(TAG, "==============================> update width=" + w
				+ "height=" + h);
		Log.d(TAG, "========> update mScreenWidth=" + mScreenWidth
				+ "mScreenHeight=" + mScreenHeight);

		if (w > 0 && h > 0) {
			Log.d(TAG, "update --->1");
			if (mScreenWidth > 0 && mScreenHeight > 0) {
				Log.d(TAG, "update --->2");
				// sh and vh are height-to-width ratios. For example, a 1080x1920 screen gives sh ≈
				// 1.778 and 1280x720 video gives vh = 0.5625. That case takes the last branch with
				// r ≈ 0.316, so the quad spans the full width and ±0.316 of the height, leaving
				// bands above and below. When sh < vh the quad is narrowed instead.
				float sh = (float) mScreenHeight / (float) mScreenWidth;
				float vh = (float) h / (float) w;
				Log.d(TAG, "update ---> sh=" + sh + "vh=" + vh);
				if (sh == vh) {
					Log.d(TAG, "update --->sh==vh ");
					prog.createBuffers(MyGLProgram.squareVertices);
				} else if (sh < vh) {
					Log.d(TAG, "update --->sh<vh ");
					float r = sh / vh;

					float[] arr = new float[] { -r, -1.0f, r, -1.0f, -r, 1.0f, r,
							1.0f };
					prog.createBuffers(arr);
				} else {
					Log.d(TAG, "update --->sh>vh ");
					float r = vh / sh;
					float[] arr = new float[] { -1.0f, -r, 1.0f, -r, -1.0f, r,
							1.0f, r };
					prog.createBuffers(arr);
				}
			}
			if (w != mVideoWidth || h != mVideoHeight) {
				Log.d(TAG, "=======> update mVideoWidth=" + mVideoWidth
						+ "mVideoHeight=" + mVideoHeight);

				// Each chroma plane is a quarter of the luma plane, as in planar 4:2:0. For
				// example, 1280x720 gives 921600 bytes for Y and 230400 each for U and V.
				int yarraySize = w * h;
				int uvarraySize = yarraySize / 4;
				// The size changes with its buffers, so a draw never sees one without the other.
				synchronized (this) {
					mVideoWidth = w;
					mVideoHeight = h;
					y_data = ByteBuffer.allocate(yarraySize);
					u_data = ByteBuffer.allocate(uvarraySize);
					v_data = ByteBuffer.allocate(uvarraySize);
				}
			}
		}

		Log.d(TAG, "==============================> update End");
	}

	public void update(byte[] ybuff, byte[] ubuff, byte[] vbuff) {
		synchronized (this) {
			if (y_data != null) {
				y_data.clear();
				// Each input array must fit its plane as sized by update(w, h), or ByteBuffer.put
				// throws BufferOverflowException.
				y_data.put(ybuff, 0, ybuff.length);
			}
			if (u_data != null) {
				u_data.clear();
				u_data.put(ubuff, 0, ubuff.length);
			}
			if (v_data != null) {
				v_data.clear();
				v_data.put(vbuff, 0, vbuff.length);
			}
		}
		// The render request is made after the lock is released, so the GL thread can take the
		// lock in onDrawFrame.
		mTargetSurface.requestRender();
	}
}
