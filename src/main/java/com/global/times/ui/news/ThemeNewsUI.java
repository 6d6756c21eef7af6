/*
 * Shows a paged news list filtered by optional channel, board and topic ids from the intent, with
 * pull-to-refresh and load-more. prepareData and onRefresh request from offset 0, and onLoadMore
 * requests from the offset field. The getHot success callback replaces the adapter's list when its
 * offset parameter is 0 and appends otherwise, then sets the offset field to the adapter's count
 * so the next page starts after what is shown. hasNext is set from each page's size and gates
 * onLoadMore, and onRefresh sets it back to true.
 */
package com.global.times.ui.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.ixnovio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 主题新闻页面
 * 
 */
@ContentView(R.layout.theme_news)
public class ThemeNewsUI extends BaseUI implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {
	/**
	 * Page size of every request; also used to judge whether another page may exist.
	 */
	public static final int LIMIT = 8;
	@ViewInject(R.id.lv_theme_news)
	private XListView lv_theme_news;
	@ViewInject(R.id.ll_theme_news_no_news)
	private LinearLayout ll_theme_news_no_news;
	private NewsAdapter newsAdapter;
	/**
	 * Start index for the next load-more, updated only after a successful response.
	 */
	public int offset = 0;
	private String cid;
	private String bid;
	private String sid;
	/**
	 * Set by each successful response; when false, onLoadMore sends no request.
	 */
	public boolean hasNext = true;

	@Override
	protected void back() {
		this.finish();
	}

	@Override
	protected void setControlBasis() {
		cid = getIntent().getStringExtra("cid");// 频道id
		bid = getIntent().getStringExtra("bid");// 频道下的各个板块id
		sid = getIntent().getStringExtra("sid");// 频道下板块内的专题id
		String cname = getIntent().getStringExtra("cname");// 频道名称
		String bname = getIntent().getStringExtra("bname");// 板块名称
		String sname = getIntent().getStringExtra("sname");// 专题名称
		// "所有新闻" is used when all three names are empty or all are null; otherwise the non-empty
		// names are joined with "·", e.g. cname "A", bname null, sname "C" gives "A·C", and mixed
		// null and empty names give an empty title.
		if ("".equals(cname) && "".equals(bname) && "".equals(sname) || sname == null && bname == null && cname == null) {
			setTitle("所有新闻");
		} else {
			String titleString = "";
			if (!"".equals(cname) && cname != null) {
				titleString += cname;
			}
			if (!"".equals(bname) && bname != null) {
				if ("".equals(titleString)) {
					titleString += bname;
				} else {
					titleString += "·" + bname;
				}
			}
			if (!"".equals(sname) && sname != null) {
				if ("".equals(titleString)) {
					titleString += sname;
				} else {
					titleString += "·" + sname;
				}
			}
			setTitle(titleString);
		}
		setRightLoginVisibility();
		setRightSearchVisibility();
		lv_theme_news.setOnItemClickListener(this);
		lv_theme_news.setPullRefreshEnable(true);
		lv_theme_news.setPullLoadEnable(true);
		lv_theme_news.setXListViewListener(this);

	}

	@Override
	protected void prepareData() {
		newsAdapter = new NewsAdapter(this);
		lv_theme_news.setAdapter(newsAdapter);
		getHot(0, LIMIT);
	}

	/**
	 * 获取新闻
	 */
	private void getHot(final int offset, final int limit) {
		if (!Utils.getUtils().isNetworkConnected(this)) {
			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
			lv_theme_news.stopLoadMore();
			lv_theme_news.stopRefresh();
		} else {
			Utils.getUtils().showProgressDialog(this, null);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("type", "2");
			// Only non-null ids are sent, so an empty-string id is still sent as a filter.
			if (sid != null) {
				params.addQueryStringParameter("screenSID", sid);
			}
			if (bid != null) {
				params.addQueryStringParameter("screenBID", bid);
			}
			if (cid != null) {
				params.addQueryStringParameter("screenCID", cid);
			}
			params.addQueryStringParameter("offset", String.valueOf(offset));
			params.addQueryStringParameter("limit", String.valueOf(limit));
			String url = getResources().getString(
					R.string.service_host_address).concat(
					getString(R.string.get_news_list));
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
							responseInfo.result = responseInfo.result
									.replaceAll("\"_", "\"");
							BaseBean baseBean = JSONObject.parseObject(
									responseInfo.result, BaseBean.class);
							if (baseBean.isSuccess()) {
								List<NewsBean> news = JSONArray.parseArray(
										baseBean.getData(), NewsBean.class);
								// More pages are assumed only when the page size is a nonzero
								// multiple of LIMIT: 8 items gives true, while 5 or 0 gives false.
								// A last page of exactly 8 items therefore leads to one more
								// load-more that returns nothing and sets hasNext to false.
								if (news.size() % LIMIT == 0
										&& news.size() != 0) {
									hasNext = true;
								} else {
									hasNext = false;
								}
								// The parameter offset tells refresh from load-more. The empty view
								// shows when a first load or a refresh brings nothing back, and the
								// list is emptied under it.
								if (news.size() == 0
										&& offset == 0) {
									ll_theme_news_no_news.setVisibility(View.VISIBLE);
									newsAdapter.setNews((ArrayList<NewsBean>) news);
								} else {
									ll_theme_news_no_news.setVisibility(View.GONE);
									if (offset == 0) {
										newsAdapter
												.setNews((ArrayList<NewsBean>) news);
									} else {
										newsAdapter
												.addNews((ArrayList<NewsBean>) news);
									}
								}
								// Counting from the adapter keeps the offset in step with what is
								// displayed, e.g. a first page of 8 and a load-more of 5 make it
								// 13.
								ThemeNewsUI.this.offset = newsAdapter.getCount();
							} else {
								ThemeNewsUI.this.makeText(baseBean
										.getError_msg());
							}
							// Both indicators are stopped in every outcome, since the same method
							// serves refresh and load-more.
							lv_theme_news.stopLoadMore();
							lv_theme_news.stopRefresh();
							Utils.getUtils().dismissDialog();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ThemeNewsUI.this.makeText("连接服务器失败");
							lv_theme_news.stopLoadMore();
							lv_theme_news.stopRefresh();
							Utils.getUtils().dismissDialog();
						}
					});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, NewsDetailUI.class);
		// Clicked position p opens news item p - 1, so position 1 opens the first item.
		intent.putExtra("newsID",
				newsAdapter.getNews().get(position - 1).getNewsID());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Resetting hasNext lets load-more work again after an earlier page marked the end.
		hasNext = true;
		// 设置下拉刷新的时间
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日  HH:mm");
		String time = simpleDateFormat.format(date);
		lv_theme_news.setRefreshTime(time);
		getHot(0, LIMIT);
	}

	@Override
	public void onLoadMore() {
		// At the end of the list no request is made; the message is shown and the load-more
		// indicator is stopped directly.
		if (hasNext) {
			getHot(offset, LIMIT);
		} else {
			makeText("没有更多了");
			lv_theme_news.stopLoadMore();
		}
	}
}
