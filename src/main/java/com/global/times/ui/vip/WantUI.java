/*
 * Shows the exchange screen with its title set; it loads no data, and back simply closes it.
 */
package com.global.times.ui.vip;

import com.global.times.R;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 我要兑换
 */
@ContentView(R.layout.want)
public class WantUI extends BaseUI {

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("我要兑换");
	}

	@Override
	protected void prepareData() {
	}
}
