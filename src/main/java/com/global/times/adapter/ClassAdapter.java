/*
 * Shows a list of CategoryBean as rows holding one text each, the category's typeName. setList
 * replaces the list and refreshes the view, and getCount reports zero until a list is set; rows
 * are recycled, and their text view is found through the tag cache of CommentAdapter.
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
 * 类名称：ClassAdapter
 * 类描述：资讯首页下拉筛选的分类网格（国家、频道、主题），每格一个分类名
 */
public class ClassAdapter extends CommentAdapter {
	private LayoutInflater inflater;
	private ArrayList<CategoryBean> list;

	public ClassAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<CategoryBean> getList() {
		return list;
	}

	/**
	 * The list is held, not copied, so later changes to it show only after the next
	 * notifyDataSetChanged.
	 */
	public void setList(ArrayList<CategoryBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CategoryBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.class_adapter_item, null);
		}
		TextView tv_class_adapter_item = getAdapterView(convertView, R.id.tv_class_adapter_item);
		tv_class_adapter_item.setText(list.get(position).getTypeName());
		return convertView;
	}

}
