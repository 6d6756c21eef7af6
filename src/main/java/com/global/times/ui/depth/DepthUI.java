/*
 * Depth tab screen, hosted by TabUI as "tab3". It starts with DepthListFragment in ll_content. The
 * btngrp_report_type radio group swaps it with SurveyListFragment. back() calls BaseUI's exit()
 * rather than finish(), unlike the detail screens.
 */
package com.global.times.ui.depth;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.global.times.R;
import com.global.times.ui.BaseUI;
import com.global.times.ui.depth.fragment.DepthListFragment;
import com.global.times.ui.depth.fragment.SurveyListFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.depth)
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DepthUI extends BaseUI implements RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.btngrp_report_type)
	private RadioGroup btngrp_report_type;

	/**
	 * Only delegates to BaseUI.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void back() {
		exit();
	}

	@Override
	@SuppressLint("NewApi")
	protected void setControlBasis() {
		// Sets up the shared title bar with the app name and shows the login and search controls.
		setVisibility();
		setTitle(getResources().getString(R.string.app_name));
		setLeftLoginVisibility();
		setRightSearchVisibility();
		// Shows the daily list by default before the radio listener is attached.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.ll_content, new DepthListFragment()).commit();
		btngrp_report_type.setOnCheckedChangeListener(this);
	}

	@Override
	protected void prepareData() {

	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkId) {
		// Each check builds a new fragment and replaces ll_content; ids other than the two buttons
		// change nothing.
		switch (checkId) {
		case R.id.btn_report_daily:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.ll_content, new DepthListFragment()).commit();
			break;
		case R.id.btn_report_trap:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.ll_content, new SurveyListFragment())
					.commit();
			break;
		}
	}
}
