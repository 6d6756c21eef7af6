/*
 * Lists surveys requested with surveyEnd set to 0, five per request, in a pull-to-refresh list,
 * and opens a survey screen with the tapped row's survey ID. prepareData loads the first page,
 * onRefresh starts over from offset 0, and onLoadMore requests the next page only while hasNext is
 * true. The asynchronous callback shares pageCount and hasNext with freshView: it replaces the
 * rows when pageCount is 1, appends them otherwise, and rolls pageCount back on failure.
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
import com.global.times.adapter.IncompleteFragmentAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.SurveyListBean;
import com.global.times.ui.BaseFragment;
import com.global.times.ui.news.SurveyUI;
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

public class IncompleteFragment extends BaseFragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener {
	@ViewInject(R.id.lv_survey)
	private XListView lv_survey;
	private IncompleteFragmentAdapter incompleteFragmentAdapter;
	/**
	 * Becomes false when a page returns 0 rows or a count that is not a multiple of 5, for example
	 * 4. Cleared paging resumes only after onRefresh.
	 */
	private boolean hasNext = true;
	/**
	 * Pages requested since the last reset. It is used for the offset and for choosing between
	 * replacing and appending.
	 */
	private int pageCount = 0;

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.depth_fragment_list, null);
	}

	@Override
	protected void setControlBasis() {
	}

	/**
	 * Registers the listener, attaches a new adapter and starts at page zero, so the first
	 * response replaces the list.
	 */
	@Override
	protected void prepareData() {
		lv_survey.setXListViewListener(this);
		lv_survey.setPullLoadEnable(true);
		lv_survey.setPullRefreshEnable(true);
		incompleteFragmentAdapter = new IncompleteFragmentAdapter(getActivity());
		lv_survey.setAdapter(incompleteFragmentAdapter);
		pageCount = 0;
		freshView();
	}

	@OnItemClick(R.id.lv_survey)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), SurveyUI.class);
		// One is subtracted from the list position, so list position 1 reads adapter item 0.
		intent.putExtra("surveyID", incompleteFragmentAdapter.getItem(position - 1).getSurveyID());
		startActivity(intent);
	}

	/**
	 * With no connection, a message is shown, both indicators stop and pageCount stays unchanged,
	 * so the next attempt asks for the same page.
	 */
	private void freshView() {
		if (!Utils.getUtils().isNetworkConnected(getActivity())) {
			makeText("请检查网络连接是否正常");
			lv_survey.stopLoadMore();
			lv_survey.stopRefresh();
		} else {
			RequestParams params = new RequestParams();
			// Row offset, e.g. the second request (pageCount 1) asks for rows 5 to 9.
			params.addQueryStringParameter("offset", String.valueOf(pageCount * 5));
			// This page size of 5 must match the offset multiplier and the remainder check in
			// onSuccess.
			params.addQueryStringParameter("limit", "5");
			params.addQueryStringParameter("surveyEnd", "0");
			// Bumped before the asynchronous call, so the response handler sees 1 for the first
			// page; a failed page takes it back so the next request asks for that page again.
			pageCount++;
			String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_survey_list));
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
						List<SurveyListBean> list = JSONArray.parseArray(baseBean.getData(), SurveyListBean.class);
						// A full page of 5 leaves more pages possible. A short or empty page ends
						// paging.
						if (list.size() == 0 || list.size() % 5 != 0) {
							hasNext = false;
						} else {
							hasNext = true;
						}
						// Only the first page after a reset replaces the rows. Every later page is
						// appended.
						if (pageCount == 1) {
							incompleteFragmentAdapter.setList(list);
						} else {
							incompleteFragmentAdapter.addList(list);
						}
					} else {
						// A failed result shows the server's message and restores pageCount, so
						// the rows already shown stay as they are.
						makeText(baseBean.getErrorMsg());
						pageCount--;
					}
					lv_survey.stopLoadMore();
					lv_survey.stopRefresh();
					// The dialog is dismissed whichever way the response ends.
					Utils.getUtils().dismissDialog();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					makeText("连接服务器失败");
					pageCount--;
					lv_survey.stopLoadMore();
					lv_survey.stopRefresh();
					Utils.getUtils().dismissDialog();
				}
			});
		}
	}

	/**
	 * Starts over from the first page and puts the current time on the list as the refresh time.
	 */
	@Override
	public void onRefresh() {
		pageCount = 0;
		hasNext = true;
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String time = simpleDateFormat.format(date);
		lv_survey.setRefreshTime(time);
		freshView();
	}

	@Override
	public void onLoadMore() {
		// When no more pages are expected, only the load-more indicator is stopped.
		if (hasNext) {
			freshView();
		} else {
			makeText("没有更多了");
			lv_survey.stopLoadMore();
		}

	}

}
