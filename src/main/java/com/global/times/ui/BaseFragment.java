/*
 * onCreateView runs a fixed order. The subclass builds the layout and assigns view; xUtils and
 * CheckBoxUtils then inject fields from it, and the application is taken from the host activity.
 * Finally setControlBasis and prepareData run, and view is returned.
 */
package com.global.times.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.global.times.MyApplication;
import com.ixnovio.utils.CheckBoxUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * 
 * 类名称：BaseFragment
 * 类描述：Fragment基类，与BaseUI相同的流程：加载布局、注入控件、设置控件、准备数据
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * 本页的根布局，由loadViewLayout赋值
	 */
	protected View view;
	protected MyApplication application;
	protected LayoutInflater inflater;

	public BaseFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// A subclass that does not assign view here leaves injection, and the view returned,
		// without a layout.
		loadViewLayout(inflater, container);
		// Injection runs after the layout is loaded and before setControlBasis uses the views.
		ViewUtils.inject(this, view);
		CheckBoxUtils.inject(this, view);
		application = (MyApplication) getActivity().getApplication();
		setControlBasis();
		prepareData();
		return view;
	}

	/**
	 * 加载布局，给view赋值
	 */
	protected abstract void loadViewLayout(LayoutInflater inflater, ViewGroup container);

	/**
	 * 设置需要控件
	 */
	protected abstract void setControlBasis();

	/**
	 * 准备数据
	 */
	protected abstract void prepareData();

	/**
	 * 在本页布局中查找控件
	 */
	protected View findViewById(int id) {
		return view.findViewById(id);
	}

	/**
	 * 信息显示
	 * 
	 * @param content
	 */
	protected void makeText(String content) {
		// Uses getActivity, so this must only be called while the fragment is attached.
		Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
	}

}
