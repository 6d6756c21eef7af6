/*
 * Runs the first step of registration, where the user gets a code by phone and then has it
 * checked. The get-code button posts the phone number to the get_code endpoint. On success it
 * hands btn_registcode to Utils.handleCode. The register button posts the phone and code to the
 * verity_code endpoint. On success it opens SetPwdUI with the phone number and finishes this
 * screen. Both handlers validate input and then network state before showing the progress dialog,
 * and each callback path dismisses that dialog.
 */
package com.global.times.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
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
 * 注册页面
 *
 */

@ContentView(R.layout.regist)
public class RegistUI extends BaseUI {
	
	/**
	 * xUtils injects these views from the regist layout, and the click handlers read them when
	 * tapped.
	 */
	@ViewInject(R.id.et_regist_phone) private EditText et_regist_phone;
	@ViewInject(R.id.et_regist_code) private EditText et_regist_code;
	/**
	 * Kept as a field so the get-code success callback can hand this button to handleCode.
	 */
	@ViewInject(R.id.btn_registcode) private Button btn_registcode;
	
	/**
	 * Also called by the go-login link and after successful verification, so both simply close
	 * this screen.
	 */
	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		// 设置标题
		setTitle("注册");
	}
	
	@Override
	protected void prepareData() {
		
	}
	
	/**
	 * Checks run in order (phone, code, network), and the first failure shows its message and
	 * sends nothing.
	 */
	@OnClick({R.id.btn_regist})
	private void registOnClick(View view) {
		// Final because the anonymous callback reads it later to forward the number to SetPwdUI.
		final String phone = et_regist_phone.getText().toString();
		String code = et_regist_code.getText().toString();
		if(!LoginUtils.getLoginUtils().checkPhone(phone)) {
			makeText("请输入正确的手机号码");
		} else if(!LoginUtils.getLoginUtils().checkCode(code)) {
			makeText("请输入正确的验证码");
		} else if(!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
		} else {
			// 显示等待窗口(加载进度条,耗时操作)
			Utils.getUtils().showProgressDialog(this, null);
			// Both values travel as query-string parameters even though the request is a POST.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("loginName", phone);
			params.addQueryStringParameter("code", code);
			String rootUrl = getResources().getString(R.string.service_host_address);
			// The host string and the endpoint path are concatenated directly, so any separating
			// slash must come from the string resources themselves.
			String url = rootUrl.concat(getString(R.string.verity_code));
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
							// Passes the phone under the key "phone", which SetPwdUI reads back as
							// loginName; finishing afterwards drops this screen from the back
							// stack.
							if (baseBean.isSuccess()) {
								Intent intent = new Intent(RegistUI.this,
										SetPwdUI.class);
								intent.putExtra("phone", phone);
								startActivity(intent);
								back();
							} else {
								// Shows the server's own error text as it stands.
								makeText(baseBean.getErrorMsg());
							}

							// 对话框消失
							Utils.getUtils().dismissDialog();
						}

						// Covers HTTP or connection errors with a generic message; both this path
						// and onSuccess dismiss the dialog, so the spinner does not stay up.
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
	
	/**
	 * Only the phone number and network state are checked here, because no code is needed to
	 * request one.
	 */
	@OnClick({R.id.btn_registcode})
	private void registcodeOnClick(View view) {
		final String phone = et_regist_phone.getText().toString();
		if(!LoginUtils.getLoginUtils().checkPhone(phone)) {
			makeText("请输入正确的手机号码");
		} else if(!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
		} else {
			// 显示等待窗口(加载进度条,耗时操作)
			Utils.getUtils().showProgressDialog(this, null);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("loginName", phone);
			String rootUrl = getResources().getString(R.string.service_host_address);
			String url = rootUrl.concat(getString(R.string.get_code));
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
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e(responseInfo.result);
							BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
							if(baseBean.isSuccess()) {
								// Hands handleCode the button, the number 60, two drawables and
								// two colours; the dialog is dismissed afterwards whichever branch
								// ran.
								Utils.getUtils().handleCode(btn_registcode, 60, R.drawable.sp_btn_login, R.drawable.sp_btn_grey, Color.WHITE, Color.BLACK);
							} else {
								makeText(baseBean.getErrorMsg());
							}

							// 对话框消失
							Utils.getUtils().dismissDialog();
						}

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
	
	/**
	 * The go-login link only closes this screen.
	 */
	@OnClick({R.id.tv_gologin})
	private void loginOnClick(View view) {
		back();
	}

}
