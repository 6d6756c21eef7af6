/*
 * Hosts two MaketUnionFragment lists, type "1" and type "0", in one container and swaps between
 * them with a radio group. setControlBasis builds both fragments once and shows the first; each
 * checked change replaces the container's fragment with the matching instance from the list.
 */
package com.global.times.ui.news.union;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.global.times.R;
import com.global.times.ui.BaseUI;
import com.global.times.utils.SPUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@ContentView(R.layout.market_union)
public class MarketUnionUI extends BaseUI implements RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.ll_subscribe_fragmnet)
	private LinearLayout ll_subscribe_fragmnet;
	@ViewInject(R.id.rg_subscribe)
	private RadioGroup rg_subscribe;
	@ViewInject(R.id.rb_subscribe_my)
	private RadioButton rb_subscribe_my;
	@ViewInject(R.id.rb_subscribe_collect)
	private RadioButton rb_subscribe_collect;
	private FragmentManager fm;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void back() {
		finish();

	}

	@Override
	protected void setControlBasis() {
		// Stores true under the "login" key each time the screen is set up.
		SPUtils.put(this, "login", true);
		setRightLoginVisibility();
		setRightSearchVisibility();
		setTitle("订阅");

		MaketUnionFragment maketUnionFragment1 = new MaketUnionFragment("1");
		MaketUnionFragment maketUnionFragment2 = new MaketUnionFragment("0");
		// Index 0 holds type "1" for rb_subscribe_my and index 1 type "0" for
		// rb_subscribe_collect; onCheckedChanged relies on this order.
		fragments.add(maketUnionFragment1);
		fragments.add(maketUnionFragment2);

		// 获取Fragment管理者
		fm = this.getSupportFragmentManager();
		rg_subscribe.setOnCheckedChangeListener(this);
		// The fragment shown at start is the same one the rb_subscribe_my case selects.
		fm.beginTransaction()
				.replace(R.id.ll_subscribe_fragmnet, fragments.get(0)).commit();
	}

	@Override
	protected void prepareData() {
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkID) {
		// Any other checked id leaves the container unchanged; both cases reuse the instances
		// built in setControlBasis.
		switch (checkID) {
		case R.id.rb_subscribe_my:
			fm.beginTransaction()
					.replace(R.id.ll_subscribe_fragmnet, fragments.get(0))
					.commit();
			break;
		case R.id.rb_subscribe_collect:
			fm.beginTransaction()
					.replace(R.id.ll_subscribe_fragmnet, fragments.get(1))
					.commit();
			break;
		}
	}

}
