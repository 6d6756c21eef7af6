/*
 * Login screen offering phone-and-password login plus WeChat, Sina Weibo and QQ login through the
 * Umeng social SDK. Every route ends in login(method, ...), which POSTs to the login endpoint with
 * method "1" for phone, "2" for QQ, "3" for WeChat and "4" for Sina. On success the returned
 * UserBean is stored in the application, the Umeng push tags are replaced with the user's uid in
 * AddTagTask, VIPUI opens unless the intent's from extra is "share", and this screen finishes. The
 * push agent is created in setControlBasis and the social service and WeChat handler in
 * prepareData, and the click handlers and the tag task use those fields afterwards.
 */
package com.global.times.ui.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.beans.BaseBean;
import com.global.times.beans.UserBean;
import com.global.times.ui.BaseUI;
import com.global.times.ui.vip.VIPUI;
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
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.List;
import java.util.Map;
import java.util.Set;

@ContentView(R.layout.login) public class LoginUI
    extends BaseUI {

  @ViewInject(R.id.et_login_phone) private EditText et_login_phone;
  @ViewInject(R.id.et_login_pwd) private EditText et_login_pwd;
  @ViewInject(R.id.tv_login_forget) private TextView tv_login_forget;
  @ViewInject(R.id.tv_login_regist) private TextView tv_login_regist;

  /**
   * Created in prepareData; thirdPartyLogin uses it both for the OAuth step and for fetching the
   * platform profile.
   */
  private UMSocialService mController;
  /**
   * Kept as a field so the WeChat click can check whether the WeChat client is installed.
   */
  private UMWXHandler wxHandler;

  /**
   * Set in setControlBasis and read by AddTagTask on a background thread to replace push tags
   * after login.
   */
  private PushAgent mPushAgent;

  @Override protected void back() {
    finish();
  }

  @Override protected void setControlBasis() {
    setTitle("登录");

    mPushAgent = PushAgent.getInstance(this);
    mPushAgent.onAppStart();
    mPushAgent.enable();
  }

  @Override protected void prepareData() {

    // Prefills the phone that login stores through setPhone on a phone login.
    et_login_phone.setText(application.getPhone());

    mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    String appId = "YOUR_WEIXIN_APP_ID";
    String appSecret = "YOUR_WEIXIN_APP_SECRET";

    // Both handlers are registered with the social SDK here so doOauthVerify can reach WeChat and
    // QQ.
    wxHandler = new UMWXHandler(this, appId, appSecret);
    wxHandler.addToSocialSDK();

    UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    qqSsoHandler.addToSocialSDK();
  }

  @OnClick(R.id.btn_login_login) private void loginOnClick(View v) {

    String phone = et_login_phone.getText().toString();
    String pwd = et_login_pwd.getText().toString();

    if (!LoginUtils.getLoginUtils().checkPhone(phone)) {
      makeText("请输入正确的手机号码");
    } else if (!LoginUtils.getLoginUtils().checkPwd(pwd)) {
      makeText("请输入正确的密码");
    } else {
      // Phone login passes null for token and nickname; only the method "1" branch of login reads
      // phone and password.
      login("1", phone, pwd, null, null);
    }
  }

  @OnClick(R.id.tv_login_forget) private void forgetOnClick(View v) {

    Intent intent = new Intent(this, ForgetPwdUI.class);
    startActivity(intent);
  }

  @OnClick(R.id.tv_login_regist) private void registOnClick(View v) {

    Intent intent = new Intent(this, RegistUI.class);
    startActivity(intent);
  }

  @OnClick(R.id.ll_login_wechat) private void wechatOnClick(View v) {

    // Only WeChat is gated on the client being installed; Sina and QQ start authorization
    // directly.
    if (wxHandler.isClientInstalled()) {
      thirdPartyLogin(SHARE_MEDIA.WEIXIN);
    } else {
      makeText("请安装微信");
    }
  }

  @OnClick(R.id.ll_login_wb) private void sinaOnClick(View v) {
    thirdPartyLogin(SHARE_MEDIA.SINA);
  }

  @OnClick(R.id.ll_login_qq) private void qqOnClick(View v) {
    thirdPartyLogin(SHARE_MEDIA.QQ);
  }

  /**
   * 三方登录授权
   */
  private void thirdPartyLogin(final SHARE_MEDIA type) {

    // Two stages: authorization first, then getPlatformInfo inside its onComplete, and login is
    // sent only when both succeed.
    mController.doOauthVerify(this, type, new SocializeListeners.UMAuthListener() {

      @Override public void onStart(SHARE_MEDIA platform) {

        makeText("授权开始");
      }

      @Override public void onError(SocializeException e, SHARE_MEDIA platform) {

        makeText("授权错误");
      }

      @Override
      public void onComplete(Bundle value, SHARE_MEDIA platform) {

        makeText("授权完成");

        // QQ's token comes from the authorization bundle; WeChat and Sina take theirs from the
        // profile map later, so the empty default is unused for them.
        String access_token = "";
        if (type == SHARE_MEDIA.QQ) {
          value.getString("openid");
          access_token = value.getString("access_token");
        }

        // A final copy is needed for the nested listener to capture the value.
        final String qq_token = access_token;

        mController.getPlatformInfo(LoginUI.this, type, new SocializeListeners.UMDataListener() {

          @Override public void onStart() {
            makeText("获取平台数据开始...");
          }

          @Override
          public void onComplete(int status, Map<String, Object> info) {
            // Any status other than 200 or a null map only logs the status; no login request is
            // made.
            if (status == 200 && info != null) {

              switch (type) {
                case WEIXIN:
                  // The WeChat profile's keys are logged one per line before the nickname and
                  // unionid are read.
                  StringBuilder sb = new StringBuilder();
                  Set<String> keys = info.keySet();

                  for (String key : keys) {

                    sb.append(key + "\r\n");
                  }

                  Log.e(sb.toString());

                  // For WeChat the unionid is sent as the token; a key absent from the map leaves
                  // its parameter empty for the server to answer.
                  String wx_name = (String) info.get("nickname");
                  String wx_token = (String) info.get("unionid");

                  login("3", null, null, wx_token, wx_name);
                  break;

                case SINA:
                  String sina_name = (String) info.get("screen_name");
                  // Sina's token is the access_token from the profile map, sent with method "4".
                  String sina_token = (String) info.get("access_token");
                  login("4", null, null, sina_token, sina_name);
                  break;

                case QQ:
                  String qq_name = (String) info.get("screen_name");
                  // QQ sends method "2" with the token captured from the authorization step.
                  login("2", null, null, qq_token, qq_name);
                  break;

                default:
                  break;
              }

            } else {
              Log.e("发生错误：" + status);
            }
          }
        });
      }

      @Override public void onCancel(SHARE_MEDIA platform) {

        makeText("授权取消");
      }
    });
  }

  /**
   * method "1" sends phone credentials; any other value sends token, userNick, method and flag
   * "ch" instead.
   */
  private void login(String method, String phone, String pwd, String token, String userNick) {
    if (!Utils.getUtils().isNetworkConnected(LoginUI.this)) {
      makeText("请检查网络连接是否正常");
    } else {
      Utils.getUtils().showProgressDialog(this, null);

      RequestParams params = new RequestParams();

      if ("1".equals(method)) {
        // Stored before the request is sent, so the next visit prefills this phone even if the
        // login fails.
        application.setPhone(phone);

        params.addQueryStringParameter("loginName", phone);
        params.addBodyParameter("loginPwd", pwd);
        params.addQueryStringParameter("method", method);
      } else {
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("userNick", userNick);
        params.addQueryStringParameter("method", method);
        params.addQueryStringParameter("flag", "ch");
      }

      String url =
              getResources().getString(R.string.service_host_address).concat(getString(R.string.login));

      application.getHttpUtils()
              .send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override public void onStart() {

                }

                @Override public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override public void onSuccess(ResponseInfo<String> responseInfo) {
                  Log.e(responseInfo.result);

                  BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);

                  if (baseBean.isSuccess()) {

                    // The data field of the response is parsed a second time to obtain the user.
                    UserBean userBean = JSONObject.parseObject(baseBean.getData(), UserBean.class);
                    // The tag task runs only when the server returned a uid, since its constructor
                    // splits that string.
                    if (userBean.getUid() != null) {
                      new AddTagTask(userBean.getUid()).execute();
                    }

                    application.setUserBean(userBean);

                    // When opened with from="share" only this screen closes, so the user goes
                    // back to the screen that asked for the login; otherwise VIPUI opens.
                    String from = getIntent().getStringExtra("from");

                    if (!"share".equals(from)) {
                      Intent intent = new Intent(LoginUI.this, VIPUI.class);
                      startActivity(intent);
                    }

                    // The screen finishes whether or not VIPUI was opened.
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

  /**
   * Replaces all Umeng push tags with the comma-separated parts of the given string; for example
   * "12,34" becomes the tags "12" and "34", and "12" becomes the single tag "12".
   */
  class AddTagTask extends AsyncTask<Void, Void, String> {

    String tagString;
    String[] tags;

    public AddTagTask(String tag) {
      tagString = tag;
      tags = tagString.split(",");
    }

    @Override protected String doInBackground(Void... params) {
      try {
        List<String> tagS = mPushAgent.getTagManager().list();
        // Deletes each tag from the list fetched once before the loop, then adds the new tags in
        // one call.
        for (int i = 0; i < tagS.size(); i++) {
          mPushAgent.getTagManager().delete(tagS.get(i));
        }
        TagManager.Result result = mPushAgent.getTagManager().add(tags);
        return result.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Any exception while listing, deleting or adding ends here, so the printed result is either
      // the TagManager result text or "Fail".
      return "Fail";
    }

    @Override protected void onPostExecute(String result) {
      System.out.println("============" + result);
    }
  }
}
