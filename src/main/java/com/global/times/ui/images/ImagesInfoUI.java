/*
 * Shows one photo atlas. prepareData attaches an ImagesInfoAdapter to the list and requests the
 * atlas whose ID arrives in the launching intent. A successful reply fills the adapter with the
 * atlas photos and sets the title and a line with the source and time. A server-reported error or
 * a failed connection is shown as a toast. The progress dialog opened before the request is
 * dismissed in both callbacks.
 */
package com.global.times.ui.images;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.ImagesInfoAdapter;
import com.global.times.beans.AtlasInfoBean;
import com.global.times.beans.AtlasPhotoBean;
import com.global.times.beans.BaseBean;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.Log;
import com.ixnovio.utils.Utils;
import com.ixnovio.views.MyListView;

/**
 * 二级图集显示
 */
@ContentView(R.layout.images_info)
public class ImagesInfoUI extends BaseUI {
    @ViewInject(R.id.mlv_images_info)
    private MyListView mlv_images_info;
    @ViewInject(R.id.tv_images_info_title)
    private TextView tv_images_info_title;
    @ViewInject(R.id.tv_images_info_source)
    private TextView tv_images_info_source;
    private ImagesInfoAdapter adapter;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("图集");
    }

    @Override
    protected void prepareData() {
        adapter = new ImagesInfoAdapter(this);
        mlv_images_info.setAdapter(adapter);
        getAtlasInfo();
    }

    private void getAtlasInfo() {
        // Without a network, no dialog is opened and no request is sent; only a toast appears.
        if (Utils.getUtils().isNetworkConnected(this)) {
            Utils.getUtils().showProgressDialog(this, null);
            RequestParams params = new RequestParams();
            // The intent extra named PhotoID is sent to the server as the newsID query parameter.
            params.addQueryStringParameter("newsID", getIntent().getStringExtra("PhotoID"));
            // The endpoint is the configured host string followed by the atlas-info path resource.
            String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_atlas_info));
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
                    // The body is parsed twice: first as BaseBean to read the success flag and
                    // error message, then, on success, as AtlasInfoBean for the atlas fields.
                    BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
                    if (baseBean.isSuccess()) {
                        AtlasInfoBean atlasInfoBean = JSONObject.parseObject(responseInfo.result, AtlasInfoBean.class);
                        // getPhotoDatas() holds the photos as a JSON array string, which is parsed
                        // again into AtlasPhotoBean items.
                        adapter.setList(JSONObject.parseArray(atlasInfoBean.getPhotoDatas(), AtlasPhotoBean.class));
                        tv_images_info_title.setText(atlasInfoBean.getPhotoTitle());
                        // Example: a form X and a time T give the line 来源：X  发布时间：T, with two
                        // spaces between the parts.
                        tv_images_info_source.setText("来源：" + atlasInfoBean.getPhotoForm() + "  发布时间：" + atlasInfoBean.getPhotoTime());
                    } else {
                        makeText(baseBean.getErrorMsg());
                    }
                    Utils.getUtils().dismissDialog();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    makeText("连接服务器失败");
                    Utils.getUtils().dismissDialog();
                }
            });
        } else {
            makeText("请检查网络连接是否正常");
        }
    }
}
