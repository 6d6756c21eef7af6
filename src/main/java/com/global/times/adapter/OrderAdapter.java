/*
 * Shows a list of orders in which each row has the order date, order number, item count, price, a
 * nested list of its goods and one or two action buttons chosen by the order's state string. The
 * owning screen supplies rows through setList and addList, and getView builds a new
 * OrderListAdapter for each row's nested MyListView. State "1" offers cancel and pay, "2" offers
 * confirm receipt and "3" offers buy again. Pay and buy again copy the order's goods into
 * DepthGoodBean objects and open OrderClearUI. Cancel and confirm POST the order number and remove
 * the row from the shared list once the server reports success.
 */
package com.global.times.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.global.times.MyApplication;
import com.global.times.R;
import com.global.times.beans.BaseBean;
import com.global.times.beans.DepthGoodBean;
import com.global.times.beans.OrderDataBean;
import com.global.times.beans.OrderListBean;
import com.global.times.ui.pay.OrderClearUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixnovio.utils.Log;
import com.ixnovio.utils.Utils;
import com.ixnovio.views.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private MyApplication application;
	/**
	 * Backing rows, null until setList is called; getCount treats null as empty. The reply
	 * callbacks of delete and confirm also remove finished orders from this list.
	 */
	private List<OrderListBean> list;

	public OrderAdapter(Context context) {
		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException. The application
		// object supplies the HTTP client and the getC value that delete and confirm send.
		application = (MyApplication) ((Activity) context).getApplication();
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<OrderListBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list held from setList, so setList must have been given a non-null list
	 * first, or this throws NullPointerException.
	 */
	public void addList(List<OrderListBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public OrderListBean getItem(int position) {
		// There is no bounds check, so a position outside the list throws.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder vh = null;
		// Child views are looked up only when a row is first inflated. The holder is kept as the
		// view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_item, null);
			vh = new ViewHolder();
			vh.tv_order_item_time = (TextView) convertView
					.findViewById(R.id.tv_order_item_time);
			vh.tv_order_item_order = (TextView) convertView
					.findViewById(R.id.tv_order_item_order);
			vh.mlv_order_item = (MyListView) convertView
					.findViewById(R.id.mlv_order_item);
			vh.tv_order_item_num = (TextView) convertView
					.findViewById(R.id.tv_order_item_num);
			vh.tv_order_item_price = (TextView) convertView
					.findViewById(R.id.tv_order_item_price);
			vh.tv_order_item_cancel = (TextView) convertView
					.findViewById(R.id.tv_order_item_cancel);
			vh.tv_order_item_pay = (TextView) convertView
					.findViewById(R.id.tv_order_item_pay);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		OrderListBean bean = getItem(position);
		// A new nested adapter is made on every bind, so a recycled row never keeps the previous
		// order's goods.
		OrderListAdapter orderListAdapter = new OrderListAdapter(context);
		vh.mlv_order_item.setAdapter(orderListAdapter);
		// The state must be set before setList, because setList calls notifyDataSetChanged, which
		// makes the nested rows read the state to pick their labels.
		orderListAdapter.setOrderState(bean.getOrderState());
		orderListAdapter.setList(bean.getList());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// orderTime is a string of milliseconds since the epoch, formatted in the device's default
		// time zone. For example, "86400000" shows as 1970-01-02 in a UTC zone. A non-numeric
		// value throws NumberFormatException.
		Date date = new Date(Long.parseLong(bean.getOrderTime()));
		String time = simpleDateFormat.format(date);
		vh.tv_order_item_time.setText(time);
		// The prefix reads "Order number:".
		vh.tv_order_item_order.setText("订单号："+bean.getOrderNO());
		vh.tv_order_item_num.setText(bean.getDepthCount());
		vh.tv_order_item_price.setText(bean.getOrderPrice());
		// The literal comes first in the comparison, so a null state matches no branch.
		if ("1".equals(bean.getOrderState())) {
			vh.tv_order_item_cancel.setVisibility(View.VISIBLE);
			// The button text means "Pay". Cancel is made visible here because rows in states 2
			// and 3 hide it and the view may be recycled from one of them.
			vh.tv_order_item_pay.setText("付款");
			vh.tv_order_item_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured when the row is bound, so delete acts on whatever row
					// sits at that index when the click happens.
					delete(position);
				}
			});
			vh.tv_order_item_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// At click time this reads the row at the captured position again and copies
					// each goods entry's count, small image, price, id and title into a
					// DepthGoodBean, which OrderClearUI receives as the "data" extra.
					ArrayList<DepthGoodBean> goodBeans = new ArrayList<DepthGoodBean>();
					OrderListBean item = getItem(position);
					if (item!=null) {
						List<OrderDataBean> orderDataBeans = item.getList();
						for (int i = 0; i < orderDataBeans.size(); i++) {
							DepthGoodBean depthGoodBean = new DepthGoodBean();
							String count = item.getList().get(i).getDepthCount();
							String image = item.getList().get(i).getDepthImageMin();
							String price = item.getList().get(i).getDepthPrice();
							String depthID = item.getList().get(i).getDepthID();
							String title = item.getList().get(i).getDepthTitle();
							depthGoodBean.setDepthCount(count);
							depthGoodBean.setDepthImg(image);
							depthGoodBean.setDepthPrice(price);
							depthGoodBean.setDepthID(depthID);
							depthGoodBean.setDepthTitle(title);
							goodBeans.add(depthGoodBean);
						}
						Intent intent = new Intent(context,OrderClearUI.class);
						intent.putExtra("data", goodBeans);
						// The order number goes along so that payment applies to this existing
						// order.
						intent.putExtra("orderNO", item.getOrderNO());
						context.startActivity(intent);
					}
				}
			});
		}else if ("2".equals(bean.getOrderState())) {
			vh.tv_order_item_cancel.setVisibility(View.GONE);
			// The text means "Confirm receipt". Only this pay button gets a listener, because
			// cancel is hidden.
			vh.tv_order_item_pay.setText("确认收货");
			vh.tv_order_item_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirm(position);
				}
			});
		}else if ("3".equals(bean.getOrderState())) {
			vh.tv_order_item_cancel.setVisibility(View.GONE);
			// The text means "Buy again".
			vh.tv_order_item_pay.setText("再次购买");
			vh.tv_order_item_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This is the same copy as the pay button makes, but no orderNO extra is
					// added, so OrderClearUI gets only the goods.
					ArrayList<DepthGoodBean> goodBeans = new ArrayList<DepthGoodBean>();
					OrderListBean item = getItem(position);
					if (item!=null) {
						List<OrderDataBean> orderDataBeans = item.getList();
						for (int i = 0; i < orderDataBeans.size(); i++) {
							DepthGoodBean depthGoodBean = new DepthGoodBean();
							String count = item.getList().get(i).getDepthCount();
							String image = item.getList().get(i).getDepthImageMin();
							String price = item.getList().get(i).getDepthPrice();
							String depthID = item.getList().get(i).getDepthID();
							String title = item.getList().get(i).getDepthTitle();
							depthGoodBean.setDepthCount(count);
							depthGoodBean.setDepthImg(image);
							depthGoodBean.setDepthPrice(price);
							depthGoodBean.setDepthID(depthID);
							depthGoodBean.setDepthTitle(title);
							goodBeans.add(depthGoodBean);
						}
						Intent intent = new Intent(context,OrderClearUI.class);
						intent.putExtra("data", goodBeans);
						context.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so each recycled row can be bound without lookups.
	 */
	private static class ViewHolder {
		public TextView tv_order_item_time;
		public TextView tv_order_item_order;
		public MyListView mlv_order_item;
		public TextView tv_order_item_num;
		public TextView tv_order_item_price;
		public TextView tv_order_item_cancel;
		public TextView tv_order_item_pay;
	}
	/**
	 * Asks the server to delete the order at pos and removes it from the list on success. If there
	 * is no network, it only shows a toast asking the user to check the connection, and no request
	 * is sent.
	 */
	private void delete(final int pos){
		if (!Utils.getUtils().isNetworkConnected(context)) {
			Toast.makeText(context, "请检查网络连接是否正常",
					Toast.LENGTH_LONG).show();
		} else {
			RequestParams params = new RequestParams();
			// The getC value is sent as body parameter "c", beside the order number.
			params.addBodyParameter("c", application.getC());
			// The order is taken now and removed as itself when the reply comes, as the list may
			// have changed by then.
			final OrderListBean item = getItem(pos);
			params.addBodyParameter("orderNo", item.getOrderNO());
			// The endpoint is the host address string resource followed by the del_order path
			// resource.
			String url = context
					.getResources()
					.getString(R.string.service_host_address)
					.concat(context.getString(R.string.del_order));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {}
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e(responseInfo.result);
							// The reply text is parsed as a BaseBean, and its isSuccess decides
							// whether the row is removed or the server's error message is shown.
							BaseBean baseBean = JSONObject.parseObject(responseInfo.result,BaseBean.class);
							if (baseBean.isSuccess()) {
								// remove(Object) drops the first element equal to the captured
								// bean. If the list no longer holds it, nothing changes.
								list.remove(item);
								notifyDataSetChanged();
							}else {
								Toast.makeText(context, baseBean.getErrorMsg(), Toast.LENGTH_LONG).show();
							}
							// The dialog is dismissed after any parsed reply, success or not.
							Utils.getUtils().dismissDialog();
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							// A transport failure only shows a "connecting to server failed"
							// toast.
							Toast.makeText(context, "连接服务器失败", Toast.LENGTH_LONG)
									.show();
						}
					});
		}
	}
	/**
	 * Follows the same flow as delete but posts to the finish_order path. The bean is captured at
	 * call time for the same reason as in delete, and on success the confirmed order is removed
	 * from this list.
	 */
	private void confirm(final int pos){
		if (!Utils.getUtils().isNetworkConnected(context)) {
			Toast.makeText(context, "请检查网络连接是否正常",
					Toast.LENGTH_LONG).show();
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("c", application.getC());
			final OrderListBean item = getItem(pos);
			params.addBodyParameter("orderNo", item.getOrderNO());
			String url = context
					.getResources()
					.getString(R.string.service_host_address)
					.concat(context.getString(R.string.finish_order));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {}
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e(responseInfo.result);
							BaseBean baseBean = JSONObject.parseObject(responseInfo.result,BaseBean.class);
							if (baseBean.isSuccess()) {
								list.remove(item);
								notifyDataSetChanged();
							}else {
								Toast.makeText(context, baseBean.getErrorMsg(), Toast.LENGTH_LONG).show();
							}
							Utils.getUtils().dismissDialog();
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(context, "连接服务器失败", Toast.LENGTH_LONG)
									.show();
						}
					});
		}
	}

}
