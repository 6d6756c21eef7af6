/*
 * Adds only getCategory and setCategory, which pass straight to getCategories and setCategories;
 * rows and data handling are inherited unchanged.
 */
package com.global.times.adapter;

import android.content.Context;

import com.global.times.beans.CategoryBean;

import java.util.ArrayList;

/**
 * 类名称：ThemeAdapter
 * 类描述：添加订阅页的专题/频道列表；与订阅列表同样的数据和行，只是存取方法名不同
 */
public class ThemeAdapter extends SubscribeFragmentAdapter {

	public ThemeAdapter(Context context) {
		super(context);
	}

	public ArrayList<CategoryBean> getCategory() {
		return getCategories();
	}

	public void setCategory(ArrayList<CategoryBean> category) {
		setCategories(category);
	}

}
