/*
 * Shows CountryBean entries in two row layouts. Entries with type 1 render as a letter header with
 * the English name alone, and all others render as a country row with the English and Chinese
 * names.
 */
package com.global.times.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.CountryBean;

import java.util.ArrayList;

/**
 * 类名称：NationalAdapter
 * 类描述：国别适配器
 */
public class NationalAdapter extends CommentAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CountryBean> list;

	public NationalAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	
	public ArrayList<CountryBean> getList() {
		return list;
	}

	/**
	 * Stores the list reference and redraws; getView assumes the list is non-null whenever
	 * getCount is above zero.
	 */
	public void setList(ArrayList<CountryBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		
		
		
		// A new row is inflated on every call, so a recycled view of the other layout is never
		// reused. For example, a type-2 entry with English "X" and Chinese "Y" shows "X,Y".
		if (list.get(position).getType()==1) {//字母布局
			view = inflater.inflate(R.layout.national_item_1, null);
			TextView tv_nation_item_letter = getAdapterView(view, R.id.tv_nation_item_letter);
			tv_nation_item_letter.setText(list.get(position).getTypeNameEN());
		}else {
			view = inflater.inflate(R.layout.national_item_2, null);
			TextView tv_national_item = getAdapterView(view, R.id.tv_national_item);
			tv_national_item.setText(list.get(position).getTypeNameEN()+","+list.get(position).getTypeNameCN());
		}
		return view;
	}
}
