/*
 * Loads a news list with a fixed type of 2 and shows it, or a "no news" panel when the list is
 * empty. Tapping a row opens the detail screen with that item's newsID. The adapter is created and
 * attached before the request, and the callback then fills it.
 */
package com.global.times.ui.subscribe;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.NewsAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.NewsBean;
import com.global.times.ui.BaseUI;
import com.global.times.ui.news.NewsDetailUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅新闻页面
 *
 */
@ContentView(R.layout.theme_news)
public class SubscribeNewsUI extends BaseUI implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.lv_theme_news)
    private ListView lv_theme_news;
    private String cid;
    private String sid;
    private String bid;
    @ViewInject(R.id.ll_theme_news_no_news)
    private LinearLayout ll_theme_news_no_news;
    private NewsAdapter newsAdapter;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setRightLoginVisibility();
        setRightSearchVisibility();
        // The click listener is registered here, while the adapter is set later in prepareData.
        lv_theme_news.setOnItemClickListener(this);
    }

    @Override
    protected void prepareData() {
        newsAdapter = new NewsAdapter(this);
        // The adapter is attached before getHot, so the success callback always has an adapter to
        // fill.
        lv_theme_news.setAdapter(newsAdapter);
        getHot();

    }

    /**
     * 请求新闻列表
     */
    private void getHot() {
        boolean conn = Utils.getUtils().isNetworkConnected(this);
        if (!conn) {
            Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
        } else {
            Utils.getUtils().showProgressDialog(this, null);
            RequestParams params = new RequestParams();
            // The fixed type=2 query parameter selects which news list the server returns.
            params.addQueryStringParameter("type", "2");
            String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_news_list));
            application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Same underscore stripping as the other screens: a quote followed by an
                    // underscore loses the underscore, so "_newsID" maps onto newsID.
                    responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
                    BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
                    if (baseBean.isSuccess()) {

                        List<NewsBean> news = JSONArray.parseArray(baseBean.getData(), NewsBean.class);
                        // With an empty list the adapter is not updated, so it keeps whatever it
                        // showed before (nothing on first load).
                        if (news.size() == 0) {
                            ll_theme_news_no_news.setVisibility(View.VISIBLE);
                        } else {
                            ll_theme_news_no_news.setVisibility(View.GONE);
                            // The cast holds only while JSONArray.parseArray returns an ArrayList.
                            newsAdapter.setNews((ArrayList<NewsBean>) news);
                        }
                    } else {
                        makeText(baseBean.getError_msg());
                    }
                    // The dialog is closed on both success and server error; onFailure closes it
                    // separately.
                    Utils.getUtils().dismissDialog();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    makeText("连接服务器失败");
                    Utils.getUtils().dismissDialog();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen receives only the news ID.
        Intent intent = new Intent(this, NewsDetailUI.class);
        // The adapter index is one less than the list position (the pull header is row 0).
        intent.putExtra("newsID", newsAdapter.getNews().get(position - 1).getNewsID());
        startActivity(intent);
    }
}
