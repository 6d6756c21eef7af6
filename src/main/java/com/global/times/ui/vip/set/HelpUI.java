/*
 * Feedback screen: the user types a message into et_help and taps the send button, which xUtils
 * wires to sendOnClick through @OnClick. The handler refuses an empty message, then checks
 * connectivity. It posts the text together with the value from application.getC() to the feedback
 * endpoint. A successful reply shows a thanks toast and closes the screen through back(), while a
 * server-side error shows the returned message.
 */
package com.global.times.ui.vip.set;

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
import com.ixnovio.utils.Utils;

@ContentView(R.layout.help)
public class HelpUI extends BaseUI {
	
	@ViewInject(R.id.et_help)
	private EditText et_help;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("帮助与反馈");
	}

	@Override
	protected void prepareData() {
	}

	@OnClick(R.id.bt_help_send)
	private void sendOnClick(View v){
		String str=et_help.getText().toString();
		// Only an exactly empty string is rejected; text made only of spaces passes this check and
		// is sent.
		if("".equals(str)){
			makeText("请输入反馈信息");
		}else{
			if(!Utils.getUtils().isNetworkConnected(this)){
				makeText("请检查网络连接是否正常");
			}else{
				RequestParams rp=new RequestParams();
				// Parameter c carries whatever application.getC() returns; SetUI's logout sets
				// that value to an empty string.
				rp.addBodyParameter("c", application.getC());
				rp.addBodyParameter("content", str);
				String url=getResources().getString(R.string.service_host_address).concat(getString(R.string.send_feed_back));
				application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(responseInfo.result);
						BaseBean entity=JSONObject.parseObject(responseInfo.result, BaseBean.class);
						if(entity.isSuccess()){
							makeText("反馈成功");
							// The screen closes only after success, so when the server rejects the
							// feedback the typed text stays on screen for another try.
							back();
						}else{
							makeText(entity.getErrorMsg());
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
}
