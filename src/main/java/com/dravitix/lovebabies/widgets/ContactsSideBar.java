/*
 * A vertical index strip that draws its 27 labels in equal rows. It maps a touch's y position to
 * one row, and highlights that row while the finger is down. It notifies the listener and the
 * optional overlay TextView only when the touched row changes; lifting the finger clears both.
 */
package com.dravitix.lovebabies.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letters A to Z and "#" down the side of a list: touching one tells the listener, and shows
 * the letter in the given TextView until the finger lifts.
 */
public class ContactsSideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private TextView letter_textview;
	/**
	 * Index into LETTERS of the highlighted row, or -1 when nothing is touched.
	 */
	private int touched = -1;

	public ContactsSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// scaledDensity makes the labels follow the user's font-size setting.
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView letter_textview) {
		this.letter_textview = letter_textview;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float row = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touched ? Color.rgb(0x38, 0x8E, 0x3C) : Color.DKGRAY);
			// The baseline sits three quarters down each row. With a height of 540, rows are 20px
			// and "A" is drawn at y=15.
			canvas.drawText(LETTERS[i], getWidth() / 2f, row * (i + 0.75f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The index is clamped, so a drag above or below the view lands on "A" or "#". With a
		// height of 540, y=100 gives 100/540*27 = 5, which is "F".
		int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / getHeight() * LETTERS.length)));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touched = -1;
			if (letter_textview != null)
				letter_textview.setVisibility(View.INVISIBLE);
		} else if (index != touched) {
			touched = index;
			if (letter_textview != null) {
				letter_textview.setText(LETTERS[index]);
				letter_textview.setVisibility(View.VISIBLE);
			}
			if (listener != null)
				listener.onTouchingLetterChanged(LETTERS[index]);
		}
		invalidate();
		// Returning true claims the whole gesture, so the move and up events keep arriving here.
		return true;
	}
}
