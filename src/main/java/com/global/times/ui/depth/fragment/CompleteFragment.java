/*
 * Lists surveys requested with surveyEnd set to 1, five rows per request, in a pull-to-refresh
 * list, and opens a survey screen when a row is tapped. prepareData attaches the adapter and loads
 * the first page. onRefresh resets the paging state and loads again. onLoadMore loads the next
 * page only while hasNext holds. pageCount and hasNext are shared between freshView and its
 * asynchronous callback. The callback reads pageCount to choose between replacing and appending
 * rows, and every path through freshView stops both loading indicators.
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
import com.global.times.adapter.CompleteFragmentAdapter;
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

public class CompleteFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	@ViewInject(R.id.lv_survey)
	private XListView lv_survey;
	private CompleteFragmentAdapter completeFragmentAdapter;
	/**
	 * Set from the size of the last page received: false once a page comes back empty or with
	 * fewer than 5 rows (for example 3). onLoadMore then stops asking for pages until onRefresh
	 * sets it back to true.
	 */
	private boolean hasNext = true;
	/**
	 * Number of pages requested since the last reset. freshView turns it into the row offset, and
	 * the callback compares it with 1.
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
	 * Registers this fragment for refresh and load-more events, attaches a new adapter and
	 * requests the first page, with pageCount reset to 0 so that page replaces the list.
	 */
	@Override
	protected void prepareData() {
		lv_survey.setXListViewListener(this);
		lv_survey.setPullLoadEnable(true);
		lv_survey.setPullRefreshEnable(true);
		completeFragmentAdapter = new CompleteFragmentAdapter(getActivity());
		lv_survey.setAdapter(completeFragmentAdapter);
		pageCount = 0;
		freshView();
	}

	@OnItemClick(R.id.lv_survey)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), SurveyUI.class);
		// The list position is reduced by one before indexing the adapter, so list position 1
		// reads adapter item 0.
		intent.putExtra("surveyID", completeFragmentAdapter.getItem(position - 1).getSurveyID());
		startActivity(intent);
	}

	/**
	 * Requests the page at the current pageCount. With no network it shows a message and stops
	 * both indicators, leaving pageCount unchanged.
	 */
	private void freshView() {
		if (!Utils.getUtils().isNetworkConnected(getActivity())) {
			makeText("请检查网络连接是否正常");
			lv_survey.stopLoadMore();
			lv_survey.stopRefresh();
		} else {
			RequestParams params = new RequestParams();
			// Row offset sent to the server: page count times 5, e.g. the third request (pageCount 2)
			// asks for rows 10 to 14.
			params.addQueryStringParameter("offset", String.valueOf(pageCount * 5));
			// The page size of 5 appears three times: here, in the offset calculation and in the
			// remainder check in onSuccess. All three must change together.
			params.addQueryStringParameter("limit", "5");
			params.addQueryStringParameter("surveyEnd", "1");
			// Advanced before the response arrives, so the callback sees 1 for the first page and
			// uses that to decide between replacing and appending. A failed page takes it back, so
			// the next request asks for that page again.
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
						// A full page of 5 keeps hasNext true. If the last rows on the server fill
						// exactly one page, one more load-more returns 0 rows, and that empty page
						// clears the flag.
						if (list.size() == 0 || list.size() % 5 != 0) {
							hasNext = false;
						} else {
							hasNext = true;
						}
						// Only the first page after a reset (pageCount 1) replaces the adapter
						// contents; later pages append.
						if (pageCount > 1) {
							completeFragmentAdapter.addList(list);
						} else {
							completeFragmentAdapter.setList(list);
						}
					} else {
						// A response the server reports as failed shows its error message and
						// rolls pageCount back, so the adapter keeps its current rows.
						makeText(baseBean.getErrorMsg());
						pageCount--;
					}
					lv_survey.stopLoadMore();
					lv_survey.stopRefresh();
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
	 * Resets paging so the next response replaces the list, stamps the current time on the list,
	 * then fetches the first page.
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
		// When no more pages are expected, only the load-more indicator is stopped, because no
		// request is sent.
		if (hasNext) {
			freshView();
		} else {
			makeText("没有更多了");
			lv_survey.stopLoadMore();
		}

	}

}
