/*
 * Shows the list of countries and topics the user can subscribe to, and sends a subscription for
 * the tapped row. prepareData fetches the country list, sorts it by English name, inserts one
 * letter row before each first country of a letter from A to Z, and records where those rows sit
 * in map. It then fetches the categories. The radio group switches the single ListView between the
 * country adapter and the theme adapter and sets type to match. onItemClick reads type to decide
 * which adapter's list the tapped position indexes into. The side letter bar uses map to jump the
 * list.
 */
package com.global.times.ui.subscribe;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.NationalAdapter;
import com.global.times.adapter.ThemeAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.CategoryListBean;
import com.global.times.beans.CountryBean;
import com.global.times.ui.BaseUI;
import com.global.times.ui.login.LoginUI;
import com.global.times.views.LetterListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.ixnovio.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 添加订阅界面
 *
 */
@ContentView(R.layout.choice_subrcribe)
public class ChoiceSubscribeUI extends BaseUI implements AdapterView.OnItemClickListener,
        LetterListView.OnTouchingLetterChangedListener, RadioGroup.OnCheckedChangeListener {
    private LetterListView llv_nation_subscribe_item;
    private ListView lv_nation_subscribe_item;
    private TextView tv_overlay;
    private OverlayThread overlayThread;
    private RadioGroup rg_choice_subrcribe;
    private Handler handler = new Handler();
    /**
     * Maps a capital letter to the list index of its inserted letter row; filled in getNet and
     * read in onTouchingLetterChanged. A letter with no country has no entry.
     */
    HashMap<String, Integer> map = new HashMap<String, Integer>();
    /**
     * Last position jumped to by the letter bar; it starts at 0, so an unmatched first touch
     * scrolls to the top.
     */
    private Integer pos = 0;
    public NationalAdapter nationalAdapter;
    private ThemeAdapter themeAdapter;
    /**
     * Sorted countries with the letter rows mixed in. It stays null until the country request
     * succeeds, and the national tab hands it to nationalAdapter again on each switch back.
     */
    List<CountryBean> countries;
    /**
     * Holds both category lists (subjects and business) from a single request; each theme tab
     * picks one of them.
     */
    private CategoryListBean categoryList;
    private int type = 1;// 1为国家2为主题

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("订阅");
        setLeftLoginVisibility();
        setRightSearchVisibility();
        // Views and listeners must exist before prepareData's callbacks fill the adapters.
        initLayout();
    }

    @Override
    protected void prepareData() {
        // Only the country request starts here; the category request is chained from its success
        // callback.
        getNet();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        lv_nation_subscribe_item = (ListView) findViewById(R.id.lv_nation_subscribe_item);
        llv_nation_subscribe_item = (LetterListView) findViewById(R.id.llv_nation_subscribe_item);
        rg_choice_subrcribe = (RadioGroup) findViewById(R.id.rg_choice_subrcribe);
        tv_overlay = (TextView) findViewById(R.id.tv_overlay);
        // The overlay letter stays hidden until the letter bar is touched.
        tv_overlay.setVisibility(View.INVISIBLE);
        // Both adapters are built once and reused; only the country adapter is attached at first,
        // and the theme adapter is attached when a theme tab is checked.
        nationalAdapter = new NationalAdapter(this);
        themeAdapter = new ThemeAdapter(this);
        lv_nation_subscribe_item.setAdapter(nationalAdapter);
        // One shared Runnable instance, so removeCallbacks can cancel a hide that is still
        // pending.
        overlayThread = new OverlayThread();
        lv_nation_subscribe_item.setOnItemClickListener(this);
        llv_nation_subscribe_item.setOnTouchingLetterChangedListener(this);
        rg_choice_subrcribe.setOnCheckedChangeListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // type follows the checked tab, so position indexes the list of whichever adapter is
        // currently attached.
        if (type == 1) {
            subscribe(nationalAdapter.getList().get(position).getTypeID());
        } else if (type == 2) {
            subscribe(themeAdapter.getCategory().get(position).getTypeID());
        }
    }

    // 覆写OnTouchingLetterChangedListener中的方法
    @Override
    public void onTouchingLetterChanged(String letter, MotionEvent event) {
        tv_overlay.setText(letter);
        // A letter with no country keeps the previous pos, so the list stays on the last matched
        // letter's row.
        if (map.get(letter) != null) {
            pos = map.get(letter);
        }
        lv_nation_subscribe_item.setSelection(pos);
        tv_overlay.setVisibility(View.VISIBLE);
        // Cancelling the pending hide before posting a new one restarts the 1500 ms timer on each
        // letter change. The overlay stays visible while the finger moves and disappears 1.5 s
        // after the last change.
        handler.removeCallbacks(overlayThread);
        handler.postDelayed(overlayThread, 1500);

    }

    // 设置提示letter的TextView隐藏
    public class OverlayThread implements Runnable {
        @Override
        public void run() {
            tv_overlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取国家列表
     */
    private void getNet() {
        // Without a connection only a toast is shown, and no list is loaded.
        boolean conn = Utils.getUtils().isNetworkConnected(this);
        if (!conn) {
            Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog stays up through both this request and the chained category request. It
            // is dismissed by getCategory's callbacks or here on error.
            Utils.getUtils().showProgressDialog(this, null);
            String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_allcountrys));
            application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Turns every quote followed by an underscore into a plain quote, so a key
                    // such as "_typeID" becomes "typeID" before fastjson maps it onto the bean.
                    // Values that begin with an underscore lose it too.
                    responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
                    BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
                    if (baseBean.isSuccess()) {
                        countries = JSONArray.parseArray(baseBean.getData(), CountryBean.class);
                        // Sorting by English name comes before the letter rows go in, so each
                        // letter's countries are contiguous and in order.
                        Collections.sort(countries, new Comparator<CountryBean>() {
                            @Override
                            public int compare(CountryBean lhs, CountryBean rhs) {
                                return lhs.getTypeNameEN().compareTo(rhs.getTypeNameEN());// 根据字母排序
                            }
                        });
                        // Codes 65 to 90 are the capital letters A to Z; going in ascending order
                        // means each insert at i shifts only entries at or after i, leaving
                        // earlier map indexes valid.
                        for (int c = 65; c <= 90; c++) {
                            boolean isFirst = true;
                            for (int i = 0; i < countries.size(); i++) {
                                // isFirst limits this to one header per letter. Without it, the
                                // inserted header would shift the matched country to i + 1, the
                                // loop would match it again, and it would keep inserting headers
                                // at each step.
                                if (countries.get(i).getFirstLetter() == c && isFirst) {
                                    CountryBean countryBean = new CountryBean();
                                    countryBean.setType(1);
                                    // The letter row is a bare CountryBean with type 1 and the
                                    // letter as its English name; it carries no TypeID.
                                    countryBean.setTypeNameEN(String.valueOf((char) c));
                                    // i is stored before the insert, so after countries.add the
                                    // index points at the new letter row, not the country. For
                                    // example, if the first B country is at 5, B maps to 5 and
                                    // that country moves to 6.
                                    map.put(String.valueOf((char) c), i);
                                    countries.add(i, countryBean);
                                    isFirst = false;
                                }
                                Log.e("------->", String.valueOf(countries.size()));
                            }
                        }
                        // The cast holds only while JSONArray.parseArray returns an ArrayList.
                        nationalAdapter.setList((ArrayList<CountryBean>) countries);
                        // Categories are requested only after the countries load successfully, so
                        // a failed country request leaves categoryList null as well.
                        getCategory();

                    } else {
                        makeText(baseBean.getErrorMsg());
                        // On a server-reported error the chain stops here, so the dialog must be
                        // closed on this path.
                        Utils.getUtils().dismissDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    makeText("连接服务器失败");
                    Utils.getUtils().dismissDialog();
                }
            });
        }
    }

    /**
     * 获取分类列表
     */
    private void getCategory() {
        // No network check and no dialog of its own; it relies on getNet having just checked and
        // shown the dialog.
        String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_category));
        application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
                BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
                if (baseBean.isSuccess()) {

                    // The data field is a single object holding the subject and business lists,
                    // not an array.
                    categoryList = JSONObject.parseObject(baseBean.getData(), CategoryListBean.class);
                } else {
                    makeText(baseBean.getErrorMsg());
                }
                // Dismissed on both success and server error, closing the dialog that getNet
                // opened.
                Utils.getUtils().dismissDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                makeText("连接服务器失败");
                Utils.getUtils().dismissDialog();
            }
        });
    }

    /**
     * 添加订阅
     *
     * @param typeID 类型标号
     */
    private void subscribe(String typeID) {
        // An empty or null session value sends the user to the login screen with from=share, and
        // no request is sent.
        if (application.getC() == null || "".equals(application.getC())) {
            Intent intent = new Intent(this, LoginUI.class);
            intent.putExtra("from", "share");
            startActivity(intent);
            return;
        }
        boolean conn = Utils.getUtils().isNetworkConnected(this);
        if (!conn) {
            Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            // The session value and the chosen TypeID travel as query-string parameters on a POST.
            params.addQueryStringParameter("c", application.getC());
            params.addQueryStringParameter("typeID", typeID);
            Utils.getUtils().showProgressDialog(this, null);
            String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.send_subscribe));
            application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
                    BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
                    // The list is not refreshed on success; only a toast confirms the
                    // subscription.
                    if (baseBean.isSuccess()) {
                        makeText("订阅成功");
                    } else {
                        makeText(baseBean.getErrorMsg());
                    }
                    Utils.getUtils().dismissDialog();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    makeText("连接服务器失败");
                    Utils.getUtils().dismissDialog();
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_choice_subrcribe_national:
                // The sorted country list with its letter rows is handed back to the adapter, and
                // the adapter is reattached in place of the theme adapter.
                nationalAdapter.setList((ArrayList<CountryBean>) countries);
                lv_nation_subscribe_item.setAdapter(nationalAdapter);
                // The letter bar only makes sense for the country list, so it is shown here and
                // hidden on both theme tabs.
                llv_nation_subscribe_item.setVisibility(View.VISIBLE);
                type = 1;
                break;
            case R.id.rb_choice_subrcribe_theme:
                llv_nation_subscribe_item.setVisibility(View.GONE);
                // categoryList stays null until the category request succeeds; in that case the theme
                // adapter keeps whatever it held before.
                if (categoryList != null) {
                    themeAdapter.setCategory(categoryList.getSubjects());
                }
                lv_nation_subscribe_item.setAdapter(themeAdapter);
                // Both theme tabs use type 2 because they share themeAdapter; only the list fed
                // into it differs.
                type = 2;
                break;
            case R.id.rb_choice_subrcribe_type:
                llv_nation_subscribe_item.setVisibility(View.GONE);
                if (categoryList != null) {
                    // Same as the subject tab, but fed with the business list from the same
                    // category response.
                    themeAdapter.setCategory(categoryList.getBusiness());
                }
                lv_nation_subscribe_item.setAdapter(themeAdapter);
                type = 2;
                break;
        }
    }
}
