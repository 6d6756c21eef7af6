/*
 * Search screen. The search button sends the trimmed input text as a POST to the configured
 * news-list address, together with fixed type and flag parameters. The JSON reply is parsed into a
 * BaseBean. On success, its data is parsed into NewsBean items, which SearchAdapter shows together
 * with the key. Tapping a result opens NewsDetailUI or GralleryUI, depending on the item's news
 * type. Each request is wrapped in a network check and a progress dialog.
 */
package com.global.times.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.SearchAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.NewsBean;
import com.global.times.ui.news.GralleryUI;
import com.global.times.ui.news.NewsDetailUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.search)
public class SearchUI extends BaseUI implements View.OnClickListener,AdapterView.OnItemClickListener{
    
    private SearchAdapter searchAdapter;
    public static final int LIMIT = 20;  // 每次获取的数据的条目
    public int offset = 0;   //偏移量
    public boolean hasNext = true;   // 是否还有数据
    @ViewInject(R.id.lv_search)
    private ListView lv_search;
    @ViewInject(R.id.tv_search_search)
    private TextView tv_search_search;
    @ViewInject(R.id.et_search_search)
    private EditText et_search_search;
    @ViewInject(R.id.ll_search_no_news)
    private LinearLayout ll_search_no_news;
    
    
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        tv_search_search.setOnClickListener(this);
        lv_search.setOnItemClickListener(this);
    }

    @Override
    protected void prepareData() {
        // BaseUI calls prepareData after setControlBasis, so the adapter exists before any row
        // click can reach onItemClick.
        searchAdapter=new SearchAdapter(this);
        lv_search.setAdapter(searchAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_search_search:
            search(0,LIMIT);
            break;
        default:
            break;
        }
    }

    
    private void search(int offset,int limit){
        // The method returns before the dialog is shown, so an offline attempt leaves no dialog to
        // dismiss.
        if (!Utils.getUtils().isNetworkConnected(this)) {
            Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
            return;
        }
        // The key is final so the callback below can pass it to the adapter along with the
        // results.
        final String key=et_search_search.getText().toString().trim();
        Utils.getUtils().showProgressDialog(this, null);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "2");
        params.addQueryStringParameter("flag", "ch");
        params.addQueryStringParameter("key", key);
        // The address joins two string resources: the host first, then the news-list path.
        String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_news_list));
        application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }
            
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Every double quote followed by an underscore loses that underscore, so a key
                // such as "_id" becomes "id" before parsing. The same replacement also applies
                // inside values.
                responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
                BaseBean baseBean=JSONObject.parseObject(responseInfo.result, BaseBean.class);
                if(baseBean.isSuccess()){
                    List<NewsBean> news=JSONArray.parseArray(baseBean.getData(), NewsBean.class);
                    // An empty result shows the no-news view and clears the previous results.
                    if(news.size()==0){
                        ll_search_no_news.setVisibility(View.VISIBLE);
                        searchAdapter.setNews((ArrayList<NewsBean>) news,key);
                    }else{
                        ll_search_no_news.setVisibility(View.GONE);
                        searchAdapter.setNews((ArrayList<NewsBean>) news,key);
                    }
                }else{
                    makeText(baseBean.getError_msg());
                }
                // This runs after either branch, and onFailure also dismisses the dialog, so both
                // a returned reply and a failed request close it.
                Utils.getUtils().dismissDialog();
            }
            
            @Override
            public void onFailure(HttpException error, String msg) {
                makeText("连接服务器失败");
                Utils.getUtils().dismissDialog();
            }
        });
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // News type "0" opens NewsDetailUI with the id. Type "1" opens GralleryUI with the id, the
        // title and type "1". Any other type does nothing.
        ArrayList<NewsBean> news=searchAdapter.getNews();
        if("0".equals(news.get(position).getNewsType())){
            Intent intent=new Intent(this, NewsDetailUI.class);
            intent.putExtra("newsID", news.get(position).getNewsID());
            startActivity(intent);
        }else if("1".equals(news.get(position).getNewsType())){
            Intent intent=new Intent(this, GralleryUI.class);
            intent.putExtra("newsID", news.get(position).getNewsID());
            intent.putExtra("title", news.get(position).getNewsTitle());
            intent.putExtra("type", "1");
            startActivity(intent);
        }
    }
}
