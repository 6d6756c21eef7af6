/*
 * Shows a news screen: a banner carousel, a short headline list and a subject list sit in a header
 * above a paged "hot" news list that supports pull-to-refresh and load-more. Loading is one chain
 * started by setControlBasis: getBanner, then getNews, then getSubject, then getHot. Each step
 * first asks the SaveDataAndUse cache under its own key ("top", "news", "subject", "hot") and goes
 * to the network only on a null result. A step calls the next one only after its data arrives, so
 * when the network is offline or a request fails, the later lists stay empty. Taps on the banner,
 * the header lists and the hot list all come to onItemClick, which tells them apart by the parent
 * view.
 */
package com.global.times.ui.news.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.NewsAdapter;
import com.global.times.adapter.NewsSubjectAdapter;
import com.global.times.beans.BannerBean;
import com.global.times.beans.BaseBean;
import com.global.times.beans.NewsBean;
import com.global.times.beans.SubjectBean;
import com.global.times.ui.BaseFragment;
import com.global.times.ui.news.AdUI;
import com.global.times.ui.news.AdUI2;
import com.global.times.ui.news.NewsDetailUI;
import com.global.times.ui.news.NewsRecommendListUI;
import com.global.times.ui.news.NewsSubjectDetailUI;
import com.global.times.ui.news.NewsSubjectListUI;
import com.global.times.ui.news.SurveyUI;
import com.global.times.ui.news.union.MarketUnionUI;
import com.global.times.views.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.BannerUtils;
import com.ixnovio.utils.BitmapHelp;
import com.ixnovio.utils.Utils;
import com.ixnovio.views.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Silences the lint check that wants fragments to have only a no-argument constructor, because the
 * cache is passed in through the constructor.
 */
@SuppressLint("ValidFragment")
public class NewsFagment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener {
    /**
     * Shared cache that every loader reads before the network and writes after a successful fetch;
     * it must be non-null, because each loader calls it first.
     */
    private SaveDataAndUse saveDataAndUse;
    public NewsFagment(SaveDataAndUse saveDataAndUse) {
        this.saveDataAndUse = saveDataAndUse;
    }

    /**
     * Stores and returns lists under string keys; the loaders treat a null return from a use
     * method as "nothing stored" and fetch from the network instead.
     */
    public interface SaveDataAndUse {
        public void saveTopNews(List<BannerBean> data, String key);
        public void saveNormalNews(List<NewsBean> data, String key);
        public void saveSubjectNews(List<SubjectBean> data, String key);

        public ArrayList<BannerBean> useTopNews(String key);
        public ArrayList<NewsBean> useNormalNews(String key);
        public ArrayList<SubjectBean> useSubjectNews(String key);

    }

    /**
     * Loading overlay; it is hidden only when the hot list gets data, from the cache or from a
     * successful hot response.
     */
    @ViewInject(R.id.fl_loading_page_loading)
    private FrameLayout fl_loading_page_loading;

    @ViewInject(R.id.mlv_news_fragmnet_item_hot)
    private XListView mlv_news_fragmnet_item_hot;

    private ViewPager news_fragment_vp;
    private RadioGroup news_fragment_rg;
    private TextView news_fragment_tv,tv_news_fragment_more,tv_news_fragment_more1;
    private MyListView mlv_news_fragmnet_item,mlv_news_fragmnet_item_news;
    private NewsAdapter newsAdapter,hotNewsAdapter;
    private NewsSubjectAdapter newsSubjectAdapter;
    private View headerView;
    private BitmapHelp bh;
    /**
     * Full banner list from the server or the cache; banner taps index into it directly, so it
     * must hold the list the carousel was built from.
     */
    private List<BannerBean> list;

