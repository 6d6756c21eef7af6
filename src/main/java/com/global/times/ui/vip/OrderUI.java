/*
 * Hosts three OrderFragment tabs (all orders, awaiting payment, awaiting delivery) in rl_order and
 * switches between them with three radio buttons. prepareData builds the fragments and wires the
 * buttons, then opens the tab named by the integer "state" extra.
 */
package com.global.times.ui.vip;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;

import com.global.times.R;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.order)
public class OrderUI extends BaseUI {

	private FragmentManager fm;

	/**
	 * Indexed 0 to 2 in the same order as rb_order and the OrderFragment type values.
	 */
	private Fragment[] fragments;

	private RadioButton[] rb_order;

	@ViewInject(R.id.rb_order_all)
	private RadioButton rb_order_all;

	@ViewInject(R.id.rb_order_buy)
	private RadioButton rb_order_buy;

	@ViewInject(R.id.rb_order_goods)
	private RadioButton rb_order_goods;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("我的订单");
		setRightLoginVisibility();
		setRightSearchVisibility();
	}

	@Override
	protected void prepareData() {
		OrderFragment allFragment = new OrderFragment(0);
		OrderFragment buyFragment = new OrderFragment(1);
		OrderFragment goodsFragment = new OrderFragment(2);
		fragments = new Fragment[] { allFragment, buyFragment, goodsFragment };
		rb_order_all.setOnClickListener(onClick);
		rb_order_buy.setOnClickListener(onClick);
		rb_order_goods.setOnClickListener(onClick);
		rb_order = new RadioButton[] { rb_order_all, rb_order_buy, rb_order_goods };
		fm = getSupportFragmentManager();
		// Tab 0 is committed first so the container holds a list even when the state extra is
		// missing.
		fm.beginTransaction().replace(R.id.rl_order, fragments[0]).commit();
		// The state value is used directly as an index into rb_order and fragments, so 0, 1 and 2
		// select the three tabs.
		int idx = getIntent().getIntExtra("state", -1);
		if (idx == -1) {
			makeText("缺少参数 state");
		} else {
			// setChecked does not fire the click listener, so the matching fragment is swapped in
			// by the transaction that follows.
			rb_order[idx].setChecked(true);
			fm.beginTransaction().replace(R.id.rl_order, fragments[idx]).commit();
		}
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The same three fragment instances built in prepareData are swapped in and out; no
			// new fragment is created on a click.
			switch (v.getId()) {
			case R.id.rb_order_all:
				fm.beginTransaction().replace(R.id.rl_order, fragments[0]).commit();
				break;
			case R.id.rb_order_buy:
				fm.beginTransaction().replace(R.id.rl_order, fragments[1]).commit();
				break;
			case R.id.rb_order_goods:
				fm.beginTransaction().replace(R.id.rl_order, fragments[2]).commit();
				break;
			}
		}
	};

}
