/*
 * Lets the user pick a quantity of at least 1 with add and reduce buttons. Confirm shows a success
 * toast and closes the screen. Delete closes it with no message.
 */
package com.global.times.ui.depth;

import android.view.View;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.depth_survey_count)
public class CountUI extends BaseUI {
	@ViewInject(R.id.tv_count)
	private TextView tv_count;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("");
	}

	@Override
	protected void prepareData() {

	}

	@OnClick(R.id.btn_confirm)
	public void ConfirmOnClick(View v) {
		makeText("添加成功！");
		finish();
	}

	@OnClick(R.id.ll_delete)
	public void DeleteOnClick(View v) {
		finish();
	}

	@OnClick(R.id.btn_reduce)
	public void ReduceOnClick(View v) {
		// Expects tv_count to hold an integer, as each handler here writes; other text makes
		// parseInt throw.
		int count = Integer.parseInt(tv_count.getText().toString());
		count--;
		// Floors the value at 1: from 2 it drops to 1, and from 1 it reaches 0, which is shown as
		// "1".
		if (count <= 1) {
			tv_count.setText("1");
		} else {
			tv_count.setText(count + "");
		}
	}

	@OnClick(R.id.btn_add)
	public void AddOnClick(View v) {
		int count = Integer.parseInt(tv_count.getText().toString());
		count++;
		// No upper limit is applied, unlike the floor in ReduceOnClick.
		tv_count.setText(count + "");
	}
}
