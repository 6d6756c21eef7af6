/*
 * Hosts four child activities (news, image sets, depth and subscribe screens) in a TabHost and
 * switches between them with four radio buttons rather than the tab indicators. onCreate wires the
 * buttons and registers tabs tagged "tab1" to "tab4"; onClick unchecks the other buttons and
 * selects the matching tag. The static subscribeEnum is checked on every resume, and BACK forces
 * the fourth tab. Umeng analytics calls are paired in onResume and onPause.
 */
package com.global.times.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.global.times.MyApplication;
import com.global.times.R;
import com.global.times.enums.SubscribeEnum;
import com.global.times.ui.depth.DepthUI;
import com.global.times.ui.images.ImagesUI;
import com.global.times.ui.news.NewsUI;
import com.global.times.ui.subscribe.SubscribeUI;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

public class TabUI extends TabActivity implements View.OnClickListener {

	private TabHost tabHost;
	private RadioButton rb_tab_1, rb_tab_2, rb_tab_3, rb_tab_4;
	/**
	 * Static, so it keeps its value across instances of this activity; onResume acts only on BACK
	 * and never resets it.
	 */
	public static SubscribeEnum subscribeEnum = SubscribeEnum.MY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab);
		ViewUtils.inject(this);
		((MyApplication) getApplication()).getListBaseUI().add(this);
		rb_tab_1 = (RadioButton) findViewById(R.id.rb_tab_1);
		rb_tab_1.setOnClickListener(this);
		rb_tab_1.setText("资讯");
		rb_tab_2 = (RadioButton) findViewById(R.id.rb_tab_2);
		rb_tab_2.setOnClickListener(this);
		rb_tab_2.setText("图集");
		rb_tab_3 = (RadioButton) findViewById(R.id.rb_tab_3);
		rb_tab_3.setOnClickListener(this);
		rb_tab_3.setText("深度");
		rb_tab_4 = (RadioButton) findViewById(R.id.rb_tab_4);
		rb_tab_4.setOnClickListener(this);
		rb_tab_4.setText("订阅");
		// The tags "tab1" to "tab4" given here must match the tags that onClick and onResume pass
		// to setCurrentTabByTag.
		tabHost = getTabHost();
		TabHost.TabSpec spec;
		Intent intent;
		intent = new Intent().setClass(this, NewsUI.class);
		spec = tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, ImagesUI.class);
		spec = tabHost.newTabSpec("tab2").setIndicator("tab2").setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, DepthUI.class);
		spec = tabHost.newTabSpec("tab3").setIndicator("tab3").setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, SubscribeUI.class);
		spec = tabHost.newTabSpec("tab4").setIndicator("tab4").setContent(intent);
		tabHost.addTab(spec);
	}

	@Override
	public void onClick(View v) {
		// Unchecks each button other than the clicked one, so at most one stays checked; the
		// clicked button's own state is left as the click set it.
		if (v.getId() != R.id.rb_tab_1)
			rb_tab_1.setChecked(false);
		if (v.getId() != R.id.rb_tab_2)
			rb_tab_2.setChecked(false);
		if (v.getId() != R.id.rb_tab_3)
			rb_tab_3.setChecked(false);
		if (v.getId() != R.id.rb_tab_4)
			rb_tab_4.setChecked(false);
		// A click from any view other than the four buttons changes no tab.
		switch (v.getId()) {
		case R.id.rb_tab_1:
			tabHost.setCurrentTabByTag("tab1");
			break;
		case R.id.rb_tab_2:
			tabHost.setCurrentTabByTag("tab2");
			break;
		case R.id.rb_tab_3:
			tabHost.setCurrentTabByTag("tab3");
			break;
		case R.id.rb_tab_4:
			tabHost.setCurrentTabByTag("tab4");
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks the fourth button and unchecks the rest so the buttons match the forced "tab4"
		// selection.
		if (subscribeEnum == SubscribeEnum.BACK) {
			rb_tab_1.setChecked(false);
			rb_tab_2.setChecked(false);
			rb_tab_3.setChecked(false);
			rb_tab_4.setChecked(true);
			tabHost.setCurrentTabByTag("tab4");
		}
		// Reports the resume to Umeng analytics; onPause reports the matching pause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
