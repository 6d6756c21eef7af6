/*
 * Shows one level of an address picker (provinces, cities or districts), with each row showing a
 * PrioviceBean's area name. Each setter stores its list and switches tag to that level, so the
 * last setter called decides which list getCount and getView read. The other lists are kept and
 * are still returned by their getters. For example, calling setProvinces and then setCity shows
 * cities, while getProvinces still returns the provinces.
 */
package com.global.times.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.PrioviceBean;

import java.util.ArrayList;

public class ProvincesAdapter extends CommentAdapter {

	// Which list is shown: 1 = provinces, 2 = cities, 3 = districts
	private int tag = 0;
	private ArrayList<PrioviceBean> provinces;
	private ArrayList<PrioviceBean> city;
	private ArrayList<PrioviceBean> qu;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Context context;

	public ProvincesAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<PrioviceBean> getProvinces() {
		return provinces;
	}

	public void setProvinces(ArrayList<PrioviceBean> provinces) {
		this.provinces = provinces;
		tag = 1;
		notifyDataSetChanged();
	}

	public ArrayList<PrioviceBean> getCity() {
		return city;
	}

	public void setCity(ArrayList<PrioviceBean> city) {
		this.city = city;
		tag = 2;
		notifyDataSetChanged();
	}

	public ArrayList<PrioviceBean> getQu() {
		return qu;
	}

	public void setQu(ArrayList<PrioviceBean> qu) {
		this.qu = qu;
		tag = 3;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before any setter runs tag is 0, and the count is 0; a null active list also gives 0.
		int i = 0;
		if (tag == 1) {
			if (provinces != null) {
				i = provinces.size();
			}
		} else if (tag == 2) {
			if (city != null) {
				i = city.size();
			}
		} else if (tag == 3) {
			if (qu != null) {
				i = qu.size();
			}
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers look up the picked entry through the getters using the
		// clicked position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.provice_textview, null);
		}
		TextView tv_province = getAdapterView(convertView, R.id.tv_province);
		// getView is only asked for positions below getCount, which is 0 for a null active list,
		// so the list read here is non-null.
		if (tag == 1) {
			tv_province.setText(provinces.get(position).getAreaName());
		} else if (tag == 2) {
			tv_province.setText(city.get(position).getAreaName());
		} else if (tag == 3) {
			tv_province.setText(qu.get(position).getAreaName());
		}
		return convertView;
	}

}
