/*
 * Lists the goods inside one order and serves as the nested list of an OrderAdapter row. Each row
 * shows the goods' small image, the title and a status label taken from the single orderState
 * shared by all rows. setOrderState does not trigger a redraw, so it must be called before
 * setList, whose notifyDataSetChanged makes the rows read the state.
 */
package com.global.times.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.OrderDataBean;
import com.ixnovio.utils.BitmapHelp;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<OrderDataBean> list;
	private BitmapHelp bitmapHelp;
	private String orderState;

	public OrderListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		bitmapHelp = new BitmapHelp(context);
		// The launcher icon is shown while an image loads and if loading fails.
		bitmapHelp.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapHelp.configDefaultLoadingImage(R.drawable.ic_launcher);
	}

	public void setList(List<OrderDataBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * setList must have been given a non-null list first, or this throws NullPointerException.
	 */
	public void addList(List<OrderDataBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void setOrderState(String orderState) {
		// The state is stored without notifying, so the new value shows only after the next
		// redraw.
		this.orderState = orderState;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A holder is built once per inflated row and reused through the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_list_item, null);
			vh = new ViewHolder();
			vh.iv_order_list_item = (ImageView) convertView
					.findViewById(R.id.iv_order_list_item);
			vh.tv_order_list_item_title = (TextView) convertView
					.findViewById(R.id.tv_order_list_item_title);
			vh.tv_order_list_item_state = (TextView) convertView
					.findViewById(R.id.tv_order_list_item_state);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		OrderDataBean orderDataBean = getItem(position);
		bitmapHelp.display(vh.iv_order_list_item,
				orderDataBean.getDepthImageMin());
		vh.tv_order_list_item_title.setText(orderDataBean.getDepthTitle());
		// The labels mean "awaiting payment", "awaiting receipt" and "trade complete". For any
		// other state, including null, this code does not set the label.
		if ("1".equals(orderState)) {
			vh.tv_order_list_item_state.setText("待支付");
		}else if ("2".equals(orderState)) {
			vh.tv_order_list_item_state.setText("待收货");
		}else if ("3".equals(orderState)) {
			vh.tv_order_list_item_state.setText("交易成功");
		}
		return convertView;
	}

	private static class ViewHolder {
		public ImageView iv_order_list_item;
		public TextView tv_order_list_item_title;
		public TextView tv_order_list_item_state;
	}

}
