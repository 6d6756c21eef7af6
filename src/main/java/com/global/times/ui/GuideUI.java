/*
 * Start screen that reads the "first" flag from SPUtils, with true as the default. When the flag
 * is true, the pager shows GuidePagerAdapter pages and the matching radio button is checked as
 * pages change. Otherwise the screen shows iv_guide and, after 3 seconds, sends message 1, whose
 * handler opens TabUI and finishes this screen.
 */
package com.global.times.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.global.times.R;
import com.global.times.adapter.GuidePagerAdapter;
import com.global.times.utils.SPUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.guide)
public class GuideUI extends BaseUI implements ViewPager.OnPageChangeListener{

    @ViewInject(R.id.rg_guide)
    private RadioGroup rg_guide;
    @ViewInject(R.id.vp_guide)
    private ViewPager vp_guide;
    @ViewInject(R.id.iv_guide)
    private ImageView iv_guide;
    /**
     * Message what 1 is the only message acted on, and it comes from the delayed runnable in
     * setControlBasis.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                Intent intent=new Intent(GuideUI.this, TabUI.class);
                startActivity(intent);
                finish();
            }
            super.handleMessage(msg);
        }
    };
    
    @Override
    protected void back() {
        // Drops the pending splash step, so the tab screen does not open after the user left.
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected void setControlBasis() {
        // The cast expects SPUtils.get to return a Boolean for this key, with true as the default
        // when the key is absent.
        boolean first=(Boolean) SPUtils.get(this, "first", true);
        if(first){
        GuidePagerAdapter adapter=new GuidePagerAdapter(this);
        vp_guide.setAdapter(adapter);
        }else{
            iv_guide.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            }, 3000);
        }
        vp_guide.setOnPageChangeListener(this);
    }

    @Override
    protected void prepareData() {
        
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }
    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 2 check the child button at the same index. Position 3 or higher changes
        // nothing, so the last checked button stays checked.
        if(position<3){
            RadioButton button=(RadioButton)rg_guide.getChildAt(position);
            button.setChecked(true);
        }
    }

}
