package com.global.times.ui.vip.set;

import android.webkit.WebView;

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
import com.ixnovio.utils.Log;
import com.ixnovio.utils.Utils;

@ContentView(R.layout.deal)
public class DealUI extends BaseUI {
	
	@ViewInject(R.id.wv_deal)
	private WebView wv_deal;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("软件许可使用协议");
	}

	@Override
	protected void prepareData() {
		getNet();
	}
	
	private void getNet(){
		if(!Utils.getUtils().isNetworkConnected(this)){
			makeText("请检查网络连接是否正常");
		}else{
			RequestParams rp=new RequestParams();
			rp.addBodyParameter("type", "1");//type:类型，1软件许可使用协议，2说明，3版权信息，4关于我们
			// Host and path come from string resources, so pointing the app at another server
			// needs no code change here.
			String url=getResources().getString(R.string.service_host_address).concat(getString(R.string.get_copy_right_info));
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
					// fastjson maps the whole reply onto BaseBean; the success flag, the error
					// message and the nested data string are all read from that one object.
					BaseBean entity=JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if(entity.isSuccess()){
						String json=JSONObject.parseObject(entity.getData()).getString("remark");
						// The WebView is filled only from the success branch, so it keeps whatever
						// it showed before when the server reports an error.
						wv_deal.loadDataWithBaseURL(null, json, "text/html", "utf-8", null);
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
