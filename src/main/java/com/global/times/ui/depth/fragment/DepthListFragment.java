/*
 * Lists items from the depth_list endpoint, five per request, in a pull-to-refresh list, and opens
 * SurveyUI with the tapped item's depth ID under the "id" extra. prepareData loads the first page,
 * onRefresh resets paging and reloads, and onLoadMore fetches further pages while hasNext allows.
 * freshView and its asynchronous callback share pageCount and hasNext: the offset is built from
 * pageCount, and the callback uses it to decide whether to replace or append rows.
 */
package com.global.times.ui.depth.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.DepthAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.DepthListBean;
import com.global.times.ui.BaseFragment;
import com.global.times.ui.depth.SurveyUI;
import com.global.times.views.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.ixnovio.utils.Log;
import com.ixnovio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DepthListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	@ViewInject(R.id.lv_depth)
	private XListView lv_depth;
	private DepthAdapter depthAdapter;
	/**
	 * Cleared when a page arrives empty or with fewer than 5 items, for example 2. onRefresh sets
	 * it to true again.
	 */
	private boolean hasNext = true;
	/**
	 * Pages requested since the last reset. The offset is pageCount times 5, so a value of 3 asks
	 * for rows 15 to 19.
	 */
	private int pageCount = 0;

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.depth_depth_fragment, null);
	}

	@Override
	protected void setControlBasis() {
	}

	/**
	 * Attaches the listener and a new adapter, then loads page one with pageCount set to 0.
	 */
	@Override
	protected void prepareData() {
		lv_depth.setXListViewListener(this);
		lv_depth.setPullLoadEnable(true);
		lv_depth.setPullRefreshEnable(true);
		depthAdapter = new DepthAdapter(getActivity());
		lv_depth.setAdapter(depthAdapter);
		pageCount = 0;
		freshView();
	}

	@OnItemClick(R.id.lv_depth)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), SurveyUI.class);
		// The position is reduced by one, so list position 1 reads adapter item 0.
		intent.putExtra("id", depthAdapter.getItem(position - 1).getDepthID());
		startActivity(intent);
	}

	/**
	 * Unlike the survey lists, no surveyEnd parameter is sent. With no network, pageCount is left
	 * as it is and both indicators are stopped.
	 */
	private void freshView() {
		if (!Utils.getUtils().isNetworkConnected(getActivity())) {
			makeText("请检查网络连接是否正常");
			lv_depth.stopLoadMore();
			lv_depth.stopRefresh();
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("offset", String.valueOf(pageCount * 5));
			// Must stay equal to the 5 used in the offset and in the remainder check below.
			params.addQueryStringParameter("limit", "5");
			// Incremented before sending, so the callback reads 1 for the first page after a
			// reset; a failed page takes it back so the next request asks for that page again.
			pageCount++;
			String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.depth_list));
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
						List<DepthListBean> list = JSONArray.parseArray(baseBean.getData(), DepthListBean.class);
						// Five items keep paging open. Any other count, including 0, marks the
						// list as finished.
						if (list.size() == 0 || list.size() % 5 != 0) {
							hasNext = false;
						} else {
							hasNext = true;
						}
						// pageCount is 1 only for the first page after a reset, so that page
						// replaces the rows and later pages append.
						if (pageCount > 1) {
							depthAdapter.addList(list);
						} else {
							depthAdapter.setList(list);
						}
					} else {
						makeText(baseBean.getErrorMsg());
						// Failure reported in the response: the message is shown and the page
						// number is restored so the same page can be asked for again.
						pageCount--;
					}
					lv_depth.stopLoadMore();
					lv_depth.stopRefresh();
					// The dialog is dismissed on both the success and the failure path.
					Utils.getUtils().dismissDialog();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					makeText("连接服务器失败");
					pageCount--;
					lv_depth.stopLoadMore();
					lv_depth.stopRefresh();
					Utils.getUtils().dismissDialog();
				}
			});
		}
	}

	/**
	 * Resets paging, shows the current time as the refresh time, and reloads from offset 0.
	 */
	@Override
	public void onRefresh() {
		pageCount = 0;
		hasNext = true;
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String time = simpleDateFormat.format(date);
		lv_depth.setRefreshTime(time);
		freshView();
	}

	@Override
	public void onLoadMore() {
		// When hasNext is false, only the load-more indicator is stopped and no request is made.
		if (hasNext) {
			freshView();
		} else {
			makeText("没有更多了");
			lv_depth.stopLoadMore();
		}

	}

}
