/*
 * Draws three concentric rings and, while searching, a beam that redraws itself. Each onDraw
 * advances the beam by 6 degrees and asks for the next frame 40 ms later, so one turn takes 60
 * frames, about 2.4 s. The two setters change state and invalidate. A finger lifted while the mark
 * is shown reports its position to the listener.
 */
package com.xm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A radar: its rings, a beam sweeping round while searching, and the device found as a mark that
 * can be tapped. res[0] is the mark's picture.
 */
public class SearchDevicesView extends View {

	public interface OnDevClickListener {
		void onClick(float x, float y);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Bitmap device_mark;
	private OnDevClickListener listener;
	private boolean searching = false;
	private boolean show_dev = false;
	private float beam_degrees = 0;

	public SearchDevicesView(Context context, int[] res) {
		super(context);
		// With res null or empty there is no bitmap, and onDraw draws a small filled circle in its
		// place.
		device_mark = res != null && res.length > 0 ? BitmapFactory.decodeResource(context.getResources(), res[0]) : null;
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
		invalidate();
	}

	public void setShowDev(boolean show_dev) {
		this.show_dev = show_dev;
		invalidate();
	}

	public void setOnDevClickListener(OnDevClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The outer ring fits the smaller side. Rings sit at one, two and three thirds of that
		// radius.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(0x43, 0xA0, 0x47));
		for (int ring = 1; ring <= 3; ring++)
			canvas.drawCircle(cx, cy, radius * ring / 3, paint);
		if (searching) {
			double angle = Math.toRadians(beam_degrees);
			canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), paint);
			// Wraps the angle, for example 354 + 6 = 360 becomes 0. The delayed invalidate keeps
			// the animation going only while searching stays true.
			beam_degrees = (beam_degrees + 6) % 360;
			postInvalidateDelayed(40);
		}
		// The mark is centred half a radius right of and above the centre, in the upper-right
		// quadrant.
		if (show_dev) {
			paint.setStyle(Paint.Style.FILL);
			if (device_mark != null)
				canvas.drawBitmap(device_mark, cx + radius / 2 - device_mark.getWidth() / 2f, cy - radius / 2 - device_mark.getHeight() / 2f, paint);
			else
				canvas.drawCircle(cx + radius / 2, cy - radius / 2, radius / 10, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any release while the mark is shown counts, wherever it lands. Returning true, on
		// ACTION_DOWN as well, is what makes the view receive the later ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_UP && show_dev && listener != null)
			listener.onClick(event.getX(), event.getY());
		return true;
	}
}
