/*
 * Shares the ad layout with AdUI but takes its title from the "banerTitle" extra and its address
 * from "url". It also enables JavaScript and sets up the page's viewport before loading.
 */
package com.global.times.ui.news;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.global.times.R;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * 网页展示页,标题与地址由启动参数传入
 * 
 */
@ContentView(R.layout.ad)
public class AdUI2 extends BaseUI {
	@ViewInject(R.id.wv_ad)
	private WebView wv_ad;
	
	private String url;
	String title;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		
		// The key must match the caller's spelling exactly, or the title comes back null.
		title = getIntent().getStringExtra("banerTitle");
		
		setTitle(title);
		
		url = getIntent().getStringExtra("url");
		WebSettings webSettings = wv_ad.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Combined with setUseWideViewPort, overview mode zooms the page out so its full width
		// fits the screen.
		webSettings.setLoadWithOverviewMode(true); 
		webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true); 

		wv_ad.loadUrl(url);
	}

	@Override
	protected void prepareData() {

	}

}
