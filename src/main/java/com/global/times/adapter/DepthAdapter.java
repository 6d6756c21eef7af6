/*
 * Lists DepthListBean rows, each with a small picture, a price and a title. setList replaces the
 * held list and addList appends a page to it, and each is followed by a refresh; pictures load
 * through one BitmapHelp built per adapter.
 */
package com.global.times.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.DepthListBean;
import com.ixnovio.utils.BitmapHelp;

import java.util.List;

/**
 * 类名称：DepthAdapter
 * 类描述：深度列表：图片、标题和价格
 */
public class DepthAdapter extends CommentAdapter {
	private List<DepthListBean> list;
	private LayoutInflater inflater;
	private BitmapHelp bh;

	public DepthAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// The same drawable serves as both the loading picture and the failed picture.
		bh = initBitmapUtils(context, R.drawable.depth_item, R.drawable.depth_item);
	}

	/**
	 * Appends into the list last given to setList, so setList must come first with a list that
	 * accepts addAll; the caller's list object itself grows.
	 */
	public void addList(List<DepthListBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void setList(List<DepthListBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public DepthListBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.depth_item_collect, null);
		}
		ImageView iv_depth_item_dep = getAdapterView(convertView, R.id.iv_depth_item_dep);
		TextView tv_depth_item_price = getAdapterView(convertView, R.id.tv_depth_item_price);
		TextView tv_depth_item_name = getAdapterView(convertView, R.id.tv_depth_item_name);
		DepthListBean bean = getItem(position);
		bh.display(iv_depth_item_dep, bean.getDepthImageMin());
		// The price string is shown as it is after the yuan sign, so "12.5" becomes "￥12.5".
		tv_depth_item_price.setText("￥" + bean.getDepthPrice());
		tv_depth_item_name.setText(bean.getDepthTitle());
		return convertView;
	}

}
