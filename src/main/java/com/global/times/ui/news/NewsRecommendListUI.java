/*
 * Shows recommended news in a pull-to-refresh list that loads from the server in pages of LIMIT
 * items. prepareData creates the adapter and loads the first page. onRefresh resets the paging
 * state and reloads, and onLoadMore asks for the next page while hasNext holds. The shared
 * callback in getNews uses offset to choose between replacing and appending, then recomputes
 * offset from the adapter and stops both list indicators. Tapping a row opens the detail screen
 * for that item.
 */
package com.global.times.ui.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.NewsAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.NewsBean;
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

@ContentView(R.layout.news_subject_list)
public class NewsRecommendListUI extends BaseUI implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	@ViewInject(R.id.lv_news_subject_list)
	private XListView lv_news_subject_list;

	@ViewInject(R.id.fl_loading_page_loading)
	private FrameLayout fl_loading_page_loading;

	/**
	 * Page size sent as limit; also the step used to spot the last page.
	 */
	private static final int LIMIT = 10;

	/**
	 * Count of items already shown, sent as the next request's offset; zero makes the next
	 * response replace the list instead of extending it.
	 */
	private int offset = 0;

	/**
	 * Cleared once a response shows there is no further page; onLoadMore reads it before sending a
	 * request.
	 */
	private boolean hasNext = true;

	private NewsAdapter newsAdapter;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		this.setTitle("推荐");
		this.setRightLoginVisibility();
		this.setRightSearchVisibility();
		lv_news_subject_list.setPullLoadEnable(true);
		lv_news_subject_list.setPullRefreshEnable(true);
		lv_news_subject_list.setXListViewListener(this);
	}

	@Override
	protected void prepareData() {
		newsAdapter = new NewsAdapter(this);
		lv_news_subject_list.setAdapter(newsAdapter);
		lv_news_subject_list.setOnItemClickListener(this);
		getNews();
	}

	private void getNews() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", "1");
		params.addQueryStringParameter("offset", String.valueOf(offset));
		params.addQueryStringParameter("limit", String.valueOf(LIMIT));
		String url = getResources().getString(R.string.service_host_address)
				.concat(getString(R.string.get_news_list));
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
						// Removes an underscore that follows a double quote, so a key written as
						// "_newsID" parses as "newsID" into the beans.
						responseInfo.result = responseInfo.result.replaceAll(
								"\"_", "\"");
						BaseBean baseBean = JSONObject.parseObject(
								responseInfo.result, BaseBean.class);
						boolean success = baseBean.isSuccess();
						if (success) {
							List<NewsBean> news = JSONArray.parseArray(
									baseBean.getData(), NewsBean.class);
							if (offset == 0) {
								newsAdapter.setNews((ArrayList<NewsBean>) news);
							} else {
								newsAdapter
										.addNews((ArrayList<NewsBean>) news);
							}
							// A short page ends paging, for example 10 then 7 items gives a count
							// of 17, and 17 % 10 is 7, so hasNext turns false; an empty page after
							// exactly 20 items ends it through the size check.
							offset = newsAdapter.getCount();
							if (offset % LIMIT != 0 || news.size() == 0) {
								hasNext = false;
							}
							fl_loading_page_loading.setVisibility(View.GONE);
						} else {
							makeText(baseBean.getError_msg());
						}
						// Both indicators stop whatever the outcome, since either a refresh or a
						// load-more may have started this request.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, NewsDetailUI.class);
		intent.putExtra("type", "1");
		// The list position is one ahead of the adapter's index, so position 1 opens the first
		// news item.
		intent.putExtra("title", newsAdapter.getNews().get(position - 1)
				.getNewsTitle());
		intent.putExtra("newsID", newsAdapter.getNews().get(position - 1)
				.getNewsID());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Reset before the request so its response replaces the list and paging can go on past an
		// earlier last page.
		offset = 0;
		hasNext = true;
		getNews();
		// The refresh time is stamped when the request is sent, not when it returns.
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日  HH:mm");
		String time = simpleDateFormat.format(date);
		lv_news_subject_list.setRefreshTime(time);
	}

	@Override
	public void onLoadMore() {
		if (hasNext) {
			getNews();
		} else {
			// No request is made here, so the load-more indicator has to be stopped directly.
			makeText("没有更多了");
			lv_news_subject_list.stopLoadMore();
		}
	}
}
