/*
 * Shows the user's subscribed categories in a grid and reloads them from the server on every
 * resume once c is set. A text view opens the screen for choosing subscriptions. A long press on a
 * grid cell cancels that subscription: it passes the category's typeID and grid position to
 * cancelSubscribe. When the server reports success, the entry at that position is removed and the
 * list is set back on the adapter. The adapter's category list is the state shared between
 * subscribe, which replaces it whole, and cancelSubscribe, which removes one entry.
 */
package com.global.times.ui.subscribe.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.SubscribeFragmentAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.CategoryBean;
import com.global.times.ui.BaseFragment;
import com.global.times.ui.login.LoginUI;
import com.global.times.ui.subscribe.ChoiceSubscribeUI;
import com.global.times.utils.SPUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	@ViewInject(R.id.tv_subrcribe_subrcribe_chioce)
	private TextView tv_subrcribe_subrcribe_chioce;
	@ViewInject(R.id.subscribe_collect_gv)
	private GridView subscribe_collect_gv;
	/**
	 * Holds the category list that both the load and the cancel requests read and change.
	 */
	private SubscribeFragmentAdapter subscribeFragmentAdapter;

	/**
	 * 绑定布局
	 */
	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.subrcribe_subrcribe, null);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void setControlBasis() {
		subscribeFragmentAdapter = new SubscribeFragmentAdapter(getActivity());
		subscribe_collect_gv.setAdapter(subscribeFragmentAdapter);
		tv_subrcribe_subrcribe_chioce.setOnClickListener(this);
		subscribe_collect_gv.setOnItemClickListener(this);
		subscribe_collect_gv.setOnItemLongClickListener(this);
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void prepareData() {
		boolean login = (Boolean) SPUtils.get(getActivity(), "login", false);
		// Same rule as the collect page: null c, or empty c with the stored login flag still true,
		// clears the flag and opens login.
		if (application.getC() == null
				|| ("".equals(application.getC()) && login)) {
			SPUtils.put(getActivity(), "login", false);
			Intent intent = new Intent(getActivity(), LoginUI.class);
			intent.putExtra("from", "share");
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		// Loading on resume also refreshes the grid after returning from the choice screen.
		if (application.getC() != null && !"".equals(application.getC()))
			subscribe();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择订阅
		case R.id.tv_subrcribe_subrcribe_chioce:
			Intent intent = new Intent(getActivity(), ChoiceSubscribeUI.class);
			startActivity(intent);
			break;
		}
	}

	// 已订阅
	private void subscribe() {
		// Offline, only a toast is shown; the grid keeps whatever it showed before.
		if (!Utils.getUtils().isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络连接是否正常", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("c", application.getC());
		// The progress dialog is dismissed in both onSuccess and onFailure.
		Utils.getUtils().showProgressDialog(getActivity(), null);
		String url = getResources().getString(R.string.service_host_address)
				.concat(getString(R.string.get_my_subscribe));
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
						// 将返回来的json数据中，带"_的过滤掉
						responseInfo.result = responseInfo.result.replaceAll(
								"\"_", "\"");
						BaseBean baseBean = JSONObject.parseObject(
								responseInfo.result, BaseBean.class);
						// When isSuccess is false, only the server's error message is shown and
						// the grid is left unchanged.
						if (baseBean.isSuccess()) {
							List<CategoryBean> categories = JSONArray
									.parseArray(baseBean.getData(),
											CategoryBean.class);
							// Replaces the whole category list, so entries removed on the server
							// disappear here too.
							subscribeFragmentAdapter
									.setCategories((ArrayList<CategoryBean>) categories);
						} else {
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

	// 取消订阅
	private void cancelSubscribe(final String typeID, final int pos) {
		if (!Utils.getUtils().isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络连接是否正常", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("c", application.getC());
		// typeID identifies the category to unsubscribe; pos is kept only for removing it locally
		// after success.
		params.addQueryStringParameter("typeID", typeID);
		Utils.getUtils().showProgressDialog(getActivity(), null);
		String url = getResources().getString(R.string.service_host_address)
				.concat(getString(R.string.cancel_subscribe));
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
						// 将返回来的json数据中，带"_的过滤掉
						responseInfo.result = responseInfo.result.replaceAll(
								"\"_", "\"");
						BaseBean baseBean = JSONObject.parseObject(
								responseInfo.result, BaseBean.class);
						// The local list is changed only after the server confirms, so a failed
						// cancel leaves the grid as it was.
						if (baseBean.isSuccess()) {
							makeText("取消订阅成功");
							ArrayList<CategoryBean> categories = subscribeFragmentAdapter
									.getCategories();
							// Removes by index, e.g. pos 2 in [A, B, C, D] leaves [A, B, D];
							// setting the list again redraws the grid.
							categories.remove(pos);
							subscribeFragmentAdapter.setCategories(categories);
						} else {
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

	/**
	 * Tapping a category does nothing; only a long press has an effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		cancelSubscribe(
				subscribeFragmentAdapter.getCategories().get(pos).getTypeID(),
				pos);

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
