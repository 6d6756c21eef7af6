/*
 * Base activity for the app's screens. onCreate injects views, registers the activity in the
 * application's shared screen list and calls setControlBasis. It then wires an optional back view
 * and calls prepareData, so subclasses can use injected views in both hooks. The back view and the
 * hardware back key both go to the subclass's back(). Resume and pause are reported to
 * MobclickAgent, and helpers show optional title-bar views when the layout contains them.
 */
package com.global.times.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.global.times.MyApplication;
import com.global.times.R;
import com.global.times.ui.login.LoginUI;
import com.global.times.ui.vip.VIPUI;
import com.lidroid.xutils.ViewUtils;
import com.ixnovio.utils.CheckBoxUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 类名称：BaseUI
 */
public abstract class BaseUI extends FragmentActivity {
    protected MyApplication application;
    /**
     * 上次按返回键的时间，用于判断是否退出程序
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewUtils.inject applies the subclass's @ContentView layout and fills its @ViewInject
        // fields. It must run before findViewById and the hooks below, or they would find no
        // views.
        ViewUtils.inject(this);
        CheckBoxUtils.inject(this);
        application = (MyApplication) getApplication();
        // Screens are added here and removed in onDestroy; exit() finishes them all and clears the list.
        application.getListBaseUI().add(this);
        setControlBasis();
        // A layout without a view of this id gets no back handler, and the null check keeps that
        // case from failing.
        ImageView back = (ImageView) findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }
        // prepareData runs after setControlBasis, so it can rely on whatever setControlBasis
        // configured.
        prepareData();
    }

    /**
     * 设置需要控件
     */
    protected abstract void setControlBasis();

    /**
     * 准备数据
     */
    protected abstract void prepareData();

    /**
     * 返回上一个页面
     */
    protected abstract void back();

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.getListBaseUI().remove(this);
    }

    /**
     * 退出程序
     * 
     */
    protected void exit() {
        // Two presses within 2000 ms finish every registered screen. For example, presses at 10000
        // and 11500 ms differ by 1500, so the second press exits. A first press compares against
        // an exitTime of 0, so it only shows the toast and records the time.
        if ((System.currentTimeMillis() - exitTime) <= 2000) {
            // finish() does not run onDestroy right away, so the list does not shrink while this
            // loop walks it. The list is then cleared in one step.
            for (int i = 0; i < application.getListBaseUI().size(); i++) {
                application.getListBaseUI().get(i).finish();
            }
            application.getListBaseUI().clear();
        } else {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        }
    }

    /**
     * 设置title
     * 
     * @param text
     */
    protected void setTitle(String text) {
        TextView tv_title = (TextView) findViewById(R.id.title);
        if (tv_title != null) {
            tv_title.setText(text);
        }
    }

    /**
     * 显示左边按钮，根据用户是否登录 跳转登录或会员界面
     */
    protected void setLeftLoginVisibility() {
        ImageView iv_login_left = (ImageView) findViewById(R.id.iv_login_left);
        if (iv_login_left != null) {
            iv_login_left.setVisibility(View.VISIBLE);
            iv_login_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty string from getC() opens LoginUI, and any other value opens VIPUI.
                    // A null value also opens VIPUI, because "".equals(null) is false.
                    if ("".equals(application.getC())) {
                        Intent intent = new Intent(BaseUI.this, LoginUI.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(BaseUI.this, VIPUI.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 显示右边按钮，根据用户是否登录 跳转登录或会员界面
     */
    protected void setRightLoginVisibility() {
        ImageView iv_login_right = (ImageView) findViewById(R.id.iv_login_right);
        if (iv_login_right != null) {
            iv_login_right.setVisibility(View.VISIBLE);
            iv_login_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("".equals(application.getC())) {
                        Intent intent = new Intent(BaseUI.this, LoginUI.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(BaseUI.this, VIPUI.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    protected void setRightSearchVisibility() {
        ImageView iv_search_right = (ImageView) findViewById(R.id.iv_search_right);
        if (iv_search_right != null) {
            iv_search_right.setVisibility(View.VISIBLE);
            iv_search_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaseUI.this, SearchUI.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The view is returned so the caller can set its text and click handler. The result is null
     * when the layout has no view with this id.
     */
    protected TextView setRightTextVisibility() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        if (tv_right != null) {
            tv_right.setVisibility(View.VISIBLE);
        }
        return tv_right;
    }

    /**
     * 设置返回键不可见
     */
    protected void setVisibility() {

        ImageView back = (ImageView) findViewById(R.id.back);
        if (back != null) {
            back.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only the key-down back event is consumed and sent to back(). Returning true skips the
        // default handling, so the activity finishes only if back() finishes it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 信息显示
     * 
     * @param content
     */
    protected void makeText(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

}
