/*
 * Lists photo atlases five at a time in a pull-to-refresh XListView and opens the gallery screen
 * for a tapped item. getAtlasList asks the server for the batch at offset page × 5 and advances
 * page. The reply either replaces the adapter's list (first page) or is appended to it, and it
 * sets hasNext from the batch size. onRefresh restarts from page 0, and onLoadMore fetches the
 * next page only while hasNext holds. Every request outcome, including having no network, stops
 * both the refresh and the load-more indicators.
 */
package com.global.times.ui.images;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.ImagesAdapter;
import com.global.times.beans.AtlasListBean;
import com.global.times.beans.BaseBean;
import com.global.times.ui.BaseUI;
import com.global.times.ui.news.GralleryUI;
import com.global.times.views.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.ixnovio.utils.Log;
import com.ixnovio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 图集显示
 */
@ContentView(R.layout.images)
public class ImagesUI extends BaseUI implements XListView.IXListViewListener {
    @ViewInject(R.id.lv_images)
    private XListView lv_images;
    /**
     * Cleared when a batch is empty or not a multiple of five. onLoadMore checks it, and onRefresh
     * sets it back to true.
     */
    private boolean hasNext = true;
    /**
     * Zero-based page index. getAtlasList increments it before the reply arrives, so in callbacks
     * it equals the page count requested so far; a failed request takes its page back.
     */
    private int page = 0;

    private ImagesAdapter imagesAdapter;

    @Override
    protected void back() {
        exit();
    }

    @Override
    protected void setControlBasis() {
        setVisibility();
        setTitle("图集");
        setLeftLoginVisibility();
        setRightSearchVisibility();
    }

    @Override
    protected void prepareData() {
        // Both gestures are enabled and routed to this activity's onRefresh and onLoadMore.
        lv_images.setPullLoadEnable(true);
        lv_images.setPullRefreshEnable(true);
        lv_images.setXListViewListener(this);
        imagesAdapter = new ImagesAdapter(this);
        lv_images.setAdapter(imagesAdapter);
        // Starting at page 0 makes the first reply replace the adapter contents instead of
        // appending to them.
        page = 0;
        getAtlasList();
    }

    @OnItemClick(R.id.lv_images)
    public void imagesOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GralleryUI.class);
        // 列表带有下拉刷新头部，位置需减一
        intent.putExtra("newsID", imagesAdapter.getItem(position - 1).getPhotoID());
        startActivity(intent);
    }

    private void getAtlasList() {
        if (Utils.getUtils().isNetworkConnected(this)) {
            RequestParams params = new RequestParams();
            // Example: with page 2, offset is 10 and limit is 5, so items 10 to 14 are requested
            // and page becomes 3.
            params.addQueryStringParameter("offset", String.valueOf(page * 5));
            params.addQueryStringParameter("limit", "5");
            // Incremented before the request completes. A failed request steps it back, so the next
            // load asks for that page again.
            page++;
            String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_atlas_list));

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
                        List<AtlasListBean> list = JSONArray.parseArray(baseBean.getData(), AtlasListBean.class);
                        // Example: 5 items keep hasNext true, while 3 or 0 items set it false. A
                        // full batch of 5 still allows one more request, which may come back
                        // empty.
                        if (list.size() == 0 || list.size() % 5 != 0) {
                            hasNext = false;
                        } else {
                            hasNext = true;
                        }
                        // page is 1 only after a request for page 0 (first load or
                        // refresh), so that page replaces the list and later pages append to it.
                        if (page == 1) {
                            imagesAdapter.setList(list);
                        } else {
                            imagesAdapter.addList(list);
                        }
                    } else {
                        // A server-reported error is handled like a connection failure: the page
                        // counter steps back, and neither the list nor hasNext changes.
                        page--;
                        makeText(baseBean.getErrorMsg());
                    }
                    // Both indicators are stopped because the same request serves the first load,
                    // a refresh and a load more.
                    lv_images.stopLoadMore();
                    lv_images.stopRefresh();
                    Utils.getUtils().dismissDialog();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    page--;
                    makeText("连接服务器失败");
                    lv_images.stopLoadMore();
                    lv_images.stopRefresh();
                    Utils.getUtils().dismissDialog();
                }
            });
        } else {
            makeText("请检查网络连接是否正常");
            // No request is sent and page is not advanced, so a later gesture asks for the same
            // page again.
            lv_images.stopLoadMore();
            lv_images.stopRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes the reply replace the list. hasNext is reset so that load more
        // works again after a short last batch.
        page = 0;
        hasNext = true;
        Date date = new Date();
        // The refresh label shows the year, month, day and 24-hour time in a Chinese date pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String time = simpleDateFormat.format(date);
        lv_images.setRefreshTime(time);
        getAtlasList();
    }

    @Override
    public void onLoadMore() {
        if (hasNext) {
            getAtlasList();
        } else {
            // Only the load-more indicator is stopped, and no request is made.
            makeText("没有更多了");
            lv_images.stopLoadMore();
        }
    }
}
