/*
 * Vertical A-Z index bar: its height is split into 26 equal rows, a touch's y picks a row, and
 * each change of row is reported to the listener and shown in the linked TextView. The chosen row
 * is drawn blue until the finger lifts or the gesture is cancelled.
 */
package com.zallatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的 A-Z 字母索引；按住时在中间的 TextView 显示当前字母
 */
public class MyLetterSortView extends View {

	private static final String[] letters = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView textView;
	/**
	 * Index of the highlighted letter, or -1 when nothing is pressed.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float singleHeight = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
			// The baseline sits half a text size below the row centre, which roughly centres the
			// glyph; row height 40 and text 24 px put row 0's baseline at 32.
			canvas.drawText(letters[i], getWidth() / 2f, singleHeight * i
					+ (singleHeight + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		// Height 1040 and y 100 give 100/1040*26 = 2.5, cast to 2, "C"; drags above or below the
		// bar are clamped to A or Z.
		int index = (int) (event.getY() / getHeight() * letters.length);
		index = Math.max(0, Math.min(letters.length - 1, index));
		// Reporting only on a change avoids repeated callbacks while the finger stays on one
		// letter.
		if (index != choose) {
			choose = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener
						.onTouchingLetterChanged(letters[index]);
			}
			if (textView != null) {
				textView.setText(letters[index]);
				textView.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		// Returning true keeps the gesture's move events coming to this view.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
