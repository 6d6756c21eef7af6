/*
 * Confirms a finished payment with a title and an underlined back link that, like the back action,
 * only closes this screen.
 */
package com.global.times.ui.pay;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 支付成功
 */

@ContentView(R.layout.pay_success)
public class PaySuccessUI extends BaseUI {

    @ViewInject(R.id.tv_pay_success_back)
    private TextView tv_pay_success_back;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("支付成功");
        setRightLoginVisibility();
        setRightSearchVisibility();
        // The underline is added to the paint's existing flags, anti-aliasing included.
        tv_pay_success_back.getPaint().setFlags(tv_pay_success_back.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void prepareData() {

    }

    @OnClick(R.id.tv_pay_success_back)
    public void backOnClick(View view){
        // Only this screen is closed; the activities below it on the stack are left as they are.
        finish();
    }
}
