/*
 * Runs the second registration step, reached from RegistUI after the code is verified. It takes
 * the phone number from the "phone" intent extra and collects a nickname and a password typed
 * twice. After local checks it posts these to the register endpoint. On success it opens ResultUI
 * and finishes; otherwise it shows the server's error message.
 */
package com.global.times.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.beans.BaseBean;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixnovio.utils.Log;
import com.ixnovio.utils.LoginUtils;
import com.ixnovio.utils.Utils;

/**
 * 设置密码页面
 *
 */

@ContentView(R.layout.setpwd)
public class SetPwdUI extends BaseUI {
	
	/**
	 * The nickname is sent as userNick without any validation.
	 */
	@ViewInject(R.id.et_setpwd_user) private EditText et_setpwd_user;
	@ViewInject(R.id.et_setpwd_pwd) private EditText et_setpwd_pwd;
	@ViewInject(R.id.et_setpwd_pwd2) private EditText et_setpwd_pwd2;
	
	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("设置用户名密码");
	}
	
	@Override
	protected void prepareData() {
		
	}

	/**
	 * The first checkPwd call validates the password alone and the two-argument call requires the
	 * two entries to match; the network check comes last, and any failure stops the request.
	 */
	@OnClick({R.id.btn_setpwd_regist})
	private void registOnClick(View view) {
		String pwd = et_setpwd_pwd.getText().toString();
		String pwd2 = et_setpwd_pwd2.getText().toString();
		if(!LoginUtils.getLoginUtils().checkPwd(pwd)) {
			makeText("请输入正确的密码");
		} else if(!LoginUtils.getLoginUtils().checkPwd(pwd, pwd2)) {
			makeText("密码与确认密码不一致");
		} else if(!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
		} else {
			// 显示等待窗口(加载进度条,耗时操作)
			Utils.getUtils().showProgressDialog(this, null);
			RequestParams params = new RequestParams();
			// Depends on the extra that RegistUI puts under "phone"; if this screen is started
			// without it, getStringExtra returns null.
			params.addQueryStringParameter("loginName", getIntent().getStringExtra("phone"));
			params.addQueryStringParameter("userNick", et_setpwd_user.getText().toString());
			params.addQueryStringParameter("flag", "ch");
			// The password goes in the request body while the other fields go in the query string.
			params.addBodyParameter("loginPwd", pwd);
			String rootUrl = getResources().getString(R.string.service_host_address);
			String url = rootUrl.concat(getString(R.string.register));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							Log.e(responseInfo.result);
							BaseBean baseBean = JSONObject
									.parseObject(responseInfo.result,
											BaseBean.class);
							// Finishing after ResultUI starts keeps the user from returning to
							// this form with Back.
							if (baseBean.isSuccess()) {
								Intent intent = new Intent(SetPwdUI.this,
										ResultUI.class);
								startActivity(intent);
								back();
							} else {
								makeText(baseBean.getErrorMsg());
							}

							// 对话框消失
							Utils.getUtils().dismissDialog();
						}

						// Shows a generic message and still dismisses the dialog.
						@Override
						public void onFailure(HttpException error,
								String msg) {
							makeText("连接服务器失败");
							// 对话框消失
							Utils.getUtils().dismissDialog();
						}
					});
		}
	}

}
