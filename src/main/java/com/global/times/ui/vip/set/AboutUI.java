package com.global.times.ui.vip.set;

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
import com.ixnovio.utils.Log;
import com.ixnovio.utils.Utils;

@ContentView(R.layout.about)
public class AboutUI extends BaseUI {

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("关于我们");
	}

	@Override
	protected void prepareData() {
	}
	
	private void getNet(){
		// Without a connection no request is sent; the user only gets a toast asking to check the
		// network.
		if(!Utils.getUtils().isNetworkConnected(this)){
			makeText("请检查网络连接是否正常");
		}else{
			RequestParams rp=new RequestParams();
			rp.addBodyParameter("type", "4");			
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
					BaseBean entity=JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if(entity.isSuccess()){
						String json=JSONObject.parseObject(entity.getData()).getString("remark");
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
