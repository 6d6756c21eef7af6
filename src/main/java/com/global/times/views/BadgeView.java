/*
 * A round badge for a tab, styled entirely in its constructor: a background drawable, white 10 sp
 * centered text, and a minimum width and height taken from one dimension. Font padding is turned
 * off so short numbers sit centered.
 */
package com.global.times.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.global.times.R;

/**
 * 类名称：BadgeView
 * 类描述：标签页上的小红点角标（可显示数字）
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.badgeview_bg);
		setTextColor(getResources().getColor(R.color.white));
		setTextSize(10);
		setGravity(Gravity.CENTER);
		int size = getResources().getDimensionPixelSize(R.dimen.badgeview_size);
		setMinWidth(size);
		setMinHeight(size);
		setIncludeFontPadding(false);
	}

}
