/*
 * The three buttons are found in initLayout. The constructor relies on that method having run
 * inside super(...), because it sets the button labels right after that call.
 */
package com.global.times.pop;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.global.times.R;

/**
 * 设置面板：三个按钮，文字依次取自传入的数组；第一个是取消，只关闭面板，
 * 第二、三个关闭面板后把点击交给监听器（按钮id为btn_pop_set_2、btn_pop_set_3）。
 */
public class PopSet extends CommentPopUtils implements View.OnClickListener {
	/**
	 * These fields must keep having no initializer, because an initializer would run after
	 * super(...) returns and would reset the buttons that initLayout set.
	 */
	private Button btn_pop_set_1;
	private Button btn_pop_set_2;
	private Button btn_pop_set_3;

	public PopSet(View v, Context context, String[] labels) {
		super(v, context, R.layout.pop_set);
		// labels needs at least three entries; a shorter array throws
		// ArrayIndexOutOfBoundsException here.
		btn_pop_set_1.setText(labels[0]);
		btn_pop_set_2.setText(labels[1]);
		btn_pop_set_3.setText(labels[2]);
	}

	@Override
	public void initLayout(View v, Context context) {
		btn_pop_set_1 = (Button) v.findViewById(R.id.btn_pop_set_1);
		btn_pop_set_2 = (Button) v.findViewById(R.id.btn_pop_set_2);
		btn_pop_set_3 = (Button) v.findViewById(R.id.btn_pop_set_3);
		btn_pop_set_1.setOnClickListener(this);
		btn_pop_set_2.setOnClickListener(this);
		btn_pop_set_3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// 取消 only closes the panel.
		if (v != btn_pop_set_1 && onClickListener != null) {
			onClickListener.onClick(v);
		}
	}
}
