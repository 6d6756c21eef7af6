/*
 * Lists the goods about to be paid for, one row per DepthGoodBean given through setGoodsBean. Each
 * row shows the image, title, unit price, count and a line total. getView reads each bean straight
 * from goodsBean, multiplies price by count and formats the result to two decimals. getItem and
 * getItemId return fixed values, so callers read the held goods back through getGoodsBean.
 */
package com.global.times.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.DepthGoodBean;
import com.ixnovio.utils.BitmapHelp;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderClearAdapter extends CommentAdapter {

	private Context context;
	private BitmapHelp bh;
	private LayoutInflater inflater;
	private ArrayList<DepthGoodBean> goodsBean;

	public OrderClearAdapter(Context context) {
		this.context = context;
		// The image loader is set up by the inherited initBitmapUtils, with depth_item passed for
		// both drawable arguments.
		bh = initBitmapUtils(context, R.drawable.depth_item,
				R.drawable.depth_item);
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<DepthGoodBean> getGoodsBean() {
		return goodsBean;
	}

	public void setGoodsBean(ArrayList<DepthGoodBean> goodsBean) {
		this.goodsBean = goodsBean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
		return goodsBean == null ? 0 : goodsBean.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are fetched on every bind with the inherited getAdapterView, since this adapter
		// keeps no holder of its own.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_clear_item, null);
		}
		ImageView iv_order_clear_item_img = getAdapterView(convertView,
				R.id.iv_order_clear_item_img);
		TextView tv_order_clear_item_title = getAdapterView(convertView,
				R.id.tv_order_clear_item_title);
		TextView tv_order_clear_item_all_privce = getAdapterView(convertView,
				R.id.tv_order_clear_item_all_privce);
		TextView tv_order_clear_item_num = getAdapterView(convertView,
				R.id.tv_order_clear_item_num);
		TextView tv_order_clear_item_num_2 = getAdapterView(convertView,
				R.id.tv_order_clear_item_num_2);
		TextView tv_order_clear_item_price = getAdapterView(convertView,
				R.id.tv_order_clear_item_price);
		bh.display(iv_order_clear_item_img, goodsBean.get(position)
				.getDepthImg());
		tv_order_clear_item_title.setText(goodsBean.get(position)
				.getDepthTitle());
		tv_order_clear_item_price.setText("￥"
				+ goodsBean.get(position).getDepthPrice() + "");
		tv_order_clear_item_num.setText("X"
				+ goodsBean.get(position).getDepthCount());
		// The text reads "total N items", where N is the count string.
		tv_order_clear_item_num_2.setText("共"
				+ goodsBean.get(position).getDepthCount()+"件");
		// Price must parse as a double and count as an int, or NumberFormatException is thrown.
		// For example, price "12.5" and count "3" give 37.5, which shows as "￥37.50".
		double price = Double.parseDouble(goodsBean.get(position).getDepthPrice());
		double allPrice = price * Integer.parseInt(goodsBean.get(position).getDepthCount());
		String format = new DecimalFormat("#.00").format(allPrice);
		// Totals below 1 take "0.00", because "#.00" turns 0.5 into ".50" with no leading zero.
		if (allPrice<1) {
			tv_order_clear_item_all_privce.setText("￥" +  new DecimalFormat("0.00").format(allPrice));
		}else {
			tv_order_clear_item_all_privce.setText("￥" + format);
		}
		return convertView;
	}

}
