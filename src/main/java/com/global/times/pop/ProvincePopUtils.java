/*
 * Drop-down list popup that stands alone instead of extending CommentPopUtils and sizes its window
 * to wrap its content. Callers pass the provinces, city and qu lists through the setters. Each
 * setter stores its list here and passes it to ProvincesAdapter, and each getter returns the
 * stored list. A row click closes the popup, then passes the event to the listener from
 * setItemClickListener.
 */
package com.global.times.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.global.times.R;
import com.global.times.adapter.ProvincesAdapter;
import com.global.times.beans.PrioviceBean;

import java.util.ArrayList;

public class ProvincePopUtils {
	private View v;
	private PopupWindow popupWindow;
	private ProvincesAdapter provincesAdapter;
	private ArrayList<PrioviceBean> city;
	private ArrayList<PrioviceBean> qu;
	private ArrayList<PrioviceBean> provinces;
	private ListView lv_province_pop;
	protected AdapterView.OnItemClickListener itemClickListener;

	public ProvincePopUtils(View v, Context context, int layout) {
		this.v = v;
		View view = LayoutInflater.from(context).inflate(layout, null);
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// initLayout creates provincesAdapter here, so the setters can use it from the moment the
		// constructor returns.
		initLayout(view, context);
	}

	public ArrayList<PrioviceBean> getProvinces() {
		return provinces;
	}
	public void setProvinces(ArrayList<PrioviceBean> provinces) {
		this.provinces = provinces;
		provincesAdapter.setProvinces(provinces);
	}
	public ArrayList<PrioviceBean> getCity() {
		return city;
	}

	public void setCity(ArrayList<PrioviceBean> city) {
		this.city = city;
		provincesAdapter.setCity(city);
	}

	public ArrayList<PrioviceBean> getQu() {
		return qu;
	}

	public void setQu(ArrayList<PrioviceBean> qu) {
		this.qu = qu;
		provincesAdapter.setQu(qu);
	}

	public void initLayout(View v, Context context) {
		lv_province_pop = (ListView) v.findViewById(R.id.lv_province_pop);
		lv_province_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The window closes for every row click, even when no listener is set.
				popupWindow.dismiss();
				if (itemClickListener != null) {
					itemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});

		provincesAdapter = new ProvincesAdapter(context);

		lv_province_pop.setAdapter(provincesAdapter);
	}

	/**
	 * The popup is anchored below the view passed in, so one instance can drop down under
	 * different views.
	 */
	public void showAsDropDown(View v) {
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(v);
		popupWindow.update();
	}

	public AdapterView.OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(
			AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

}
