/*
 * Draws the 26 letters in equal bands down the view and maps a touch's y position to a band. When
 * the band changes, the index is stored in choose, the listener receives that letter and the view
 * redraws. Release or cancel clears choose, which removes the pressed background and the
 * highlighted letter.
 */
package com.global.times.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.global.times.R;

/**
 * 类名称：LetterListView
 * 类描述：竖排的A–Z字母索引条；手指按下或滑动到某个字母时回调该字母（"A".."Z"）
 */
public class LetterListView extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前按住的字母，-1表示没有 */
	private int choose = -1;
	private Paint paint = new Paint();

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getResources().getDimension(R.dimen.letterlistview_text_size));
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (choose != -1) {
			canvas.drawColor(getResources().getColor(R.color.letterlistview_pressed_bg));
		}
		// Each band is height/26 tall. Subtracting (descent+ascent)/2 moves the text baseline so
		// each letter is vertically centered in its band.
		float singleHeight = (float) getHeight() / LETTERS.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(getResources().getColor(i == choose ? R.color.letterlistview_chosen : R.color.letterlistview_text));
			float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			invalidate();
			return true;
		}
		// 按y坐标算出字母
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index < 0) {
			index = 0;
		} else if (index >= LETTERS.length) {
			index = LETTERS.length - 1;
		}
		// The listener fires only when the letter changes, so movement within one band does not
		// repeat the callback.
		if (index != choose) {
			choose = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index], event);
			}
			invalidate();
		}
		return true;
	}

	/**
	 * 字母改变的回调
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter, MotionEvent event);
	}
}
