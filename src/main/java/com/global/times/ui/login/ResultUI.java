/*
 * Titles the page and closes it on back or on the login button; both paths only call finish, and
 * prepareData loads nothing.
 */
package com.global.times.ui.login;

import android.view.View;

import com.global.times.R;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 注册成功页面
 *
 */
@ContentView(R.layout.result)
public class ResultUI extends BaseUI {

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("注册成功");
	}

	@Override
	protected void prepareData() {

	}

	/**
	 * 回到登录页面（登录页面在注册前打开，仍在返回栈中）
	 */
	@OnClick(R.id.btn_result_login)
	private void loginOnClick(View view) {
		back();
	}

}
