/*
 * Shows the web page whose address arrives in the "url" intent extra, inside a WebView under the
 * fixed title 广告.
 */
package com.global.times.ui.news;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.global.times.R;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 广告页
 * 
 */
@ContentView(R.layout.ad)
public class AdUI extends BaseUI {
	@ViewInject(R.id.wv_ad)
	private WebView wv_ad;
	private String url;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("广告");
		url = getIntent().getStringExtra("url");
		WebSettings webSettings = wv_ad.getSettings();
		// SINGLE_COLUMN makes the WebView lay page content out in one column to fit the screen
		// width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_ad.loadUrl(url);
	}

	@Override
	protected void prepareData() {

	}

}
