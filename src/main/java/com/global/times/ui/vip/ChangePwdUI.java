/*
 * Lets the user change the login password. The click handler reads the three fields and checks
 * them through LoginUtils and the network state, then posts the old and new password to the
 * password-update endpoint. The JSON reply is parsed into a BaseBean: success closes the screen,
 * and a rejection shows the server's message. Both callbacks dismiss the progress dialog opened
 * before the request.
 */
package com.global.times.ui.vip;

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

@ContentView(R.layout.change_pwd)
public class ChangePwdUI extends BaseUI {

	@ViewInject(R.id.et_change_pwd_old)
	private EditText et_change_pwd_old;
	/** 密码 */
	@ViewInject(R.id.et_change_pwd)
	private EditText et_change_pwd;
	/** 确认密码 */
	@ViewInject(R.id.et_change_pwd2)
	private EditText et_change_pwd2;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("修改密码");
	}

	@Override
	protected void prepareData() {

	}

	/**
	 * 修改密码
	 * 
	 * @param v
	 */
	@OnClick(R.id.tv_change_commit)
	private void changeOnClick(View v) {
		// Checks run in a fixed order (new password, old password, confirmation, network), and
		// only the first failure is reported, so each tap shows at most one message.
		String oldPwd = et_change_pwd_old.getText().toString();
		String pwd = et_change_pwd.getText().toString();
		// The confirmation value is used only by the two-argument check below and is never sent to
		// the server.
		String pwd2 = et_change_pwd2.getText().toString();
		if (!LoginUtils.getLoginUtils().checkPwd(pwd)) {
			makeText("请输入正确的密码");
		} else if (!LoginUtils.getLoginUtils().checkPwd(oldPwd)) {
			makeText("请输入正确的原密码");
		} else if (!LoginUtils.getLoginUtils().checkPwd(pwd, pwd2)) {
			makeText("请输入正确的重复密码");
		} else if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
		} else {
			// The dialog appears only once every check has passed, so none of the early exits
			// above leave it open.
			Utils.getUtils().showProgressDialog(this, null);
			RequestParams params = new RequestParams();
			// The passwords go in the POST body, so they stay out of the request URL.
			params.addQueryStringParameter("c", application.getC());
			params.addBodyParameter("oldPwd", oldPwd);
			params.addBodyParameter("loginPwd", pwd);
			// The endpoint is the configured host string followed by the password-update path
			// resource.
			String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.up_login_pwd));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e(responseInfo.result);
					BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if (baseBean.isSuccess()) {
						makeText("修改密码成功");
						// back() finishes the activity, so after a success the user lands on the
						// previous screen.
						back();
					} else {
						// A rejected change keeps the screen open with the fields as typed,
						// showing the message the server returned.
						makeText(baseBean.getErrorMsg());
					}
					Utils.getUtils().dismissDialog();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					makeText("连接服务器失败");
					Utils.getUtils().dismissDialog();
				}
			});
		}
	}

}
