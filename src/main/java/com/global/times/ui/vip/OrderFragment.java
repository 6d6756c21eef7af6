/*
 * Shows one paged, pull-to-refresh list of orders; the type passed to the constructor picks the
 * empty-list text and is sent to the server. prepareData builds the adapter and asks for the first
 * page. onRefresh and onLoadMore both go through getOrderList, which shares the offset and hasNext
 * fields with the response callback. Pages hold five orders: the first page replaces the adapter's
 * list and later pages are appended. The list view is hidden whenever the adapter is empty.
 */
package com.global.times.ui.vip;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.OrderAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.OrderDataBean;
import com.global.times.beans.OrderListBean;
import com.global.times.ui.BaseFragment;
import com.global.times.views.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixnovio.utils.Log;
import com.ixnovio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class OrderFragment extends BaseFragment implements XListView.IXListViewListener {

	private XListView lv_order_all;

	/**
	 * Set to false once a page comes back short or empty; onLoadMore then stops asking the server.
	 */
	private boolean hasNext = true;

	/**
	 * Counts pages requested, not items. It is multiplied by 5 for the request and incremented
	 * before the reply arrives, so inside the callback a value of 1 means the first page.
	 */
	private int offset = 0;

	private OrderAdapter adapter;

	/** 没有订单提示语 */
	private TextView tv_order_all_no;

	/**
	 * The values 0, 1 and 2 pick the empty-list text in setControlBasis and are sent as the type
	 * parameter; any other value leaves that text unset by this code.
	 */
	private int type = 0;

	public OrderFragment(int type) {
		this.type = type;
	}

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		this.inflater = inflater;
		view = inflater.inflate(R.layout.order_all, container, false);
	}

	@Override
	protected void setControlBasis() {
		lv_order_all = (XListView) findViewById(R.id.lv_order_all);
		lv_order_all.setPullLoadEnable(true);
		lv_order_all.setPullRefreshEnable(true);
		lv_order_all.setXListViewListener(this);
		tv_order_all_no = (TextView) findViewById(R.id.tv_order_all_no);
		if (type == 0) {
			tv_order_all_no.setText("您暂时还没有任何的订单");
		} else if (type == 1) {
			tv_order_all_no.setText("您暂时还没有待付款的订单");
		} else if (type == 2) {
			tv_order_all_no.setText("您暂时还没有待收货的订单");
		}
	}

	@Override
	protected void prepareData() {
		adapter = new OrderAdapter(getActivity());
		lv_order_all.setAdapter(adapter);
		// Visibility follows the adapter count here and again after each successful page.
		if (adapter.getCount() == 0) {
			lv_order_all.setVisibility(View.GONE);
		} else {
			lv_order_all.setVisibility(View.VISIBLE);
		}
		offset = 0;
		getOrderList();
	}

	/**
	 * 获取订单
	 */
	private void getOrderList() {
		if (!Utils.getUtils().isNetworkConnected(getActivity())) {
			makeText("请检查网络连接是否正常");
			lv_order_all.stopLoadMore();
			lv_order_all.stopRefresh();
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("c", application.getC());
			params.addQueryStringParameter("type", String.valueOf(type));
			// Example: with offset 2 the request asks for items starting at 10, up to 5 of them.
			params.addQueryStringParameter("offset", String.valueOf(offset * 5));
			params.addQueryStringParameter("limit", "5");
			// Because of this early increment, a reply compares offset with 1 to detect the first
			// page, and the failure paths step it back.
			offset++;
			String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_order_list));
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
						List<OrderListBean> list = JSONArray.parseArray(baseBean.getData(), OrderListBean.class);
						for (int i = 0; i < list.size(); i++) {
							// Each order's orderData string holds a nested JSON array, which is
							// parsed into OrderDataBean items for the adapter.
							list.get(i).setList(JSONObject.parseArray(list.get(i).getOrderData(), OrderDataBean.class));
						}
						// A page of exactly 5 (or any nonzero multiple of 5) allows another load;
						// a page of 3 gives 3 % 5 = 3 and ends paging.
						if (list.size() == 0 || list.size() % 5 != 0) {
							hasNext = false;
						} else {
							hasNext = true;
						}
						if (offset == 1) {
							adapter.setList(list);
						} else {
							adapter.addList(list);
						}
						if (adapter.getCount() == 0) {
							lv_order_all.setVisibility(View.GONE);
						} else {
							lv_order_all.setVisibility(View.VISIBLE);
						}
					} else {
						makeText(baseBean.getErrorMsg());
						// The page was not shown, so the next load asks for it again.
						offset--;
					}
					// Both spinners are stopped whatever the outcome, because the same request
					// serves refresh and load-more.
					lv_order_all.stopLoadMore();
					lv_order_all.stopRefresh();
					Utils.getUtils().dismissDialog();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					makeText("连接服务器失败");
					offset--;
					lv_order_all.stopLoadMore();
					lv_order_all.stopRefresh();
					Utils.getUtils().dismissDialog();
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		// Resetting offset to 0 makes the reply see offset 1, so it replaces the list instead of
		// appending.
		hasNext = true;
		offset = 0;
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String time = simpleDateFormat.format(date);
		lv_order_all.setRefreshTime(time);
		getOrderList();
	}

	@Override
	public void onLoadMore() {
		// When hasNext is false no request is made, so the load-more footer has to be stopped
		// here.
		if (hasNext) {
			getOrderList();
		} else {
			makeText("没有更多了");
			lv_order_all.stopLoadMore();
		}
	}

}
