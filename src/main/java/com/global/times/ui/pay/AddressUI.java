/*
 * Shows the user's delivery addresses in a list that is reloaded from the server each time the
 * screen resumes, and opens EditAddressUI in add mode from the add button. getNet checks
 * connectivity, shows a progress dialog, posts the application's "c" value to the address-list
 * endpoint, and hands the parsed AddressBean list to the adapter. The dialog is dismissed on both
 * the success and failure callbacks.
 */
package com.global.times.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.AddressAdapter;
import com.global.times.adapter.AddressBean;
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
import com.ixnovio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.address)
public class AddressUI extends BaseUI {

	private AddressAdapter addressAdapter;
	@ViewInject(R.id.ll_address)
	private LinearLayout ll_address;
	@ViewInject(R.id.lv_address)
	private ListView lv_address;

	@Override
	protected void back() {
		this.finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("收货地址");
		setRightSearchVisibility();

	}

	@Override
	protected void prepareData() {

		// The adapter is created once here and only gets new data through setAddresses, so each
		// reload replaces the list shown rather than adding to it.
		addressAdapter = new AddressAdapter(this, ll_address);
		lv_address.setAdapter(addressAdapter);

	}

	@Override
	protected void onResume() {
		// Reloading on resume means that returning from EditAddressUI after a successful submit
		// shows the saved address without any extra callback.
		this.getNet();
		super.onResume();
	}

	@OnClick(R.id.tv_address_add)
	public void addOnClick(View v) {
		Intent intent = new Intent(this, EditAddressUI.class);
		// EditAddressUI pre-fills its fields and sends adID only when type is "1", so "0" opens an
		// empty form for a new address.
		intent.putExtra("type", "0");
		this.startActivity(intent);

	}

	private void getNet() {

		if (!Utils.getUtils().isNetworkConnected(this)) {

			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();

		}

		else {

			Utils.getUtils().showProgressDialog(this, null);

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("c", application.getC());

			final String url = getResources().getString(
					R.string.service_host_address).concat(
					getString(R.string.get_address_list));

			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						public void onStart() {

						};

						public void onLoading(long total, long current,
								boolean isUploading) {

						};

						public void onSuccess(ResponseInfo<String> responseInfo) {

							String string = responseInfo.result;
							// Drops an underscore that directly follows a double quote, so a key
							// such as "_data" becomes "data" and maps onto the BaseBean fields;
							// string values starting with an underscore are changed the same way.
							string = string.replaceAll("\"_", "\"");
							BaseBean bean = JSONObject.parseObject(string,
									BaseBean.class);
							if (bean.isSuccess()) {
								List<AddressBean> list = JSONArray.parseArray(
										bean.getData(), AddressBean.class);
								addressAdapter
										.setAddresses((ArrayList<AddressBean>) list);
							} else {
								makeText(bean.getError_msg());

							}
							Utils.getUtils().dismissDialog();

						};

						public void onFailure(HttpException error, String msg) {
							makeText("连接服务器失败");
							Utils.getUtils().dismissDialog();

						};

					});

		}

	}
}
