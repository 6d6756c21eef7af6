/*
 * Shows the user's addresses in address_item rows. Only the first row shows a checkbox. Edit opens
 * EditAddressUI with every address field as an extra. Delete opens a popup anchored to the view
 * passed in, and choosing delete there posts the address id to the server. The local list drops
 * that row only when the server reports success, and the progress dialog is dismissed on every
 * outcome. The constructor casts its context to AddressUI, so the adapter works only inside that
 * activity.
 */
package com.global.times.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.global.times.MyApplication;
import com.global.times.R;
import com.global.times.beans.BaseBean;
import com.global.times.pop.AddressPopUtils;
import com.global.times.ui.pay.AddressUI;
import com.global.times.ui.pay.EditAddressUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixnovio.utils.Utils;

import java.util.ArrayList;

/**
 * 自己的地址数据适配器
 * 
 */
public class AddressAdapter extends CommentAdapter {
	private MyApplication application;
	private Context context;
	/**
	 * inflater 创建view的inflater
	 */
	private LayoutInflater inflater;
	/**
	 * addresses 自己的所有地址
	 */
	private ArrayList<AddressBean> addresses;

	/**
	 * Anchor view for the delete popup, supplied by the hosting screen.
	 */
	private View v;
	
	public AddressAdapter(Context context, View v) {
		this.context = context;
		// Throws ClassCastException if the context is not an AddressUI.
		application = (MyApplication) ((AddressUI) context).getApplication();
		inflater = LayoutInflater.from(context);
		this.v = v;
	}

	public ArrayList<AddressBean> getAddresses() {
		return addresses;
	}

	public void setAddresses(ArrayList<AddressBean> addresses) {
		this.addresses = addresses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.address_item, null);
		}
		LinearLayout ll_address_item_edit = getAdapterView(convertView,
				R.id.ll_address_item_edit);
		CheckBox cb_address_item = getAdapterView(convertView,
				R.id.cb_address_item);
		// Both branches set visibility because rows are recycled; otherwise a reused first row
		// would leave its checkbox showing elsewhere.
		if (position == 0)
			cb_address_item.setVisibility(View.VISIBLE);
		else
			cb_address_item.setVisibility(View.INVISIBLE);

		// Listeners are replaced on every bind, so a recycled row always acts on its current
		// position.
		ll_address_item_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, EditAddressUI.class);
				// The type "1" is passed along with the address id and every field, so the edit
				// screen can prefill them.
				intent.putExtra("type", "1");
				intent.putExtra("adID", addresses.get(position).getAdID());
				intent.putExtra("adCode", addresses.get(position).getAdCode());
				intent.putExtra("address", addresses.get(position).getAdDetail());
				intent.putExtra("email", addresses.get(position).getAdEmail());
				intent.putExtra("name", addresses.get(position).getAdName());
				intent.putExtra("phone", addresses.get(position).getAdPhone());
				intent.putExtra("qu", addresses.get(position).getAdQu());
				intent.putExtra("sheng", addresses.get(position).getAdSheng());
				intent.putExtra("shi", addresses.get(position).getAdShi());
				context.startActivity(intent);
			}
		});

		LinearLayout ll_address_item_delete = getAdapterView(convertView,
				R.id.ll_address_item_delete);

		// A new popup is built for every bind, and its delete action is bound to this row's
		// position.
		final AddressPopUtils addressPopUtils = new AddressPopUtils(v,
				context, R.layout.address_pop_item);
		addressPopUtils.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Only the delete item is handled; clicks on other popup views do nothing.
				case R.id.tv_address_pop_item_delete:
					delete(position);
					break;
				}// end switch

			}
		});

		ll_address_item_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addressPopUtils.showAtLocation();
			}
		});

		TextView tv_address_item_name = getAdapterView(convertView, R.id.tv_address_item_name);
		TextView tv_address_item_address = getAdapterView(convertView, R.id.tv_address_item_address);
		TextView tv_address_item_phone = getAdapterView(convertView, R.id.tv_address_item_phone);
		TextView tv_address_item_sheng =  getAdapterView(convertView, R.id.tv_address_item_sheng);
		tv_address_item_name.setText(addresses.get(position).getAdName());
		tv_address_item_address.setText(addresses.get(position).getAdDetail());
		tv_address_item_phone.setText(addresses.get(position).getAdPhone());
		// Province, city and district are joined with four spaces.
		tv_address_item_sheng.setText(addresses.get(position).getAdSheng()+"    "
				+addresses.get(position).getAdShi()+"    "
				+addresses.get(position).getAdQu());
		return convertView;
	}

	private void delete(final int pos) {
		// When offline, only a toast is shown and no request is sent.
		if (!Utils.getUtils().isNetworkConnected(context)) {
			Toast.makeText(context, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
		} else {
			Utils.getUtils().showProgressDialog(context, null);
			RequestParams params = new RequestParams();
			// The stored "c" preference value and the address id go as query parameters on a POST.
			params.addQueryStringParameter("c", application.getC());
			params.addQueryStringParameter("adID", addresses.get(pos).getAdID());
			String url = context.getResources().getString(
					R.string.service_host_address)
					+ context.getString(R.string.del_address);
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
							// Removes an underscore that follows any double quote, e.g.
							// {"_success":true} becomes {"success":true}, so the keys match
							// BaseBean's fields. This also touches values that begin with an
							// underscore.
							responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
							BaseBean baseBean = JSONObject.parseObject(
									responseInfo.result, BaseBean.class);
							// Removes the row at the position captured when delete was chosen. If
							// the server reports failure, the list is left unchanged without a
							// message.
							if (baseBean.isSuccess()) {
								addresses.remove(pos);
								notifyDataSetChanged();
							}
							Utils.getUtils().dismissDialog();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Network failure only shows a toast; the list is unchanged.
							Toast.makeText(context, "连接服务器失败", Toast.LENGTH_LONG)
									.show();
							Utils.getUtils().dismissDialog();
						}
					});
		}
	}
}
