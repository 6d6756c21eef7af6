/*
 * Shows the shopping cart, loading items from the server five at a time into a ShopAdapter. A pull
 * on the header reloads from the first page, and scrolling to the bottom appends the next page.
 * The shared offset field counts pages and is reset to 0 before every first-page load. The adapter
 * runs a Runnable that recounts the checked items and their total price. The select-all box ticks
 * or clears every row. Checkout copies the checked rows into DepthGoodBean objects, hands them to
 * OrderClearUI and closes the cart.
 */
package com.global.times.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.ShopAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.DepthGoodBean;
import com.global.times.beans.OrderDataBean;
import com.global.times.ui.BaseUI;
import com.global.times.ui.pay.OrderClearUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.ixnovio.utils.Log;
import com.ixnovio.utils.Utils;
import com.ixnovio.views.PullView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
@ContentView(R.layout.shop)
public class ShopUI extends BaseUI implements PullView.OnHeaderPullView,
		AbsListView.OnScrollListener {
	@ViewInject(R.id.pv_shop)
	private PullView pv_shop;
	@ViewInject(R.id.cb_shop)
	private CheckBox cb_shop;

	@ViewInject(R.id.tv_shop_num)
	private TextView tv_shop_num;
	@ViewInject(R.id.tv_shop_price)
	private TextView tv_shop_price;

	@ViewInject(R.id.lv_shop)
	private ListView lv_shop;
	private ShopAdapter shopAdapter;

	/**
	 * Lets one load fire per arrival at the bottom of the list; it is cleared once the last row
	 * leaves view, so scrolling back down loads again.
	 */
	private boolean BLScroll = false;
	/**
	 * Index of the next page to request; the server offset sent is offset * 5, so offset 2 asks
	 * for items 10 to 14.
	 */
	private int offset = 0;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("购物车");
		setRightLoginVisibility();
		setRightSearchVisibility();
		pv_shop.setOnHeaderRefreshListener(this);

		lv_shop.setOnScrollListener(this);
	}

	@Override
	protected void prepareData() {
		shopAdapter = new ShopAdapter(this);
		lv_shop.setAdapter(shopAdapter);
		// 设置计算总价格的方法
		shopAdapter.setRun(new Runnable() {
			// For each checked row, adds count × price; both are strings and must parse as
			// numbers, or parseInt/parseDouble throw. Example: price "12.5" with count "2", plus
			// price "3" with count "1", gives 28.0, shown as "2" and "￥28" (the "##.##" pattern
			// drops a zero fraction and keeps at most two decimals).
			public void run() {
				int checkedNum = 0;
				double sumPrice = 0;
				for (int i = 0; i < shopAdapter.getCount(); i++) {
					OrderDataBean bean = shopAdapter.getItem(i);
					if (bean.isCheckd()) {
						checkedNum++;
						double price = Double
								.parseDouble(bean.getDepthPrice());
						sumPrice += Integer.parseInt(bean
								.getDepthCount()) * price;
					}
				}
				tv_shop_num.setText(String.valueOf(checkedNum));
				DecimalFormat format = new DecimalFormat("##.##");
				String sPrice = format.format(sumPrice);
				tv_shop_price.setText("￥" + sPrice);

			}

		});

		// Starts at page 0 so the first response replaces the adapter's list rather than
		// appending.
		offset = 0;
		getOrderList(null);
	}

	/**
	 * 去结算
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_shop_jiesuan)
	public void jiesuan(View v) {
		String num = tv_shop_num.getText().toString().trim();
		// Relies on the count text written by the adapter's Runnable; "0" means no row is checked.
		if ("0".equals(num)) {
			makeText("请选择商品");
			return;
		} else {
			ArrayList<DepthGoodBean> goodBeans = new ArrayList<DepthGoodBean>();
			if (shopAdapter.getList() != null) {
				for (int i = 0; i < shopAdapter.getList().size(); i++) {
					DepthGoodBean depthGoodBean = new DepthGoodBean();
					OrderDataBean orderDataBean = shopAdapter.getList().get(i);
					// Only checked rows are copied; unchecked rows stay in the cart.
					if (orderDataBean.isCheckd()) {
						depthGoodBean.setDepthCount(orderDataBean
								.getDepthCount());
						depthGoodBean.setDepthImg(orderDataBean
								.getDepthImageMin());
						depthGoodBean
								.setDepthPrice(orderDataBean.getDepthPrice());
						depthGoodBean.setDepthID(orderDataBean.getDepthID());
						depthGoodBean.setDepthTitle(orderDataBean
								.getDepthTitle());
						goodBeans.add(depthGoodBean);
					}
				}
				Intent intent = new Intent(this, OrderClearUI.class);
				intent.putExtra("data", goodBeans);
				startActivity(intent);
				// Closes the cart so going back from the order screen skips it.
				finish();
			}
		}
	}

	/**
	 * 获取购物车商品列表
	 */
	private void getOrderList(final PullView view) {
		// With no network only a toast is shown and offset is not advanced, so the same page is
		// asked for next time.
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
		} else {
			RequestParams params = new RequestParams();

			// 用户编号
			params.addQueryStringParameter("c", super.application.getC());
			// 偏移量
			params.addQueryStringParameter("offset",
					String.valueOf(offset * 5));
			// 请求数量
			params.addQueryStringParameter("limit", "5");
			// Whether this request is for the first page is kept with it, as a later load may
			// move the counter on before the response arrives.
			final boolean first = offset == 0;
			// Advanced as soon as the request is sent, so a scroll that fires before the response
			// arrives asks for the following page.
			offset++;

			String url = getResources()
					.getString(R.string.service_host_address).concat(
							getString(R.string.shopping_cart_list));
			super.application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							// 不显示dialog
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							// 不做处理
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e(responseInfo.result);
							BaseBean baseBean = JSONObject.parseObject(
									responseInfo.result, BaseBean.class);
							if (baseBean.isSuccess()) {

								List<OrderDataBean> list = JSONArray
										.parseArray(baseBean.getData(),
												OrderDataBean.class);
								if (first) {
									shopAdapter.setList(list);
								} else {
									shopAdapter.addList(list);
								}
							} else {
								makeText(baseBean.getErrorMsg());
							}

							// A non-null view means a header pull started this load, so its
							// refresh indicator is closed; otherwise the shared progress dialog is
							// dismissed.
							if (view != null) {
								view.onHeaderRefreshComplete();
							} else {
								Utils.getUtils().dismissDialog();
							}
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							makeText("连接服务器失败");
							if (view != null) {
								view.onHeaderRefreshComplete();
							} else {
								Utils.getUtils().dismissDialog();
							}
						}
					});
		}
	}

	// 下拉刷新
	@Override
	public void onHeaderPullView(PullView v) {
		offset = 0;
		getOrderList(v);
	}

	// 上拉加载
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The last row is visible when first + visible equals total, e.g. 5 + 5 == 10; an empty
		// list (0 + 0 == 0) also counts as the bottom.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
			if (!BLScroll) {
				BLScroll = true;
				getOrderList(null);
			}
		} else {
			BLScroll = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	// *****************************************以下是点击事件*****************************************
	/**
	 * 全选按钮的监听
	 * 
	 * @param buttonView
	 * @param isCheckd
	 */
	@OnCompoundButtonCheckedChange(R.id.cb_shop)
	public void onCheckedChanged(CompoundButton buttonView, boolean isCheckd) {
		// Sets the flag on every loaded row, then redraws the list.
		for (int i = 0; i < shopAdapter.getCount(); i++) {
			shopAdapter.getItem(i).setCheckd(isCheckd);
		}
		shopAdapter.notifyDataSetChanged();
	}
}
