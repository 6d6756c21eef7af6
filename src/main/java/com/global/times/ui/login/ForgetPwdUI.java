/*
 * Password-recovery screen where the user first asks the server for a verification code for a
 * phone number, then submits that phone, a new password typed twice and the code. Both click
 * handlers follow the same path: local checks through LoginUtils, a network check, a progress
 * dialog, a POST to the service host plus an endpoint string resource, and a response parsed into
 * BaseBean whose isSuccess flag picks the branch. Every path that shows the progress dialog also
 * dismisses it, in both success and failure callbacks. Submitting does not depend on a prior code
 * request in this class; only the code's format is checked locally.
 */
package com.global.times.ui.login;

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

@ContentView(R.layout.forget_pwd) public class ForgetPwdUI
    extends BaseUI {

  /**
   * The four inputs and the code button are filled by xUtils view injection from the forget_pwd
   * layout, so they are read only from the click handlers.
   */
  @ViewInject(R.id.et_forget_pwd_phone) private EditText et_forget_pwd_phone;
  @ViewInject(R.id.et_forget_pwd_code) private EditText et_forget_pwd_code;
  @ViewInject(R.id.et_forget_pwd_pwd) private EditText et_forget_pwd_pwd;
  @ViewInject(R.id.et_forget_pwd_pwd2) private EditText et_forget_pwd_pwd2;
  /**
   * Kept as a field because the code-request callback hands it to Utils.handleCode after a
   * successful request.
   */
  @ViewInject(R.id.btn_forget_pwd_code) private Button btn_forget_pwd_code;

  /**
   * Finishes this activity; also called after a successful reset to leave the screen.
   */
  @Override protected void back() {
    finish();
  }

  @Override protected void setControlBasis() {
    setTitle("忘记密码");
  }

  @Override protected void prepareData() {

  }

  /**
   * Only the phone is needed to request a code; an invalid phone or no network shows a message and
   * sends nothing.
   */
  @OnClick(R.id.btn_forget_pwd_code) private void registcodeOnClick(View v) {

    String phone = et_forget_pwd_phone.getText().toString();

    if (!LoginUtils.getLoginUtils().checkPhone(phone)) {
      makeText("请输入正确的手机号码");
    } else if (!Utils.getUtils().isNetworkConnected(this)) {
      makeText("请检查网络连接是否正常");
    } else {
      Utils.getUtils().showProgressDialog(this, null);

      RequestParams params = new RequestParams();

      // The phone travels as the loginName query parameter, the same name the reset request uses.
      params.addQueryStringParameter("loginName", phone);

      // The full URL is the shared host string with the get_code endpoint string appended.
      String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_code));

      application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

        @Override public void onStart() {

        }

        @Override public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override public void onSuccess(ResponseInfo<String> responseInfo) {
          Log.e(responseInfo.result);

          BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);

          // A server-side refusal arrives here as a successful HTTP call, so the error text from
          // BaseBean is shown instead of the connection message.
          if (baseBean.isSuccess()) {

            // Only when the server accepts the request is the button passed to handleCode with 60,
            // two background drawables and two text colours; a rejected request leaves the button
            // unchanged.
            Utils.getUtils()
                    .handleCode(btn_forget_pwd_code, 60, R.drawable.sp_btn_login, R.drawable.sp_btn_grey, Color.WHITE,
                                    Color.BLACK);

          } else {

            makeText(baseBean.getErrorMsg());

          }

          // Runs after either branch so the dialog shown before the request always closes.
          Utils.getUtils().dismissDialog();
        }

        // Transport-level failures land here rather than in onSuccess; the dialog is closed on
        // this path too.
        @Override public void onFailure(HttpException error, String msg) {
          makeText("连接服务器失败");

          Utils.getUtils().dismissDialog();
        }
      });
    }
  }

  /**
   * Checks run in a fixed order (phone, password, repeated password, code, network) and the first
   * failing one shows its message and stops.
   */
  @OnClick(R.id.btn_forget_pwd_submit) private void forgetOnClick(View v) {

    String phone = et_forget_pwd_phone.getText().toString();
    String pwd = et_forget_pwd_pwd.getText().toString();
    String pwd2 = et_forget_pwd_pwd2.getText().toString();
    String code = et_forget_pwd_code.getText().toString();

    if (!LoginUtils.getLoginUtils().checkPhone(phone)) {
      makeText("请输入正确的手机号码");
    } else if (!LoginUtils.getLoginUtils().checkPwd(pwd)) {
      makeText("请输入正确的密码");
    } else if (!LoginUtils.getLoginUtils().checkPwd(pwd, pwd2)) {
      makeText("请输入正确的重复密码");
    } else if (!LoginUtils.getLoginUtils().checkCode(code)) {
      makeText("请输入正确的验证码");
    } else if (!Utils.getUtils().isNetworkConnected(this)) {
      makeText("请检查网络连接是否正常");
    } else {
      Utils.getUtils().showProgressDialog(this, null);

      RequestParams params = new RequestParams();

      // loginName and code go in the query string while loginPwd goes in the request body.
      params.addQueryStringParameter("loginName", phone);
      params.addBodyParameter("loginPwd", pwd);
      params.addQueryStringParameter("code", code);

      String url =
              getResources().getString(R.string.service_host_address).concat(getString(R.string.remeber_pwd));

      application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

        @Override public void onStart() {

        }

        @Override public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override public void onSuccess(ResponseInfo<String> responseInfo) {
          Log.e(responseInfo.result);

          BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);

          // On success the user sees a confirmation and the screen closes through back(); on
          // refusal the screen stays open with the server's message.
          if (baseBean.isSuccess()) {

            makeText("找回密码成功");

            back();

          } else {

            makeText(baseBean.getErrorMsg());

          }

          Utils.getUtils().dismissDialog();
        }

        @Override public void onFailure(HttpException error, String msg) {
          makeText("连接服务器失败");

          Utils.getUtils().dismissDialog();
        }
      });
    }
  }
}
