/*
 * Lists special topics page by page with pull-to-refresh and load-more. Each request posts the
 * current offset; the reply replaces the adapter's list when that request started at offset 0 and
 * is appended otherwise, after which offset becomes the adapter's item count and hasNext is
 * recomputed. onRefresh resets offset to 0 before fetching, and onLoadMore only fetches while
 * hasNext is true. Success and failure both stop the list's refresh and load-more indicators.
 * Tapping a topic opens NewsSubjectDetailUI with its title and id.
 */
package com.global.times.ui.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.NewsSubjectAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.SubjectBean;
import com.global.times.ui.BaseUI;
import com.global.times.views.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 专题列表界面
 * 
 */
@ContentView(R.layout.news_subject_list)
public class NewsSubjectListUI extends BaseUI implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

	@ViewInject(R.id.fl_loading_page_loading)
	private FrameLayout fl_loading_page_loading;
	@ViewInject(R.id.lv_news_subject_list)
	private XListView lv_news_subject_list;
	private NewsSubjectAdapter newsSubjectAdapter;
	/**
	 * Number of subjects already loaded; sent as the start of the next page and reset to 0 by
	 * onRefresh.
	 */
	public int offset = 0;
	/**
	 * Becomes false once a reply looks like the last page; true until the first reply arrives.
	 */
	public boolean hasNext = true;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("专题");
		setRightLoginVisibility();
		setRightSearchVisibility();
		lv_news_subject_list.setXListViewListener(this);
		lv_news_subject_list.setPullLoadEnable(true);
		lv_news_subject_list.setPullRefreshEnable(true);
	}

	@Override
	protected void prepareData() {
		newsSubjectAdapter = new NewsSubjectAdapter(this);
		lv_news_subject_list.setAdapter(newsSubjectAdapter);
		lv_news_subject_list.setOnItemClickListener(this);
		getSubject();
	}

	private void getSubject() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("offset", String.valueOf(offset));
		// Captures the offset at send time, so the reply is handled by the offset it was requested
		// with even if onRefresh has reset the field meanwhile.
		final int from = offset;
		String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_special));
		application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Every "_ becomes " before parsing, so underscore-prefixed keys match the bean
				// properties.
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				if (baseBean.isSuccess()) {
					List<SubjectBean> subjects = JSONArray.parseArray(baseBean.getData(), SubjectBean.class);
					// A request from offset 0 is a first load or a refresh, so the list is replaced;
					// any other offset appends a page.
					if (from == 0) {
						newsSubjectAdapter.setSubjects((ArrayList<SubjectBean>) subjects);
					} else {
						newsSubjectAdapter.addSubjects((ArrayList<SubjectBean>) subjects);
					}
					// The offset follows the adapter size instead of adding the page size, so it
					// is also correct after a replace.
					offset = newsSubjectAdapter.getCount();

					// Assumes pages of ten: 20 items after a full page keeps hasNext true; 25
					// means a short page and ends paging, and an empty page (count still 20) ends
					// it too.
					if (offset % 10 == 0 && subjects.size() != 0) {
						hasNext = true;
					} else {
						hasNext = false;
					}
					fl_loading_page_loading.setVisibility(View.GONE);
				} else {
					makeText(baseBean.getError_msg());
				}
				// Both indicators are stopped whichever gesture triggered the request.
				lv_news_subject_list.stopLoadMore();
				lv_news_subject_list.stopRefresh();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				makeText("连接服务器失败");
				lv_news_subject_list.stopLoadMore();
				lv_news_subject_list.stopRefresh();
			}

		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, NewsSubjectDetailUI.class);
		// The position is reduced by one before indexing the subjects, so list row 1 opens subject
		// 0.
		intent.putExtra("title", newsSubjectAdapter.getSubjects().get(position - 1).getSpecialTitle());
		intent.putExtra("specialID", newsSubjectAdapter.getSubjects().get(position - 1).getSpecialID());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		offset = 0;
		Date date = new Date();
		// This text is passed to setRefreshTime as the time of this refresh.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String time = simpleDateFormat.format(date);
		lv_news_subject_list.setRefreshTime(time);
		getSubject();
	}

	@Override
	public void onLoadMore() {
		// With no further pages no request is sent, so the load-more indicator must be stopped
		// here.
		if (hasNext) {
			getSubject();
		} else {
			makeText("没有更多了");
			lv_news_subject_list.stopLoadMore();
		}

	}

}
