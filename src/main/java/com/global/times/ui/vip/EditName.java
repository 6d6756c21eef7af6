/*
 * Edits the user's nickname. Tapping the commit view calls updateUserInfo, which checks the
 * network and then posts the field text to the user-info endpoint. The JSON reply is parsed into a
 * BaseBean: on success a toast is shown and the activity finishes, otherwise the server's error
 * message is shown and the screen stays open for another try.
 */
package com.global.times.ui.vip;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.ixnovio.utils.Utils;

@ContentView(R.layout.edit_name)
public class EditName extends BaseUI {

	@ViewInject(R.id.et_edit_name_name)
	private EditText et_edit_name_name;
	/** 提交 */
	@ViewInject(R.id.tv_edit_name_commit)
	private TextView tv_edit_name_commit;

	@OnClick(R.id.tv_edit_name_commit)
	public void commitOnClick(View v) {
		updateUserInfo();
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("修改用户信息");
	}

	@Override
	protected void prepareData() {

	}

	/**
	 * 更改用户昵称
	 */
	private void updateUserInfo() {
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
		} else {
			// The nickname is read only after the network check passes, and it goes as the
			// userNick body field next to c.
			String nick = et_edit_name_name.getText().toString();
			RequestParams params = new RequestParams();
			params.addBodyParameter("c", application.getC());
			params.addBodyParameter("userNick", nick);
			String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.update_user_info));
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
						makeText("保存昵称成功");
						// finish() is called directly here, which has the same effect as back() in
						// this class.
						finish();
					} else {
						makeText(baseBean.getErrorMsg());
					}
					Utils.getUtils().dismissDialog();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					makeText("连接服务器失败");
				}
			});
		}
	}

}
