/*
 * Lists market union entries of one type in a paged, pull-to-refresh list and opens MarketDetialUI
 * for a tapped entry. prepareData attaches the adapter and loads the first page; onRefresh reloads
 * from offset 0 and onLoadMore asks for the next page while hasNext holds. Each response replaces
 * the adapter list at offset 0 or is appended otherwise, after which offset becomes the adapter
 * count and hasNext follows the page size. A progress dialog covers every request and is
 * dismissed, together with the pull indicators, on success, server error and failure.
 */
package com.global.times.ui.news.union;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.MarketAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.MarketListBean;
import com.global.times.ui.BaseFragment;
import com.global.times.views.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 订阅的Fragment
 */
@SuppressLint("ValidFragment")
public class MaketUnionFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    @ViewInject(R.id.xlv_maket_union_fragment)
    private XListView xlv_maket_union_fragment;
    private MarketAdapter marketAdapter;
    /**
     * Sent as the "type" query parameter; stays "0" unless the one-argument constructor sets it.
     */
    private String type = "0";
    /**
     * Count of items in the adapter, updated after each successful page and reset to 0 by
     * prepareData and onRefresh.
     */
    private int offset = 0;
    public static final int LIMIT = 10;
    /**
     * False once a page comes back empty or short of a multiple of LIMIT; onLoadMore then sends no
     * request.
     */
    private boolean hasNext = true;

    public MaketUnionFragment() {
    }

    public MaketUnionFragment(String type) {
        this.type = type;
    }

    @Override
    protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.maket_union_fragment, null);
    }

    @Override
    protected void setControlBasis() {
        xlv_maket_union_fragment.setPullLoadEnable(true);
        xlv_maket_union_fragment.setPullRefreshEnable(true);
        xlv_maket_union_fragment.setOnItemClickListener(this);
        xlv_maket_union_fragment.setXListViewListener(this);
    }

    @Override
    protected void prepareData() {
        offset = 0;
        hasNext = true;
        marketAdapter = new MarketAdapter(getActivity());
        // The adapter is attached before the first request, so the response fills a list already
        // on screen.
        xlv_maket_union_fragment.setAdapter(marketAdapter);
        getNet(0, LIMIT);
    }

    /**
     * The offset and limit arguments are what the request sends; every caller passes the offset
     * field and LIMIT.
     */
    private void getNet(final int offset, int limit) {
        // Without a network the pull indicators are closed at once; no dialog was shown, so none
        // needs dismissing.
        if (!Utils.getUtils().isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接是否正常",
                    Toast.LENGTH_SHORT).show();
            xlv_maket_union_fragment.stopLoadMore();
            xlv_maket_union_fragment.stopRefresh();
        } else {
            Utils.getUtils().showProgressDialog(getActivity(), null);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("type", this.type);
            params.addQueryStringParameter("offset", String.valueOf(offset));
            params.addQueryStringParameter("limit", String.valueOf(limit));
            String url = getResources().getString(R.string.service_host_address)
                    .concat(getString(R.string.get_lol_list));
            application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Drops a leading underscore from every quoted string, so a key
                            // written as "_lolID" parses into the matching bean field.
                            responseInfo.result = responseInfo.result
                                    .replaceAll("\"_", "\"");
                            BaseBean baseBean = JSONObject.parseObject(
                                    responseInfo.result, BaseBean.class);
                            if (baseBean.isSuccess()) {
                                List<MarketListBean> maketLists = JSONArray
                                        .parseArray(baseBean.getData(),
                                                MarketListBean.class);
                                // The field, not the argument, chooses replace or append; both are
                                // 0 on a first load and on refresh.
                                if (MaketUnionFragment.this.offset == 0) {
                                    marketAdapter.setMaketLists(maketLists);
                                } else {
                                    marketAdapter.addMaketLists(maketLists);
                                }

                                // offset follows the adapter count, so it counts every item held,
                                // for example 20 after two full pages.
                                MaketUnionFragment.this.offset = marketAdapter
                                        .getCount();
                                // Another page is assumed only when this page is non-empty and a
                                // multiple of LIMIT: 10 items keep hasNext, 7 or 0 clear it.
                                if (maketLists.size() != 0 && maketLists.size() % LIMIT == 0) {
                                    hasNext = true;
                                } else {
                                    hasNext = false;
                                }
                            } else {
                                makeText(baseBean.getError_msg());
                            }
                            // Runs after both the success and the server-error branch, so the
                            // dialog and pull indicators always close.
                            Utils.getUtils().dismissDialog();
                            xlv_maket_union_fragment.stopLoadMore();
                            xlv_maket_union_fragment.stopRefresh();

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            makeText("连接服务器失败");
                            Utils.getUtils().dismissDialog();
                            xlv_maket_union_fragment.stopLoadMore();
                            xlv_maket_union_fragment.stopRefresh();

                        }
                    });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Intent intent = new Intent(getActivity(), MarketDetialUI.class);
        // Position 1 maps to the first entry; its lolID travels as the "id" extra that
        // MarketDetialUI reads.
        intent.putExtra("id", marketAdapter.getMaketLists().get(position - 1).getLolID());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Resetting paging makes the response replace the list rather than append to it.
        hasNext = true;
        offset = 0;
        // 设置显示时间
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String time = simpleDateFormat.format(date);
        xlv_maket_union_fragment.setRefreshTime(time);
        getNet(offset, LIMIT);
    }

    @Override
    public void onLoadMore() {
        if (hasNext) {
            // The request uses the loaded count as its offset, for example 10 after 10 items.
            getNet(offset, LIMIT);
        } else {
            makeText("没有更多了");
            xlv_maket_union_fragment.stopLoadMore();
        }
    }
}
