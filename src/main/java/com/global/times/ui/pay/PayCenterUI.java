/*
 * Shows the amount to pay for an order number and price received from the checkout screen, and
 * starts one of three payment paths through PayUtils. Two buttons hand the order number straight
 * to PayUtils. The third first asks the server for a prepay ID for the order and only then calls
 * wxPay with it. Results from activities started for payment are forwarded to PayUtils in
 * onActivityResult.
 */
package com.global.times.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.beans.BaseBean;
import com.global.times.ui.BaseUI;
import com.global.times.utils.pay.PayUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixnovio.utils.Utils;

/**
 * 支付中心
 */

@ContentView(R.layout.pay_center)
public class PayCenterUI extends BaseUI {

    @ViewInject(R.id.tv_pay_center_price)
    private TextView tv_pay_center_price;

    private String price;
    private String title;
    private String orderNO;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("支付中心");
        setRightLoginVisibility();
        setRightSearchVisibility();
        // Both extras come from the sender; price is the already formatted total and is shown and
        // forwarded unchanged.
        price = getIntent().getStringExtra("price");
        // Fixed text passed as the title argument to alipayPay and wxPay.
        title = "环球新闻";
        orderNO = getIntent().getStringExtra("orderNO");
        tv_pay_center_price.setText("￥" + price);
    }

    @Override
    protected void prepareData() {

    }

    @OnClick(R.id.tv_pay_center_bank)
    public void bankOnClick(View view){
        // Only the order number is passed on this path, with no price or title.
        PayUtils.newInstance(this).UNPay(orderNO);
    }

    @OnClick(R.id.tv_pay_center_alipay)
    public void alipayOnClick(View view){
        PayUtils.newInstance(this).alipayPay(orderNO,title,price);
    }

    @OnClick(R.id.tv_pay_center_wxpay)
    public void wxpayOnClick(View view){
        getNet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each call gets a PayUtils through newInstance and forwards the result to it before the
        // base class handles it.
        PayUtils.newInstance(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests a prepay ID for orderNO; only a success response reaches wxPay, and the dialog is
     * dismissed on success, on a reported error and on connection failure.
     */
    private void getNet() {
        boolean isNet = Utils.getUtils().isNetworkConnected(this);
        if (!isNet) {
            Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
        } else {
            //显示提示框
            Utils.getUtils().showProgressDialog(this, null);
            String url = getResources().getString(R.string.service_host_address) + this.getString(R.string.wx_pay);
            RequestParams params = new RequestParams();
            // The order number goes in the query parameter named "orderno", spelled differently
            // from the "orderNO" intent key.
            params.addQueryStringParameter("orderno", orderNO);
            application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                //请求之前执行
                @Override
                public void onStart() {

                }

                //加载过程中执行
                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                //请求成功之后执行
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    //去掉字段名前的下划线
                    responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
                    BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
                    if (baseBean.isSuccess()) {
                        // Because leading underscores were stripped above, a server key
                        // "_prepayId" also matches here; the ID is read from the JSON object held
                        // in data.
                        String prepayId = JSONObject.parseObject(baseBean.getData()).getString("prepayId");
                        PayUtils.newInstance(PayCenterUI.this).wxPay(price,orderNO,title,prepayId);
                    } else {
                        makeText(baseBean.getError_msg());
                    }
                    //取消提示框
                    Utils.getUtils().dismissDialog();
                }

                //失败之后
                @Override
                public void onFailure(HttpException error, String msg) {
                    makeText("连接服务器失败");
                    //取消提示框
                    Utils.getUtils().dismissDialog();
                }
            });
        }
    }
}
