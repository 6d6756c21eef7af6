/*
 * Shows the checkout screen for goods passed in through the intent, totals their price, and loads
 * the user's address list from the server on every resume, showing the first entry. The invoice
 * choice comes back from a screen opened for result. The shared orderJson collects fields in
 * stages: address fields from the address response, invoice fields from that result, and goods
 * lines when submit is pressed; it is then serialized as the order request. Submitting needs an
 * invoice choice first and then a shown address. A caller that supplies an order number skips the
 * build request, and on success the order number and total go to the payment screen and this
 * screen closes.
 */
package com.global.times.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.AddressBean;
import com.global.times.adapter.OrderClearAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.DepthGoodBean;
import com.global.times.beans.OrderBean;
import com.global.times.beans.OrderJson;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixnovio.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 结算界面
 */

@ContentView(R.layout.order_clear)
public class OrderClearUI extends BaseUI {

    @ViewInject(R.id.ll_order_clear_address)
    private LinearLayout ll_order_clear_address;/*地址布局*/
    @ViewInject(R.id.tv_order_clear_address)
    private TextView tv_order_clear_address;/*地址*/
    /**
     * Its visibility also serves as the "no address" flag: getNet shows it for an empty list and
     * subOnClick refuses to submit while it is visible.
     */
    @ViewInject(R.id.tv_order_clear_add)
    private TextView tv_order_clear_add;/*添加*/
    @ViewInject(R.id.tv_order_clear_name)
    private TextView tv_order_clear_name;/*收货人*/
    @ViewInject(R.id.tv_order_clear_phone)
    private TextView tv_order_clear_phone;/*电话*/
    @ViewInject(R.id.tv_order_clear_city)
    private TextView tv_order_clear_city;/*城市*/
    @ViewInject(R.id.lv_order_clear)
    private ListView lv_order_clear;/*列表*/
    @ViewInject(R.id.tv_order_clear_bill)
    private TextView tv_order_clear_bill;/*发票*/
    @ViewInject(R.id.tv_order_clear_all_price)
    private TextView tv_order_clear_all_price;/*总价*/

    /**
     * Parcelable goods from the "data" extra; each entry's price and count are strings, parsed in
     * prepareData and copied into OrderBean lines at submit.
     */
    private ArrayList<DepthGoodBean> goodsBean;/*商品详细*/

    private OrderClearAdapter orderClearAdapter;/*适配器*/

    /**
     * Formatted total, shown on this screen and passed on as the "price" extra to the payment
     * screen.
     */
    private String price;
    /**
     * Order number from the intent; when it is non-empty, submitting opens the payment screen with
     * it instead of building a new order.
     */
    private String orderNO;

