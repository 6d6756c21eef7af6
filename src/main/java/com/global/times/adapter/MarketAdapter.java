/*
 * Binds a list of MarketListBean rows to a list view: each row shows name, work and remark text
 * plus a logo image loaded through a BitmapHelp built with the market default drawable. The list
 * is set or extended from outside, and each change calls notifyDataSetChanged so the view redraws.
 */
package com.global.times.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.MarketListBean;
import com.ixnovio.utils.BitmapHelp;

import java.util.List;

/**
 * 类名称：MarketAdapter
 * 类描述：行情适配器
 */
public class MarketAdapter extends CommentAdapter{
	private Context context;
	private LayoutInflater inflater;
	private BitmapHelp bh;
	private List<MarketListBean> maketLists;
	
	
	public MarketAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// One image helper is made per adapter and reused for every row's logo.
		this.bh = initBitmapUtils(context, R.drawable.maket_default, R.drawable.maket_default);
	}
	
	public List<MarketListBean> getMaketLists() {
		return maketLists;
	}

	/**
	 * Keeps the caller's list reference, not a copy; a null list makes getCount return 0.
	 */
	public void setMaketLists(List<MarketListBean> maketLists) {
		this.maketLists = maketLists;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Needs an earlier setMaketLists call with a non-null list. It appends into that same list
	 * object, so the caller's list grows too.
	 */
	public void addMaketLists(List<MarketListBean> maketLists) {
		this.maketLists.addAll(maketLists);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return maketLists == null ? 0 : maketLists.size();
	}

	/**
	 * Rows expose no item object or id; callers read row data through getMaketLists().
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Inflates only when no recycled row is given; on a recycled row all three texts and the
		// image are set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.maket_fragment_item, null);
		}
		TextView tv_maket_fragment_item_title = getAdapterView(
				convertView, R.id.tv_maket_fragment_item_title);
		TextView tv_maket_fragment_item_hangye = getAdapterView(
				convertView, R.id.tv_maket_fragment_item_hangye);
		TextView tv_maket_fragment_item_content = getAdapterView(
				convertView, R.id.tv_maket_fragment_item_content);
		ImageView iv_maket_fragment_item_icon = getAdapterView(
				convertView, R.id.iv_maket_fragment_item_icon);

		tv_maket_fragment_item_title.setText(maketLists.get(position).getLolName());
		tv_maket_fragment_item_hangye.setText(maketLists.get(position).getLolWork());
		tv_maket_fragment_item_content.setText(maketLists.get(position).getLolRemark());
		
		bh.display(iv_maket_fragment_item_icon, maketLists.get(position).getLolLogo());
		return convertView;
	}
}