    /**
     * Page size of the hot list; it is also the divisor that decides in getHot whether more pages
     * may exist.
     */
    public static final int LIMIT = 8;
    /**
     * When true, getHot skips the cached hot list and fetches; it is set before each fetch and
     * cleared once a hot response has been parsed.
     */
    public boolean isStart = false;
    /**
     * Number of hot items currently held; it is the offset for the next load-more and the limit
     * for a refresh.
     */
    public int mOffset = 0;
    /**
     * Cleared when a hot page comes back short or empty; onLoadMore then shows a message and sends
     * no request.
     */
    public boolean hasNext = true;

    @Override
    protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent; the header views are not in this layout and come from a
        // separate inflation in setControlBasis.
        view = inflater.inflate(R.layout.news_fragmnet_item, null);
        // Uses the same banner image as the placeholder while loading and as the image shown on
        // failure.
        bh = initBitmapUtils(getActivity(), R.drawable.banner_img, R.drawable.banner_img);
    }

    @Override
    protected void setControlBasis() {
        // Forces the hot list to be fetched from the network on this pass, even if a cached "hot"
        // list exists.
        isStart = true;
        // Removes the previous header before inflating a new one, so repeated calls do not stack
        // headers. On the first call headerView is still null.
        mlv_news_fragmnet_item_hot.removeHeaderView(headerView);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.xscrollview_layout, null);

        news_fragment_vp = (ViewPager) headerView.findViewById(R.id.news_fragment_vp);
        news_fragment_rg = (RadioGroup) headerView.findViewById(R.id.news_fragment_rg);
        news_fragment_tv = (TextView) headerView.findViewById(R.id.news_fragment_tv);
        tv_news_fragment_more = (TextView) headerView.findViewById(R.id.tv_news_fragment_more);
        tv_news_fragment_more.setOnClickListener(this);
        tv_news_fragment_more1 = (TextView) headerView.findViewById(R.id.tv_news_fragment_more1);
        tv_news_fragment_more1.setOnClickListener(this);
        mlv_news_fragmnet_item_news = (MyListView) headerView.findViewById(R.id.mlv_news_fragmnet_item_news);
        mlv_news_fragmnet_item = (MyListView) headerView.findViewById(R.id.mlv_news_fragmnet_item);

        // The header holds the banner, the headline list and the subject list, so they scroll with
        // the hot list. It is not selectable, so a tap on it is no hot row click.
        mlv_news_fragmnet_item_hot.addHeaderView(headerView, null, false);

        // Each call makes new adapters, so setting up again drops the rows held before; the chain
        // below fills them again.
        newsSubjectAdapter = new NewsSubjectAdapter(getActivity());
        mlv_news_fragmnet_item_news.setAdapter(newsSubjectAdapter);
        hotNewsAdapter = new NewsAdapter(getActivity());
        mlv_news_fragmnet_item_hot.setAdapter(hotNewsAdapter);

        // Enables both gestures; they arrive through onRefresh and onLoadMore, which this fragment
        // implements.
        mlv_news_fragmnet_item_hot.setPullLoadEnable(true);
        mlv_news_fragmnet_item_hot.setPullRefreshEnable(true);
        mlv_news_fragmnet_item_hot.setXListViewListener(this);

        // One listener serves all three lists; onItemClick tells them apart by the id of the
        // parent view.
        mlv_news_fragmnet_item.setOnItemClickListener(this);
        mlv_news_fragmnet_item_news.setOnItemClickListener(this);
        mlv_news_fragmnet_item_hot.setOnItemClickListener(this);

        // Starts the loading chain; the headline, subject and hot lists are filled only as each
        // earlier step finishes.
        getBanner();

    }

    @Override
    protected void prepareData() {

    }

    /**
     * 创建一个新的bitmap
     * @param context
     * @param defaultImg
     * @param failImg
     * @return
     */
    protected BitmapHelp initBitmapUtils(Context context, int defaultImg,int failImg) {
        BitmapHelp bh= new BitmapHelp(context);
        // RGB_565 stores each pixel in two bytes with no alpha channel, which halves memory
        // against ARGB_8888 for opaque images.
        bh.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // 加载失败显示的图片
        bh.configDefaultLoadFailedImage(failImg);
        // 加载图片时显示的图片
        bh.configDefaultLoadingImage(defaultImg);
        return bh;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // A null parent is treated as a banner tap, and position indexes the banner list field;
        // the banner type string picks which screen opens.
        if (parent == null) {
            if ("1".equals(list.get(position).getBanerType())) {
                // 内部新闻
                Intent intent = new Intent(getActivity(), NewsDetailUI.class);
                // For types 1, 2, 3 and 5 the banner content is passed on as an id or url; type 4
                // opens its screen with no extra, and any other type does nothing.
                intent.putExtra("newsID", list.get(position).getBanerContent());
                startActivity(intent);
            } else if ("2".equals(list.get(position).getBanerType())) {
                // 外部链接
                Intent intent = new Intent(getActivity(), AdUI.class);
                intent.putExtra("url", list.get(position).getBanerContent());
                startActivity(intent);
            } else if ("3".equals(list.get(position).getBanerType())) {
                // 内部调查
                Intent intent = new Intent(getActivity(), SurveyUI.class);
                intent.putExtra("surveyID", list.get(position).getBanerContent());
                startActivity(intent);
            } else if ("4".equals(list.get(position).getBanerType())) {
                // 资讯发布联盟
                Intent intent = new Intent(getActivity(), MarketUnionUI.class);
                startActivity(intent);
            } else if ("5".equals(list.get(position).getBanerType())) {
                // 外部链接
                Intent intent = new Intent(getActivity(), AdUI2.class);
                intent.putExtra("banerTitle", list.get(position).getBanerTitle());
                intent.putExtra("url", list.get(position).getBanerContent());
                startActivity(intent);
            }

        } else {
            // The headline and subject lists are MyListViews with no headers of their own, so
            // position maps straight onto their adapter rows.
            if (parent.getId() == R.id.mlv_news_fragmnet_item_news) {
                Intent intent = new Intent(getActivity(),NewsSubjectDetailUI.class);
                intent.putExtra("title",newsSubjectAdapter.getSubjects().get(position).getSpecialTitle());
                intent.putExtra("specialID",newsSubjectAdapter.getSubjects().get(position).getSpecialID());
                startActivity(intent);
            } else if (parent.getId() == R.id.mlv_news_fragmnet_item) {
                Intent intent = new Intent(getActivity(), NewsDetailUI.class);
                intent.putExtra("newsID",newsAdapter.getNews().get(position).getNewsID());
                startActivity(intent);
            } else if (parent.getId() == R.id.mlv_news_fragmnet_item_hot) {
                Intent intent = new Intent(getActivity(), NewsDetailUI.class);
                // Position here counts the header rows of the hot list, and two are subtracted, so
                // the first hot item sits at position 2; a tap below two would index out of range.
                intent.putExtra("newsID",hotNewsAdapter.getNews().get(position-2).getNewsID());
                startActivity(intent);
            }

        }
    }

    /**
     * 获取banner信息
     */
    private void getBanner() {
        // A non-null cached list skips the network request, and the carousel is built from it at
        // once.
        ArrayList<BannerBean> banners = saveDataAndUse.useTopNews("top");
        if (banners == null) {
           // Offline with nothing cached: only a toast is shown, and getNews, getSubject and
           // getHot are not reached on this pass.
           if (!Utils.getUtils().isNetworkConnected(getActivity())) {
               Toast.makeText(getActivity(), "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
           } else {
               String url = getResources().getString(R.string.service_host_address)
                       .concat(getString(R.string.get_banner));
               application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url,
                       new RequestCallBack<String>() {
                           @Override
                           public void onStart() {
                           }

                           @Override
                           public void onLoading(long total, long current, boolean isUploading) {
                           }

                           @Override
                           public void onSuccess(ResponseInfo<String> responseInfo) {
                               // Dropped when the fragment has left its activity meanwhile.
                               if (getActivity() == null) return;
                               // Removes an underscore that follows a quote, for example
                               // {"_success":true} becomes {"success":true}; this applies to every
                               // quoted string in the payload, values included.
                               responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
                               BaseBean baseBean = JSONObject.parseObject(responseInfo.result,
                                       BaseBean.class);
                               if (baseBean.isSuccess()) {
                                   // 将banner返回的值保存在list中
                                   list = JSONArray.parseArray(baseBean.getData(),
                                           BannerBean.class);
                                   // 将banner中的参数进行赋值
                                   BannerUtils bannerUtils = new BannerUtils();
                                   bannerUtils.setActivity(getActivity());
                                   bannerUtils.setViewPager(news_fragment_vp);
                                   bannerUtils.setRadioGroup(news_fragment_rg);
                                   bannerUtils.setTextView(news_fragment_tv);
                                   bannerUtils.setDrawable(R.drawable.sl_dian);
                                   bannerUtils.setDefaultImg(R.drawable.banner_img);
                                   bannerUtils.setOnItemClickListener(NewsFagment.this);

                                   // An empty or null banner list skips the carousel and the cache
                                   // write, but the chain still goes on to the headlines.
                                   if (list != null && list.size() > 0) {
                                       // 解析banner信息
                                       if (list.size() < 5) {
                                           bannerUtils.setList(list);
                                       } else {
                                           // subList is a view backed by list, so list must not
                                           // change in size while the carousel uses it.
                                           List<BannerBean> subList = list.subList(0, 5);
                                           bannerUtils.setList(subList);
                                       }
                                       // Both calls come after setList, so the carousel is built
                                       // from the list just given.
                                       bannerUtils.info();
                                       bannerUtils.start();
                                       saveDataAndUse.saveTopNews(list, "top");
                                   }
                                   // 适配资讯头条数据数据
                                   newsAdapter = new NewsAdapter(getActivity());
                                   mlv_news_fragmnet_item.setAdapter(newsAdapter);
                                   getNews();
                               } else {
                                   // An unsuccessful response ends the chain here; no headlines,
                                   // subjects or hot items are requested.
                                   makeText(baseBean.getErrorMsg());
                               }
                           }

                           @Override
                           public void onFailure(HttpException error, String msg) {
                               if (getActivity() != null) makeText("连接服务器失败");
                               // Any progress dialog is dismissed even when the fragment has
                               // already left its activity.
                               Utils.getUtils().dismissDialog();
                           }
                       });
           }
        } else {
            // The cached list is passed to the carousel whole; the five-banner cap applies only on
            // the network path.
            list = banners;
            // 将banner中的参数进行赋值
            BannerUtils bannerUtils = new BannerUtils();
            bannerUtils.setActivity(getActivity());
            bannerUtils.setViewPager(news_fragment_vp);
            bannerUtils.setRadioGroup(news_fragment_rg);
            bannerUtils.setTextView(news_fragment_tv);
            bannerUtils.setDrawable(R.drawable.sl_dian);
            bannerUtils.setDefaultImg(R.drawable.banner_img);
            bannerUtils.setOnItemClickListener(NewsFagment.this);

            bannerUtils.setList(list);

            bannerUtils.info();
            bannerUtils.start();

            // 适配资讯头条数据数据
            newsAdapter = new NewsAdapter(getActivity());
            mlv_news_fragmnet_item.setAdapter(newsAdapter);
            getNews();
        }
    }

    /**
     * 获取头条资讯信息
     */
    private void getNews() {
        // Reads the headline cache; this key is kept apart from "hot", although both hold NewsBean
        // lists.
        ArrayList<NewsBean> news = saveDataAndUse.useNormalNews("news");
        if (news == null) {
            if (!Utils.getUtils().isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
            } else {
                RequestParams params = new RequestParams();
                // Headlines are type 1 and capped at four rows; the hot list uses type 0 from the
                // same endpoint.
                params.addQueryStringParameter("type", "1");
                params.addQueryStringParameter("limit", "4");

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
                        if (getActivity() == null) return;
                        responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
                        BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
                        if (baseBean.isSuccess()) {
                            List<NewsBean> news = JSONArray.parseArray(baseBean.getData(), NewsBean.class);
                            // The cast assumes the parsed list is an ArrayList, which the adapter
                            // setter requires.
                            newsAdapter.setNews((ArrayList<NewsBean>) news);
                            saveDataAndUse.saveNormalNews(news, "news");
                            // The subject list is requested only after the headlines have been
                            // stored.
                            getSubject();
                        } else {
                            makeText(baseBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (getActivity() == null) return;
                        makeText("连接服务器失败");
                    }
                });
            }
        } else {
            newsAdapter.setNews(news);
            getSubject();
        }
    }

    /**
     * 获取专题信息
     */
    private void getSubject() {
        // The subject cache has the same read-then-fetch shape as the other loaders; a hit goes
        // straight to the first hot page.
        ArrayList<SubjectBean> subject = saveDataAndUse.useSubjectNews("subject");
        if (subject == null) {
            if (!Utils.getUtils().isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
            } else {
                RequestParams requestParams = new RequestParams();
                // Asks for the first three subjects; the full list is opened from the "more" link
                // in onClick.
                requestParams.addQueryStringParameter("offset", "0");
                requestParams.addQueryStringParameter("limit", "3");
                String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_special));
                application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (getActivity() == null) return;
                        responseInfo.result = responseInfo.result.replaceAll("\"_","\"");
                        BaseBean baseBean = JSONObject.parseObject(responseInfo.result,BaseBean.class);
                        if (baseBean.isSuccess()) {
                            List<SubjectBean> subjects = JSONArray.parseArray(baseBean.getData(), SubjectBean.class);
                            newsSubjectAdapter.setSubjects((ArrayList<SubjectBean>) subjects);
                            saveDataAndUse.saveSubjectNews(subjects, "subject");
                            // Starts the hot list at offset 0 with a full page.
                            getHot(0, LIMIT);
                        } else {
                            makeText(baseBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (getActivity() == null) return;
                        makeText("连接服务器失败");
                    }
                });
            }
        } else {
            // A cache hit still fetches the hot list, because getHot decides on its own whether
            // its cache may be used.
            newsSubjectAdapter.setSubjects(subject);
            getHot(0, LIMIT);
        }
    }

    private void getHot(int offset,int limit) {
        ArrayList<NewsBean> hot = saveDataAndUse.useNormalNews("hot");
        // The cached hot list is used only while isStart is false; setControlBasis, onRefresh and
        // onLoadMore all set it to true before they get here, so those paths go to the network.
        if (hot != null && !isStart) {
            hotNewsAdapter.setNews(hot);
            // A cache hit leaves mOffset and hasNext as they were.
            fl_loading_page_loading.setVisibility(View.GONE);
        } else {
            if (!Utils.getUtils().isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
                // Both indicators are stopped because the offline case can come from a refresh or
                // from a load-more.
                mlv_news_fragmnet_item_hot.stopLoadMore();
                mlv_news_fragmnet_item_hot.stopRefresh();
            } else {
                RequestParams params = new RequestParams();
                // Type 0 selects the hot list, and offset and limit page through it.
                params.addQueryStringParameter("type", "0");
                params.addQueryStringParameter("offset", String.valueOf(offset));
                params.addQueryStringParameter("limit", String.valueOf(limit));

                String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_news_list));

                application.getHttpUtils().send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (getActivity() == null) return;
                        responseInfo.result = responseInfo.result.replaceAll("\"_","\"");
                        BaseBean baseBean = JSONObject.parseObject(responseInfo.result,BaseBean.class);
                        if (baseBean.isSuccess()) {
                            List<NewsBean> news = JSONArray.parseArray(baseBean.getData(), NewsBean.class);

                            // Offset 0 replaces the rows, which covers both the first load and a
                            // refresh; a nonzero offset appends a load-more page.
                            if (offset == 0) {
                                hotNewsAdapter.setNews((ArrayList<NewsBean>) news);
                            } else {
                                hotNewsAdapter.addNews((ArrayList<NewsBean>) news);
                            }

                            mlv_news_fragmnet_item_hot.stopLoadMore();
                            mlv_news_fragmnet_item_hot.stopRefresh();
                            // mOffset is recomputed from the adapter and not added up, so a
                            // refresh that returns fewer rows shortens it too.
                            mOffset = hotNewsAdapter.getNews().size();
                            // A total that is not a multiple of LIMIT means the last page came
                            // back short: 8 held plus 5 returned gives 13, 13 % 8 = 5, so hasNext
                            // becomes false. An empty page also ends paging.
                            if (mOffset % LIMIT != 0 || news.size() == 0) {
                                hasNext = false;
                            }

                            // Saves the full list built up so far, so a later cache read restores
                            // every loaded page and not only the last one.
                            saveDataAndUse.saveNormalNews(hotNewsAdapter.getNews(), "hot");

                            fl_loading_page_loading.setVisibility(View.GONE);
                        } else {
                            makeText(baseBean.getErrorMsg());
                            mlv_news_fragmnet_item_hot.stopLoadMore();
                            mlv_news_fragmnet_item_hot.stopRefresh();
                        }
                        // Reset after both a successful and an unsuccessful parsed response;
                        // onFailure does not reset it, so isStart stays true after a connection
                        // failure.
                        isStart = false;
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (getActivity() == null) return;
                        // On a connection failure the rows already shown are kept, and only the
                        // pull indicators are stopped.
                        makeText("连接服务器失败");
                        mlv_news_fragmnet_item_hot.stopLoadMore();
                        mlv_news_fragmnet_item_hot.stopRefresh();
                    }
                });
            }
        }
    }

    @Override
    public void onRefresh() {
        isStart = true;
        // hasNext is set again before the reload, and the reloaded count then decides it once
        // more; for example 13 items reloaded with limit 13 gives 13 % 8 != 0, so it goes back to
        // false.
        hasNext =  true;

        Date date = new Date();
        // Formats the current time as the refresh label shown by the list's pull header.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String time = simpleDateFormat.format(date);
        mlv_news_fragmnet_item_hot.setRefreshTime(time);
        // Reloads from 0 with as many items as are currently shown, for example 16 shown asks for
        // limit 16, so the list keeps its length. If nothing is loaded yet, a first page of LIMIT is
        // asked.
        getHot(0, mOffset > 0 ? mOffset : LIMIT);
    }

    @Override
    public void onLoadMore() {
        // When there is nothing more, load-more still stops its indicator, so the footer does not
        // stay in its loading state.
        if (hasNext) {
            // Set so that getHot fetches the next page and does not return the cached hot list.
            isStart = true;
            // Requests from the current count, for example 8 items held asks offset 8, limit 8.
            getHot(mOffset,LIMIT);
        } else {
            makeText("没有更多了");
            mlv_news_fragmnet_item_hot.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        // The two "more" links in the header open the full subject list and the recommended list;
        // ids of other views are ignored.
        switch (v.getId()) {
            case R.id.tv_news_fragment_more:
                Intent intent = new Intent(getActivity(), NewsSubjectListUI.class);
                startActivity(intent);
                break;
            case R.id.tv_news_fragment_more1:
                Intent intent2 = new Intent(getActivity(), NewsRecommendListUI.class);
                startActivity(intent2);
                break;
        }
    }
}