    /**
     * Request body filled in stages: address fields and c from getNet, invoice fields from
     * onActivityResult, goods lines in subOnClick.
     */
    private OrderJson orderJson;
    /**
     * Set only when the invoice screen returns with result code 2; until then submit only shows a
     * prompt.
     */
    private boolean isHasBill = false;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("订单结算");
        setRightSearchVisibility();
        orderNO = getIntent().getStringExtra("orderNO");
        orderJson = new OrderJson();
    }

    @Override
    protected void prepareData() {
        goodsBean = getIntent().getParcelableArrayListExtra("data");

        // The total is the sum of count times unit price; for example, 3 at "9.99" and 1 at "5"
        // gives 34.97.
        double allPrice = 0;
        for (int i = 0; i < goodsBean.size(); i++) {
            double price = Double.parseDouble(goodsBean.get(i).getDepthPrice());
            int count = Integer.parseInt(goodsBean.get(i).getDepthCount());
            allPrice += count * price;
        }
        // "##.##" keeps at most two decimals and drops trailing zeros, so 34.97 shows as "34.97",
        // 10.5 as "10.5" and 10.0 as "10", with half-even rounding for any extra digits.
        DecimalFormat df = new DecimalFormat("##.##");
        price = df.format(allPrice);
        tv_order_clear_all_price.setText("￥" + price);
        orderClearAdapter = new OrderClearAdapter(this);
        lv_order_clear.setAdapter(orderClearAdapter);
        orderClearAdapter.setGoodsBean(goodsBean);
    }

    @Override
    protected void onResume() {
        // This runs on each resume, not only the first, so returning from the address list or the
        // add-address screen reloads and re-applies the first address.
        getNet();
        super.onResume();
    }

    @OnClick(R.id.ll_order_clear_address)
    public void addressOnClick(View view) {
        Intent intent = new Intent(OrderClearUI.this, AddressUI.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_order_clear_bill)
    public void billOnClick(View view) {
        Intent intent = new Intent(OrderClearUI.this, BillUI.class);
        // Request code 2 is the value onActivityResult matches to read the invoice choice.
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.tv_order_clear_add)
    public void addOnClick(View view) {
        Intent intent = new Intent(OrderClearUI.this, EditAddressUI.class);
        intent.putExtra("type", "0");
        startActivity(intent);
    }

    @OnClick(R.id.tv_order_clear_sub)
    public void subOnClick(View view) {
        // The checks run in order, invoice before address, so with neither set only the invoice
        // prompt appears.
        if (!isHasBill) {
            makeText("请选择发票");
        } else {
            if (tv_order_clear_add.getVisibility() == View.VISIBLE) {
                makeText("请添加地址");
            } else {
                // Only the count and depth ID of each good go into the order; the unit price is
                // not sent.
                ArrayList<OrderBean> data = new ArrayList<OrderBean>();
                for (int i = 0; i < goodsBean.size(); i++) {
                    OrderBean jsonBean = new OrderBean();
                    jsonBean.setDepthCount(goodsBean.get(i).getDepthCount());
                    jsonBean.setDepthID(goodsBean.get(i).getDepthID());
                    data.add(jsonBean);
                }
                orderJson.setDatas(data);
                String json = JSONObject.toJSONString(orderJson);
                submitOrder(json);
            }
        }
    }

    private void getNet() {
        boolean isNet = Utils.getUtils().isNetworkConnected(this);
        if (!isNet) {
            Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
        } else {
            //显示提示框
            Utils.getUtils().showProgressDialog(this, null);
            String url = getResources().getString(R.string.service_host_address) + this.getString(R.string.get_address_list);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("c", application.getC());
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
                    // The replace matches any quote followed by an underscore, so keys and string
                    // values starting with one both lose it; for example, "_data": becomes "data":
                    // before mapping to BaseBean.
                    BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
                    if (baseBean.isSuccess()) {
                        List<AddressBean> list = JSONArray.parseArray(baseBean.getData(), AddressBean.class);
                        // An empty list shows the add button, which blocks submission until an
                        // address is added and the screen resumes.
                        if (list.size() == 0) {
                            tv_order_clear_add.setVisibility(View.VISIBLE);
                        } else {
                            tv_order_clear_add.setVisibility(View.GONE);
                            //默认取第一个地址
                            AddressBean addressBean = list.get(0);
                            // The shown address is copied field by field into orderJson so the
                            // order carries it, and c is only set here, so it stays unset while
                            // the list is empty.
                            tv_order_clear_address.setText(addressBean.getAdDetail());
                            tv_order_clear_name.setText("收货人：" + addressBean.getAdName());
                            tv_order_clear_phone.setText(addressBean.getAdPhone());
                            tv_order_clear_city.setText(addressBean.getAdSheng() + "   " + addressBean.getAdShi() + "   " + addressBean.getAdQu());
                            orderJson.setAdCode(addressBean.getAdCode());
                            orderJson.setAdDetail(addressBean.getAdDetail());
                            orderJson.setAdEmail(addressBean.getAdEmail());
                            orderJson.setAdName(addressBean.getAdName());
                            orderJson.setAdPhone(addressBean.getAdPhone());
                            orderJson.setAdQu(addressBean.getAdQu());
                            orderJson.setAdSheng(addressBean.getAdSheng());
                            orderJson.setAdShi(addressBean.getAdShi());
                            orderJson.setC(application.getC());
                        }
                    } else {
                        // On a reported failure only the message is shown; the previously shown
                        // address and the orderJson fields keep their values.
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

    //提交订单
    private void submitOrder(String json) {
        // An order number from the intent means the order already exists, so the build request is
        // skipped; null and empty both count as absent.
        if (orderNO == null || "".equals(orderNO)) {
            boolean isNet = Utils.getUtils().isNetworkConnected(this);
            if (!isNet) {
                Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
            } else {
                //显示提示框
                Utils.getUtils().showProgressDialog(this, null);
                String url = getResources().getString(R.string.service_host_address) + this.getString(R.string.build_order);
                RequestParams params = new RequestParams();
                // The whole order JSON travels as the single "param" query parameter of the POST.
                params.addQueryStringParameter("param", json);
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
                        responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
                        BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
                        if (baseBean.isSuccess()) {
                            // This local shadows the field and holds the number the server
                            // returned in data, which is what the payment screen receives.
                            String orderNO = JSONObject.parseObject(baseBean.getData()).getString("orderNO");
                            Intent intent = new Intent(OrderClearUI.this, PayCenterUI.class);
                            intent.putExtra("orderNO", orderNO);
                            intent.putExtra("price", price);
                            startActivity(intent);
                            // Finishing removes checkout from the back stack, so going back from
                            // the payment screen does not return here.
                            finish();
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
        } else {
            Intent intent = new Intent(this, PayCenterUI.class);
            intent.putExtra("orderNO", orderNO);
            intent.putExtra("price", price);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 2: request 2 from billOnClick and result 2 from the invoice screen; a
        // cancel or any other result leaves the invoice unset.
        if (requestCode == 2 && resultCode == 2) {
            String type = data.getStringExtra("type");
            String billTitle = data.getStringExtra("billTitle");
            orderJson.setInvoice(type);
            orderJson.setInvoiceTitle(billTitle);
            isHasBill = true;
            // A non-empty title takes priority for the label; otherwise types "1", "2" and "3"
            // show fixed labels, and any other type keeps the old text while still counting as
            // chosen.
            if (billTitle != null && !"".equals(billTitle)) {
                tv_order_clear_bill.setText(billTitle);
            } else {
                if ("1".equals(type)) {
                    tv_order_clear_bill.setText("不开发票");
                } else if ("2".equals(type)) {
                    tv_order_clear_bill.setText("公司");
                } else if ("3".equals(type)) {
                    tv_order_clear_bill.setText("个人");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
