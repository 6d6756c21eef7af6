/*
 * Adapter whose rows come from a category list given to setCategories. That method stores the list
 * and triggers a refresh, and until it is called the count is zero.
 */
package com.global.times.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.CategoryBean;

import java.util.ArrayList;

/**
 * Shows one category name per row. getItem and getItemId return placeholders, so callers must read
 * getCategories directly.
 */
public class SubscribeFragmentAdapter extends CommentAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CategoryBean> categories;

	public SubscribeFragmentAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<CategoryBean> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<CategoryBean> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subscribe_subscribe_item, null);
		}
		TextView tv_subscribe_item = getAdapterView(convertView, R.id.tv_subscribe_item_subscribe);
		// A recycled row is reused as is, and its only text is replaced on every bind, so no name
		// from an earlier category can remain.
		tv_subscribe_item.setText(categories.get(position).getTypeName());
		return convertView;
	}

}
