/*
 * Shows shopping-cart rows, each with a check box, image, title, price and count, backed by a list
 * of OrderDataBean. Each bean holds its own checked, edit and count state, and every change to
 * that state calls the optional run callback so the owner can recount the selection.
 * notifyDataSetChanged is overridden to call run as well, so loads, edit toggles and removals also
 * trigger a recount. In edit mode a row shows minus and plus buttons. Pressing minus on a count of
 * one sends a delete request, and the row is removed only after the server reports success.
 */
package com.global.times.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.global.times.MyApplication;
import com.global.times.R;
import com.global.times.beans.BaseBean;
import com.global.times.beans.OrderDataBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixnovio.utils.BitmapHelp;
import com.ixnovio.utils.Log;
import com.ixnovio.utils.Utils;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private BitmapHelp bitmapHelp;
	private List<OrderDataBean> list;
	/**
	 * Callback run after any change to checks, counts or the rows themselves; null means nobody
	 * listens.
	 */
	private Runnable run;
	/**
	 * Supplies the request parameter c and the shared HTTP client for cart deletes.
	 */
	private MyApplication application;

	public List<OrderDataBean> getList() {
		return list;
	}

	public ShopAdapter(Context context) {
		this.context = context;
		// The context must be an Activity whose application is MyApplication, or this cast throws
		// ClassCastException.
		application = (MyApplication) ((Activity) context).getApplication();
		inflater = LayoutInflater.from(context);
		bitmapHelp = new BitmapHelp(context);
		// The launcher icon is shown both while an image loads and when it fails.
		bitmapHelp.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapHelp.configDefaultLoadingImage(R.drawable.ic_launcher);
	}

	public void setRun(Runnable run) {
		this.run = run;
	}

	public void setList(List<OrderDataBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list, so setList must already have been called with a list that
	 * accepts additions.
	 */
	public void addList(List<OrderDataBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	// Rows loaded, refreshed, removed or rebound leave the ticks in the beans: count them again.
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (run != null)
			run.run();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public OrderDataBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position, so ids change when rows before it are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_item, null);
			vh = new ViewHolder();
			vh.cb_shop_item = (CheckBox) convertView.findViewById(R.id.cb_shop_item);
			vh.iv_shop_item = (ImageView) convertView.findViewById(R.id.iv_shop_item);
			vh.tv_shop_item_title = (TextView) convertView.findViewById(R.id.tv_shop_item_title);
			vh.tv_shop_item_price = (TextView) convertView.findViewById(R.id.tv_shop_item_price);
			vh.tv_shop_item_num = (TextView) convertView.findViewById(R.id.tv_shop_item_num);
			vh.ll_shop_item_edit = (LinearLayout) convertView.findViewById(R.id.ll_shop_item_edit);
			vh.tv_shop_item_cuts = (TextView) convertView.findViewById(R.id.tv_shop_item_cuts);
			vh.tv_shop_item_num2 = (TextView) convertView.findViewById(R.id.tv_shop_item_num2);
			vh.tv_shop_item_add = (TextView) convertView.findViewById(R.id.tv_shop_item_add);
			vh.iv_shop_item_edit = (ImageView) convertView.findViewById(R.id.iv_shop_item_edit);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final ViewHolder cvh = vh;
		final OrderDataBean bean = getItem(position);
		// a recycled row still carries the listener of its previous item
		vh.cb_shop_item.setOnCheckedChangeListener(null);
		// The old listener was cleared just above, so this setChecked cannot write the new state
		// into the previous item's bean.
		vh.cb_shop_item.setChecked(bean.isCheckd());
		bitmapHelp.display(vh.iv_shop_item, bean.getDepthImageMin());
		vh.tv_shop_item_title.setText(bean.getDepthTitle());
		vh.tv_shop_item_price.setText("￥" + bean.getDepthPrice());
		vh.tv_shop_item_num.setText("X" + bean.getDepthCount());
		// Flips edit mode for this row only and rebuilds every row, and the rebuild also calls run
		// through the overridden notifyDataSetChanged.
		vh.iv_shop_item_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderDataBean orderDataBean = list.get(position);
				boolean edit = orderDataBean.isEdit();
				orderDataBean.setEdit(!edit);
				notifyDataSetChanged();
			}
		});

		vh.cb_shop_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bean.setCheckd(isChecked);
				if (run != null)
					run.run();
			}
		});
		// The plus and minus listeners are set again on each bind, so they always act on this
		// row's bean and holder.
		if (bean.isEdit()) {
			vh.iv_shop_item_edit.setVisibility(View.GONE);
			vh.tv_shop_item_num.setVisibility(View.GONE);
			vh.ll_shop_item_edit.setVisibility(View.VISIBLE);
			vh.tv_shop_item_cuts.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dropping to 0 starts a server delete instead; the count stays until the
					// server reports success and the row is removed.
					int count = Integer.parseInt(bean.getDepthCount()) - 1;
					if (count == 0) {// 删掉该订单条目
						deleteFromCart(getItem(position).getDepthID(), position);
						return;
					}

					// The count is updated in the bean and in both labels without rebuilding the
					// list; for example "3" becomes "2" and the row shows "X2" and "2".
					bean.setDepthCount(String.valueOf(count));
					cvh.tv_shop_item_num.setText("X" + bean.getDepthCount());
					cvh.tv_shop_item_num2.setText(bean.getDepthCount());
					if (run != null)
						run.run();
				}
			});

			vh.tv_shop_item_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// There is no upper limit; "5" becomes "6". A count that is not numeric makes
					// parseInt throw.
					int count = Integer.parseInt(bean.getDepthCount()) + 1;
					bean.setDepthCount(String.valueOf(count));
					cvh.tv_shop_item_num.setText("X" + bean.getDepthCount());
					cvh.tv_shop_item_num2.setText(bean.getDepthCount());
					if (run != null)
						run.run();
				}
			});
		} else {
			vh.iv_shop_item_edit.setVisibility(View.VISIBLE);
			vh.tv_shop_item_num.setVisibility(View.VISIBLE);
			vh.ll_shop_item_edit.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private static class ViewHolder {
		public CheckBox cb_shop_item;
		public ImageView iv_shop_item;
		public TextView tv_shop_item_title;
		public TextView tv_shop_item_price;
		public TextView tv_shop_item_num;
		public ImageView iv_shop_item_edit;
		public LinearLayout ll_shop_item_edit;
		public TextView tv_shop_item_cuts;
		public TextView tv_shop_item_num2;
		public TextView tv_shop_item_add;
	}

	/**
	 * 删除购物车
	 * 
	 * @param depths
	 */
	private void deleteFromCart(String depths, final int pos) {
		// Without a network only a toast is shown, and the count stays at one.
		if (!Utils.getUtils().isNetworkConnected(context)) {// 没网
			Toast.makeText(context, "请检查网络连接是否正常", Toast.LENGTH_LONG).show();
		} else {// 有网
			// The row is taken now and removed as itself, as the list may change before the reply.
			final OrderDataBean item = getItem(pos);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("c", application.getC());
			// The request sends the session value c from the application and the row's depth ID as
			// depths.
			params.addQueryStringParameter("depths", depths);
			String url = context.getResources().getString(R.string.service_host_address)
					.concat(context.getString(R.string.del_car));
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

					// The reply body is parsed as a BaseBean, and its success flag decides between
					// removing the row and showing the server's error message.
					BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if (baseBean.isSuccess()) {
						// Removing by object, not by position, still finds the right row if the
						// list shifted while the request was pending.
						list.remove(item);
						notifyDataSetChanged();
					} else {
						Toast.makeText(context, baseBean.getErrorMsg(), Toast.LENGTH_LONG).show();
					}
					// dismissDialog is called on success, on a server-side error and on connection
					// failure alike.
					Utils.getUtils().dismissDialog();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(context, "连接服务器失败", Toast.LENGTH_LONG).show();
					Utils.getUtils().dismissDialog();
				}
			});
		}
	}
}
