/*
 * Shows one special topic: it reads the topic id and title from the starting Intent, posts the id
 * to the special-detail endpoint, then fills the banner image, remark text and news list from the
 * reply. getSubject relies on specialID and bh being set in setControlBasis and on the adapter
 * created in prepareData, so setControlBasis has to run first. Tapping a news row opens
 * NewsDetailUI with that row's news id.
 */
package com.global.times.ui.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.NewsAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.SubjectDetailBean;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.BitmapHelp;
import com.ixnovio.views.MyListView;

/**
 * 专题新闻列表界面
 * 
 */
@ContentView(R.layout.news_subject_detail)
public class NewsSubjectDetailUI extends BaseUI implements AdapterView.OnItemClickListener {

	/**
	 * Image loader built once in setControlBasis, with the banner drawable as both loading and
	 * failure placeholder.
	 */
	private BitmapHelp bh;
	private NewsAdapter newsAdapter;
	private String specialID;
	@ViewInject(R.id.iv_news_subject_detial)
	private ImageView iv_news_subject_detial;
	@ViewInject(R.id.tv_news_subject_detail_title)
	private TextView tv_news_subject_detail_title;
	@ViewInject(R.id.fl_loading_page_loading)
	private FrameLayout fl_loading_page_loading;
	@ViewInject(R.id.mlv_news_fragmnet_item)
	private MyListView mlv_news_fragmnet_item;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setRightLoginVisibility();
		setRightSearchVisibility();
		// specialID is read only here, and getSubject sends it as the sole query parameter.
		specialID = getIntent().getStringExtra("specialID");
		setTitle(getIntent().getStringExtra("title"));
		bh = initBitmapUtils(this, R.drawable.banner_img, R.drawable.banner_img);
		mlv_news_fragmnet_item.setOnItemClickListener(this);

	}

	@Override
	protected void prepareData() {
		newsAdapter = new NewsAdapter(this);
		mlv_news_fragmnet_item.setAdapter(newsAdapter);
		getSubject();
	}

	private void getSubject() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("specialID", specialID);
		// The endpoint is the host string resource followed by the special-detail path resource.
		String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_special_detail));
		application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Strips the underscore after every double quote, so a key like "_specialRemark"
				// becomes "specialRemark" and matches the bean property; quoted values that begin
				// with an underscore lose it too.
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				// When the server reports failure, the loading overlay stays visible and only the
				// server's message is shown.
				if (baseBean.isSuccess()) {
					SubjectDetailBean subjectDetailBean = JSONObject.parseObject(baseBean.getData(), SubjectDetailBean.class);
					bh.display(iv_news_subject_detial, subjectDetailBean.getSpecialImageMax());
					tv_news_subject_detail_title.setText(subjectDetailBean.getSpecialRemark());
					// The adapter's list is replaced, not appended, because this screen loads a
					// single reply.
					newsAdapter.setNews(subjectDetailBean.getSpecialNewsList());
					fl_loading_page_loading.setVisibility(View.GONE);
				} else {
					makeText(baseBean.getError_msg());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure the loading overlay also stays up, and nothing in this
				// screen retries the request.
				makeText("连接服务器失败");
			}

		});
	}

	/**
	 * RGB_565 stores two bytes per pixel instead of four, halving the memory of decoded images;
	 * defaultImg is shown while loading and failImg if loading fails.
	 */
	protected BitmapHelp initBitmapUtils(Context context, int defaultImg, int failImg) {
		BitmapHelp bh = new BitmapHelp(context);
		bh.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bh.configDefaultLoadFailedImage(failImg);
		bh.configDefaultLoadingImage(defaultImg);
		return bh;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, NewsDetailUI.class);
		// The position indexes the adapter's news list directly, so row n opens news item n.
		intent.putExtra("newsID", newsAdapter.getNews().get(position).getNewsID());
		startActivity(intent);
	}

}
