/*
 * Shows the user's collected items in a pull-to-refresh list and pages through them from the
 * server, LIMIT items per request. onResume and onRefresh request from offset 0, and that response
 * replaces the adapter's list. onLoadMore requests from the stored offset, and that response is
 * appended. After each successful response the offset becomes the adapter's item count, and
 * hasNext decides whether the next load-more goes to the network. Requests are only sent once the
 * application holds a non-empty c value, and prepareData opens the login screen when that value is
 * missing.
 */
package com.global.times.ui.subscribe.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.CollectAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.CollectBean;
import com.global.times.ui.BaseFragment;
import com.global.times.ui.login.LoginUI;
import com.global.times.utils.SPUtils;
import com.global.times.views.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectFragment extends BaseFragment implements XListView.IXListViewListener {

	@ViewInject(R.id.lv_subrcribe_collect)
	private XListView lv_subrcribe_collect;
	private CollectAdapter collectAdapter;
	/**
	 * Page size sent as limit; the item count is also checked against it to judge whether another
	 * page may exist.
	 */
	public static int LIMIT = 5;
	/**
	 * Start position for the next load-more, taken from the adapter's size after each successful
	 * response; onRefresh puts it back to 0.
	 */
	private int offset = 0;
	public boolean hasNext = true;

	/**
	 * 绑定布局
	 */
	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.subrcribe_collect, null);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void setControlBasis() {
		lv_subrcribe_collect.setPullRefreshEnable(true);
		collectAdapter = new CollectAdapter(getActivity());
		lv_subrcribe_collect.setAdapter(collectAdapter);
		lv_subrcribe_collect.setXListViewListener(this);
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void prepareData() {
		boolean login = (Boolean) SPUtils.get(getActivity(), "login", false);
		// The login screen opens when c is null, or when c is empty while the stored login flag is
		// still true; the flag is cleared first. An empty c with the flag already false causes no
		// redirect.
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
		if (application.getC() != null && !"".equals(application.getC())) {
			hasNext = true;
			// Each resume reloads the first page and resets hasNext, discarding earlier appended
			// pages.
			getNet(0, LIMIT);
		}
		super.onResume();
	}

	/**
	 * 联网下载信息
	 */
	private void getNet(final int offset, final int limit) {
		// Without a network the refresh and load-more indicators are stopped here, because no
		// callback will arrive to stop them.
		if (!Utils.getUtils().isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络连接是否正常", Toast.LENGTH_SHORT)
					.show();
			lv_subrcribe_collect.stopLoadMore();
			lv_subrcribe_collect.stopRefresh();
			return;
		}
		Utils.getUtils().showProgressDialog(getActivity(), null);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("c", application.getC());
		params.addQueryStringParameter("offset", String.valueOf(offset));
		params.addQueryStringParameter("limit", String.valueOf(limit));
		String url = getResources().getString(R.string.service_host_address)
				.concat(getString(R.string.get_my_collect_list));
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
						if (baseBean.isSuccess()) {
							List<CollectBean> collects = JSONArray
									.parseArray(baseBean.getData(),
											CollectBean.class);
							// This is the offset parameter of the request, not the field, so a
							// refresh replaces the list even if a load-more changed the field
							// meanwhile.
							if (offset == 0) {// 如果从0开始，说明是刷新
								collectAdapter.setCollects((ArrayList<CollectBean>) collects);
							} else
								collectAdapter
										.addCollects((ArrayList<CollectBean>) collects);
							CollectFragment.this.offset = collectAdapter
									.getCollects().size();
							// With LIMIT 5, a count of 10 after a full page keeps hasNext true,
							// while 7 sets it false. If the server has exactly 10 items, the next
							// load returns an empty list, and the size check then ends paging.
							// Pull-load is only switched on here, never off.
							if (CollectFragment.this.offset % LIMIT == 0 && collects.size() != 0) {
								hasNext = true;
								lv_subrcribe_collect.setPullLoadEnable(true);
							} else {
								hasNext = false;
							}
						} else {
							makeText(baseBean.getErrorMsg());
						}
						lv_subrcribe_collect.stopLoadMore();
						lv_subrcribe_collect.stopRefresh();
						Utils.getUtils().dismissDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						makeText("连接服务器失败");
						lv_subrcribe_collect.stopLoadMore();
						lv_subrcribe_collect.stopRefresh();
						Utils.getUtils().dismissDialog();
					}
				});
	}

	/**
	 * 在下拉页面刷新控件的时候走
	 */
	@Override
	public void onRefresh() {
		offset = 0;
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日  HH:mm");
		String time = simpleDateFormat.format(date);
		lv_subrcribe_collect.setRefreshTime(time);
		getNet(offset, LIMIT);
	}

	/**
	 * 在上滑页面的时候会走的方法
	 */
	@Override
	public void onLoadMore() {
		// When hasNext is false no request is sent, so the load-more indicator must be stopped
		// directly.
		if (this.hasNext) {
			getNet(offset, LIMIT);
		} else {
			makeText("没有更多了");
			lv_subrcribe_collect.stopLoadMore();
		}
	}
}
