/*
 * Shows one market union entry: prepareData fetches it by the "id" intent extra, then puts its
 * name in a TextView and its HTML content in a WebView. A progress dialog covers the request and
 * is dismissed on success, server error and failure; without a network only a toast appears and no
 * request is sent.
 */
package com.global.times.ui.news.union;

import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.beans.BaseBean;
import com.global.times.beans.MarketDetialBean;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.Utils;

@ContentView(R.layout.market_detial)
public class MarketDetialUI extends BaseUI {
    @ViewInject(R.id.wv_maket_detial)
    private WebView wv_maket_detial;
    @ViewInject(R.id.tv_maket_detial_name)
    private TextView tv_maket_detial_name;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("环球市场联盟");
        setRightLoginVisibility();
        setRightSearchVisibility();
    }

    @Override
    protected void prepareData() {
        getNet();
    }

    private void getNet() {
        if (!Utils.getUtils().isNetworkConnected(this)) {
            Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Utils.getUtils().showProgressDialog(this,null);
            RequestParams params = new RequestParams();
            // The "id" extra set by MaketUnionFragment is sent as "lolID"; if the extra is absent,
            // getStringExtra returns null.
            params.addQueryStringParameter("lolID", getIntent().getStringExtra("id"));
            String url = getResources().getString(R.string.service_host_address)
                    .concat(getString(R.string.get_lol_detail));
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
                            // Drops a leading underscore from every quoted string so keys match
                            // the bean fields before parsing.
                            responseInfo.result = responseInfo.result
                                    .replaceAll("\"_", "\"");
                            BaseBean baseBean = JSONObject.parseObject(
                                    responseInfo.result, BaseBean.class);
                            if (baseBean.isSuccess()) {
                                MarketDetialBean marketDetialBean = JSONObject
                                        .parseObject(baseBean.getData(), MarketDetialBean.class);
                                tv_maket_detial_name.setText(marketDetialBean.getLolName());
                                // The content string is loaded as an HTML document in UTF-8 with a
                                // null base URL, rather than fetched from an address.
                                wv_maket_detial.loadDataWithBaseURL(null, marketDetialBean.getLolContent(), "text/html", "utf-8", null);
                            } else {
                                makeText(baseBean.getError_msg());
                            }
                            // Runs after both branches, so the dialog closes even when the server
                            // reports an error.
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
}
