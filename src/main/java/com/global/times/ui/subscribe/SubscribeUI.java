/*
 * Hosts the subscription and collection fragments, swapping them into one container as the radio
 * group changes. Which tab is checked comes from the static TabUI.subscribeEnum, read on each
 * onResume and written on each tab change. This lets the choice survive leaving and returning to
 * the screen. The two fragment instances are created once and reused on every swap.
 */
package com.global.times.ui.subscribe;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.global.times.R;
import com.global.times.enums.SubscribeEnum;
import com.global.times.ui.BaseUI;
import com.global.times.ui.TabUI;
import com.global.times.ui.subscribe.fragment.CollectFragment;
import com.global.times.ui.subscribe.fragment.SubscribeFragment;
import com.global.times.utils.SPUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 订阅主页面
 *
 */
@ContentView(R.layout.subscribe)
public class SubscribeUI extends BaseUI implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.rg_subscribe)
    private RadioGroup rg_subscribe;
    @ViewInject(R.id.ll_subscribe_fragmnet)
    private LinearLayout ll_subscribe_fragmnet;
    private FragmentManager fm;
    /**
     * Index 0 is the subscription fragment and index 1 the collection fragment; onCheckedChanged
     * depends on this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    @ViewInject(R.id.rb_subscribe_my)
    private RadioButton rb_subscribe_my;
    @ViewInject(R.id.rb_subscribe_collect)
    private RadioButton rb_subscribe_collect;

    @Override
    protected void back() {
        // Back leaves through exit() rather than finish(), unlike the other subscribe screens.
        exit();
    }

    @Override
    protected void setControlBasis() {
        setVisibility();
        // Writes true under the "login" preference key; each tab change writes it again.
        SPUtils.put(this, "login", true);
        setLeftLoginVisibility();
        setRightSearchVisibility();
        setTitle("订阅");
        SubscribeFragment subscribeFragment = new SubscribeFragment();
        CollectFragment collectFragment = new CollectFragment();
        fragments.add(subscribeFragment);
        fragments.add(collectFragment);
        fm = getSupportFragmentManager();
        // No tab is checked here, so no fragment is shown until onResume checks a button.
        rg_subscribe.setOnCheckedChangeListener(this);
    }

    @Override
    protected void prepareData() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checking a button fires onCheckedChanged, which swaps in the fragment. An
        // already-checked button raises no change event, so the current fragment stays.
        switch (TabUI.subscribeEnum) {

            case MY:
                rb_subscribe_my.setChecked(true);
                break;
            case COLLECT:
                rb_subscribe_collect.setChecked(true);
                break;
            case BACK:
                // BACK is turned into COLLECT before checking, so the next resume shows the
                // collection tab the same way.
                TabUI.subscribeEnum = SubscribeEnum.COLLECT;
                rb_subscribe_collect.setChecked(true);

                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_subscribe_my:
                SPUtils.put(this, "login", true);
                TabUI.subscribeEnum = SubscribeEnum.MY;
                // replace swaps out whichever fragment is in the container; commit runs the swap
                // asynchronously.
                fm.beginTransaction().replace(R.id.ll_subscribe_fragmnet, fragments.get(0)).commit();
                break;
            case R.id.rb_subscribe_collect:
                SPUtils.put(this, "login", true);
                TabUI.subscribeEnum = SubscribeEnum.COLLECT;
                fm.beginTransaction().replace(R.id.ll_subscribe_fragmnet, fragments.get(1)).commit();
                break;

            default:
                break;
        }
    }
}
