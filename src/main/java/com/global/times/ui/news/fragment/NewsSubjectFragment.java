/*
 * Shows one news screen: a banner header of up to five top stories above a paged, pull-to-refresh
 * list of further news, both fetched by POST and cached through the host's SaveDataAndUse under
 * screenBID. prepareData resets paging and calls getNews, which takes top stories from the cache
 * or the server, builds the banner header, attaches the adapter and only then calls getHot for the
 * list. getHot serves the cached list only while isStart is false; refresh and load-more set
 * isStart and go to the server, replacing or appending pages and tracking offset and hasNext. Both
 * banner and list open NewsDetailUI with the chosen newsID.
 */
package com.global.times.ui.news.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.NewsAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.NewsBean;
import com.global.times.ui.BaseFragment;
import com.global.times.ui.news.NewsDetailUI;
import com.global.times.views.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.BannerUtils;
import com.ixnovio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class NewsSubjectFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	@ViewInject(R.id.lv_subject_news_fragmnet_item)
	private XListView lv_subject_news_fragmnet_item;
	@ViewInject(R.id.fl_loading_page_loading)
	private FrameLayout fl_loading_page_loading;

	/**
	 * Sent as "type" for top news and as "screenSID" for the list, and used as the cache key for
	 * both lists.
	 */
	private String screenBID;
	/**
	 * Top stories from getNews; the banner shows at most its first five, and a click with a null
	 * parent indexes this list directly.
	 */
	public List<NewsBean> news;
	List<NewsBean> hotNews;
	private NewsAdapter newsAdapter;
	/**
	 * Number of list items already held, sent as the offset of the next list request; prepareData
	 * and onRefresh reset it to 0.
	 */
	public int offset = 0;
	public static final int LIMIT = 10;
	/**
	 * Cleared when a load leaves the list at a size that is not a multiple of LIMIT or returns no
	 * items; onLoadMore then sends no request.
	 */
	public boolean hasNext = true;
	/**
	 * When true, getHot skips the cached list and asks the server; set by setControlBasis,
	 * onRefresh and onLoadMore, cleared by prepareData and by each successful list load.
	 */
	public boolean isStart = false;
	// 保存与调用数据
	private SaveDataAndUse saveDataAndUse;

	public NewsSubjectFragment(String screenBID, SaveDataAndUse saveDataAndUse) {
		this.screenBID = screenBID;
		this.saveDataAndUse = saveDataAndUse;
	}

	/**
	 * getNews and getHot call this callback without a null check, so it must be set before
	 * prepareData runs.
	 */
	public void setSaveDataAndUse(SaveDataAndUse saveDataAndUse) {
		this.saveDataAndUse = saveDataAndUse;
	}

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.news_subject_fragment_fragment, null);
	}

	@Override
	protected void setControlBasis() {
		isStart = true;
		hasNext = true;
		lv_subject_news_fragmnet_item.setPullLoadEnable(true);
		lv_subject_news_fragmnet_item.setPullLoadEnable(true);
		// Closes any pull indicator still showing before the listeners are attached.
		lv_subject_news_fragmnet_item.stopLoadMore();
		lv_subject_news_fragmnet_item.stopRefresh();
		lv_subject_news_fragmnet_item.setOnItemClickListener(this);
		lv_subject_news_fragmnet_item.setXListViewListener(this);
	}

	@Override
	protected void prepareData() {
		newsAdapter = new NewsAdapter(getActivity());
		offset = 0;
		hasNext = true;
		// Resetting isStart lets the getHot that follows getNews use cached list news, so a first
		// show can come entirely from the cache.
		isStart = false;
		getNews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 联网获取轮播图新闻
	 */
	private void getNews() {
		// A null result means nothing is cached for this screen and sends the request; any
		// non-null list, even an empty one, is used as it is.
		ArrayList<NewsBean> list = saveDataAndUse.useTopNews(screenBID);
		if (list == null) {
			// Without a network only the toast appears: no banner, no adapter and no list load
			// follow.
			if (!Utils.getUtils().isNetworkConnected(getActivity())) {
				Toast.makeText(getActivity(), "请检查网络连接是否正常", Toast.LENGTH_SHORT)
						.show();
			} else {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("type", screenBID);
				String url = getResources().getString(
						R.string.service_host_address).concat(
						getString(R.string.get_top_news));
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
								// Dropped when the fragment has left its activity meanwhile.
								if (getActivity() == null) return;
								// Drops a leading underscore from every quoted string, so a key
								// written as "_newsID" parses into the newsID field.
								responseInfo.result = responseInfo.result
										.replaceAll("\"_", "\"");
								BaseBean baseBean = JSONObject.parseObject(
										responseInfo.result, BaseBean.class);
								if (baseBean.isSuccess()) {
									news = JSONArray.parseArray(
											baseBean.getData(), NewsBean.class);
									// Top stories are cached before the header is built, so a
									// later getNews for this screen skips the request.
									saveDataAndUse.saveTopNews(news, screenBID);
									initViewPager();
									lv_subject_news_fragmnet_item
											.setAdapter(newsAdapter);
									// The list load waits for the top stories, so the adapter is
									// attached before getHot fills it; a server error below skips
									// the list load.
									getHot(0, LIMIT);
								} else {
									makeText(baseBean.getError_msg());
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								if (getActivity() == null) return;
								makeText("连接服务器失败");

							}
						});
			}
		} else {
			news = list;
			initViewPager();
			lv_subject_news_fragmnet_item.setAdapter(newsAdapter);
			getHot(0, LIMIT);

		}

	}

	/**
	 * 获取下方热点新闻
	 * 
	 * @param offset
	 * @param limit
	 */
	private void getHot(final int offset, int limit) {
		// Cached list news is read first, but used only on a first load, when isStart is false.
		ArrayList<NewsBean> list = saveDataAndUse.useNormalNews(screenBID);
		if (list != null && !isStart) {
			hotNews = list;
			newsAdapter.setNews((ArrayList<NewsBean>) hotNews);
			// The next page starts after the cached items, as after a load.
			this.offset = hotNews.size();
			fl_loading_page_loading.setVisibility(View.GONE);
		} else {

			if (!Utils.getUtils().isNetworkConnected(getActivity())) {
				Toast.makeText(getActivity(), "请检查网络连接是否正常",
						Toast.LENGTH_SHORT).show();
				lv_subject_news_fragmnet_item.stopLoadMore();
				lv_subject_news_fragmnet_item.stopRefresh();
			} else {
				RequestParams params = new RequestParams();
				// The list request sends "type" as "2" and the screen as "screenSID", unlike the
				// top-news request, which sends the screen as "type".
				params.addQueryStringParameter("type", "2");
				// The page start is the count of items already held, for example 10 after one full
				// page.
				params.addQueryStringParameter("offset",
						String.valueOf(this.offset));
				params.addQueryStringParameter("screenSID", screenBID);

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
								if (getActivity() != null) {
									responseInfo.result = responseInfo.result
											.replaceAll("\"_", "\"");
									BaseBean baseBean = JSONObject
											.parseObject(responseInfo.result,
													BaseBean.class);
									if (baseBean.isSuccess()) {
										isStart = false;
										hotNews = JSONArray
												.parseArray(
														baseBean.getData(),
														NewsBean.class);
										// At offset 0 (first load or refresh) the page replaces
										// the list; otherwise it is appended.
										if (NewsSubjectFragment.this.offset == 0) {
											newsAdapter
													.setNews((ArrayList<NewsBean>) hotNews);
										} else {
											newsAdapter
													.addNews((ArrayList<NewsBean>) hotNews);
										}

										ArrayList<NewsBean> currentNews = newsAdapter
												.getNews();
										if (currentNews != null) {
											// offset becomes the full list size. With LIMIT 10, 20
											// items keep hasNext; 23 items, or a page of 0 items,
											// clear it.
											NewsSubjectFragment.this.offset = currentNews
													.size();
											if (currentNews.size() % LIMIT != 0
													|| hotNews.size() == 0) {
												hasNext = false;
											}
										}
										// The whole accumulated list, not only this page, is
										// cached, so a later first load restores every page seen.
										saveDataAndUse.saveNormalNews(
												currentNews, screenBID);
										fl_loading_page_loading
												.setVisibility(View.GONE);
									} else {
										makeText(baseBean.getError_msg());
									}
									// 刷新状态
									lv_subject_news_fragmnet_item
											.stopLoadMore();
									lv_subject_news_fragmnet_item.stopRefresh();
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								if (getActivity() == null) return;
								makeText("连接服务器失败");
								lv_subject_news_fragmnet_item.stopLoadMore();
								lv_subject_news_fragmnet_item.stopRefresh();

							}
						});

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// With a null parent, position indexes the top stories in news; otherwise it indexes the
		// adapter list shifted by two, so position 2 opens the first list item.
		if (parent == null) {
			Intent intent = new Intent(getActivity(), NewsDetailUI.class);
			intent.putExtra("newsID", news.get(position).getNewsID());
			startActivity(intent);

		} else {
			Intent intent = new Intent(getActivity(), NewsDetailUI.class);
			intent.putExtra("newsID", newsAdapter.getNews().get(position - 2)
					.getNewsID());
			startActivity(intent);
		}

	}

	/**
	 * 填充头部VIewPage
	 */
	private void initViewPager() {
		// Each call inflates a new header and adds it to the list; the banner itself is wired only
		// when top stories exist.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_subject_head, null);
		ViewPager news_subject_fragment_vp = (ViewPager) view
				.findViewById(R.id.news_subject_fragment_vp);
		TextView news_subject_fragment_tv = (TextView) view
				.findViewById(R.id.news_subject_fragment_tv);
		RadioGroup news_subject_fragment_rg = (RadioGroup) view
				.findViewById(R.id.news_subject_fragment_rg);
		lv_subject_news_fragmnet_item.addHeaderView(view);

		BannerUtils bannerUtils = new BannerUtils();
		bannerUtils.setActivity(getActivity());
		bannerUtils.setViewPager(news_subject_fragment_vp);
		bannerUtils.setRadioGroup(news_subject_fragment_rg);
		bannerUtils.setTextView(news_subject_fragment_tv);
		bannerUtils.setDrawable(R.drawable.sl_dian);
		bannerUtils.setDefaultImg(R.drawable.banner_img);
		bannerUtils.setOnItemClickListener(this);
		// At most five stories feed the banner: 3 stories are passed as they are, 8 are cut to the
		// first 5 by subList, a view over news.
		if (news != null && news.size() > 0) {
			if (news.size() < 5) {
				bannerUtils.setList(news);
			} else {
				List<NewsBean> subList = news.subList(0, 5);
				bannerUtils.setList(subList);
			}
			bannerUtils.info();
			bannerUtils.start();
		}

	}

	@Override
	public void onRefresh() {
		hasNext = true;
		// isStart true makes getHot bypass the cache; offset 0 makes the response replace the
		// list.
		isStart = true;
		// 设置显示时间
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String time = simpleDateFormat.format(date);
		lv_subject_news_fragmnet_item.setRefreshTime(time);
		offset = 0;
		getHot(0, offset);
	}

	@Override
	public void onLoadMore() {
		// Once hasNext is false no request is sent and the footer is closed at once.
		if (hasNext) {
			isStart = true;
			getHot(offset, LIMIT);
		} else {
			lv_subject_news_fragmnet_item.stopLoadMore();
			makeText("没有更多了");
		}
	}

	/**
	 * Cache supplied by the host and keyed by the screen id passed as type; the fragment treats a
	 * null return from either use method as a cache miss.
	 */
	public interface SaveDataAndUse {
		public void saveTopNews(List<NewsBean> topList, String type);

		public void saveNormalNews(List<NewsBean> normalList, String type);

		public ArrayList<NewsBean> useTopNews(String type);

		public ArrayList<NewsBean> useNormalNews(String type);
	}

}
