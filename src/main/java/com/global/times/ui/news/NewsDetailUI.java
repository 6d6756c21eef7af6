/*
 * Shows one news article fetched by its ID and lets the reader vote on an attached survey.
 * setControlBasis reads the intent extras and prepareData attaches the related and comment
 * adapters, then calls getNet. getNet posts the ID with the session value c, parses the reply into
 * data and passes it to setData, which fills the title, source line, picture, HTML body, optional
 * vote block, related items and comments. voteOnClick builds a vote request from the checked
 * items, and vote sends it; the reply sets voted and either refetches through getNet or redraws
 * the vote block as results. The fields data and voted are state shared by these handlers.
 */
package com.global.times.ui.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.AboutNewsAdapter;
import com.global.times.adapter.ReplayAdapter;
import com.global.times.adapter.VoteAfterAdapter;
import com.global.times.adapter.VoteBeforeAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.JsonBean;
import com.global.times.beans.JsonItemBean;
import com.global.times.beans.NewsDetialBean;
import com.global.times.beans.NewsVoteDataBean;
import com.global.times.beans.RelatedBean;
import com.global.times.beans.VoteItemsBean;
import com.global.times.ui.BaseUI;
import com.global.times.ui.TabUI;
import com.global.times.ui.login.LoginUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixnovio.utils.BitmapHelp;
import com.ixnovio.utils.Utils;
import com.ixnovio.views.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 新闻详情页面
 * 
 */
@ContentView(R.layout.news_detail)
public class NewsDetailUI extends BaseUI implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.tv_news_detail_title)
	private TextView tv_news_detail_title;
	@ViewInject(R.id.tv_news_detail_source)
	private TextView tv_news_detail_source;
	@ViewInject(R.id.iv_news_detail_pic)
	private ImageView iv_news_detail_pic;
	@ViewInject(R.id.wv_news_detail_content)
	private WebView wv_news_detail_content;
	@ViewInject(R.id.ll_news_detail_vote)
	private LinearLayout ll_news_detail_vote;
	@ViewInject(R.id.tv_news_detail_vote_q)
	private TextView tv_news_detail_vote_q;
	@ViewInject(R.id.tv_news_detail_vote_count)
	private TextView tv_news_detail_vote_count;
	@ViewInject(R.id.mlv_news_detail_vote)
	private MyListView mlv_news_detail_vote;
	@ViewInject(R.id.tv_news_detail_vote_submit)
	private TextView tv_news_detail_vote_submit;
	@ViewInject(R.id.tv_news_detail_related)
	private TextView tv_news_detail_related;
	@ViewInject(R.id.mlv_news_detail_related)
	private MyListView mlv_news_detail_related;
	@ViewInject(R.id.tv_news_detail_comment_count)
	private TextView tv_news_detail_comment_count;
	@ViewInject(R.id.mlv_news_detail_comment)
	private MyListView mlv_news_detail_comment;
	@ViewInject(R.id.tv_news_detail_replay)
	private TextView tv_news_detail_replay;

	/**
	 * Article ID taken from the intent extra "newsID" and sent by getNet as a query parameter; it
	 * is null when the extra is absent.
	 */
	private String newsID;
	/**
	 * Last parsed article; it is null until the first successful getNet, and replayOnClick returns
	 * early while it is null.
	 */
	private NewsDetialBean data;
	/**
	 * 本页面是否已投票
	 */
	private boolean voted = false;
	/**
	 * Image loader built in setControlBasis; setData uses it for the first picture only.
	 */
	private BitmapHelp bh;
	private AboutNewsAdapter aboutNewsAdapter;
	private ReplayAdapter replayAdapter;

	/**
	 * If the page was opened with the extra "pull" set to true and it is the root of its task,
	 * TabUI is started before finishing, so closing the article does not leave the app with no
	 * screen.
	 */
	@Override
	protected void back() {
		// 从推送打开且没有其他页面时回到首页
		if (getIntent().getBooleanExtra("pull", false) && isTaskRoot()) {
			Intent intent = new Intent(this, TabUI.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("资讯详情");
		setRightLoginVisibility();
		setRightSearchVisibility();
		newsID = getIntent().getStringExtra("newsID");
		// Shows the title passed in the intent right away, before the fetch returns; setData later
		// replaces it with the server's title.
		tv_news_detail_title.setText(getIntent().getStringExtra("title"));
		bh = initBitmapUtils(this, R.drawable.news_img, R.drawable.news_img);
		mlv_news_detail_related.setOnItemClickListener(this);
	}

	@Override
	protected void prepareData() {
		aboutNewsAdapter = new AboutNewsAdapter(this);
		// The adapters must exist before getNet runs, because setData fills them when the reply
		// arrives.
		mlv_news_detail_related.setAdapter(aboutNewsAdapter);
		replayAdapter = new ReplayAdapter(this);
		mlv_news_detail_comment.setAdapter(replayAdapter);
		getNet();
	}

	/**
	 * 联网获取新闻详情
	 */
	private void getNet() {
		// With no network only a toast is shown; no request is sent and nothing retries later.
		if (!Utils.getUtils().isNetworkConnected(this)) {
			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
		} else {
			Utils.getUtils().showProgressDialog(this, null);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("newsID", newsID);
			// c is the application's session value; voteOnClick treats a null or empty c as not
			// logged in.
			params.addQueryStringParameter("c", application.getC());
			String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_news_detail));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The reply is a wrapper whose data field is itself a JSON string, so it is
					// parsed a second time as NewsDetialBean.
					BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if (baseBean.isSuccess()) {
						data = JSONObject.parseObject(baseBean.getData(), NewsDetialBean.class);
						setData(data);
					} else {
						makeText(baseBean.getErrorMsg());
					}
					// The progress dialog is closed on both success branches here and also in
					// onFailure.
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

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	private void setData(NewsDetialBean data) {
		tv_news_detail_title.setText(data.getNewsTitle());
		// newsTime is a string of epoch milliseconds; Long.parseLong throws NumberFormatException
		// if it is null or not numeric.
		Date currentTime = new Date(Long.parseLong(data.getNewsTime()));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		tv_news_detail_source.setText("来源：" + data.getNewsFrom() + "  发布时间：" + formatter.format(currentTime));
		if (data.getNewsPics() != null && data.getNewsPics().size() > 0) {
			iv_news_detail_pic.setVisibility(View.VISIBLE);
			// Only the large version of the first picture is shown; any further pictures are
			// ignored.
			bh.display(iv_news_detail_pic, data.getNewsPics().get(0).getPictureMax());
		} else {
			iv_news_detail_pic.setVisibility(View.GONE);
		}
		// The body is an HTML string rendered with no base URL.
		wv_news_detail_content.loadDataWithBaseURL(null, data.getNewsContent(), "text/html", "utf-8", null);
		// 投票
		if (data.getNewsVote() != null && !"".equals(data.getNewsVote()) && data.getNewsVoteData() != null) {
			ll_news_detail_vote.setVisibility(View.VISIBLE);
			setVote(data.getNewsVoteData());
		} else {
			ll_news_detail_vote.setVisibility(View.GONE);
		}
		// 相关新闻 / 相关调查
		RelatedBean related = data.getNewsRelated();
		if (related != null) {
			// A relatedType of "1" means the list holds surveys; any other value means news.
			// onItemClick branches on the same value.
			if ("1".equals(related.getRelatedType())) {
				tv_news_detail_related.setText("相关调查");
			} else {
				tv_news_detail_related.setText("相关新闻");
			}
			aboutNewsAdapter.setType(related.getRelatedType());
			aboutNewsAdapter.setNewsRelated(related.getRelatedData());
			aboutNewsAdapter.setRelatedDC(related.getRelatedDC());
		}
		// The heading follows the adapter's count. A null related leaves the adapter as it was, so
		// after a refetch the heading can still show earlier items.
		if (aboutNewsAdapter.getCount() == 0) {
			tv_news_detail_related.setVisibility(View.GONE);
		} else {
			tv_news_detail_related.setVisibility(View.VISIBLE);
		}
		// 评论
		tv_news_detail_comment_count.setText("最新评论（" + data.getNewsComCount() + "）");
		tv_news_detail_replay.setText("评论 " + data.getNewsComCount());
		replayAdapter.setNewsComment(data.getNewsComment());
	}

	/**
	 * 投票前显示选项，投票后显示结果
	 */
	private void setVote(NewsVoteDataBean voteData) {
		tv_news_detail_vote_q.setText(voteData.getVoteQ());
		tv_news_detail_vote_count.setText(voteData.getVoteCount() + "人参与投票");
		// voted becomes true only after a vote reply. Until then the list offers selectable items
		// and the submit button is visible.
		if (voted) {
			VoteAfterAdapter voteAfterAdapter = new VoteAfterAdapter(this);
			voteAfterAdapter.setVoteItems(voteData.getVoteItems(), voteData.getVoteCount());
			mlv_news_detail_vote.setAdapter(voteAfterAdapter);
			tv_news_detail_vote_submit.setVisibility(View.GONE);
		} else {
			// "0" 单选 "1" 多选
			VoteBeforeAdapter voteBeforeAdapter = new VoteBeforeAdapter(this, voteData.getVoteItems(), !"1".equals(voteData.getVoteMust()));
			mlv_news_detail_vote.setAdapter(voteBeforeAdapter);
			tv_news_detail_vote_submit.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.tv_news_detail_vote_submit)
	public void voteOnClick(View v) {
		// With no session value it opens LoginUI with from="share" and sends no vote.
		if (application.getC() != null && !"".equals(application.getC())) {
			NewsVoteDataBean voteData = data.getNewsVoteData();
			JsonBean jsonBean = new JsonBean();
			jsonBean.setC(application.getC());
			jsonBean.setSurveyID(data.getNewsVote());
			ArrayList<String> items = new ArrayList<String>();
			ArrayList<VoteItemsBean> voteItems = voteData.getVoteItems();
			// Collects the IDs of the items whose checked flag is set. For example, with items A,
			// B and C and only B checked, items becomes [B's ID].
			for (int i = 0; i < voteItems.size(); i++) {
				if (voteItems.get(i).getChecked()) {
					items.add(voteItems.get(i).getItemID());
				}
			}
			// If nothing is checked, a message is shown and no request is sent.
			if (items.size() == 0) {
				makeText("您还有未选的项目");
				return;
			}
			JsonItemBean jsonItemBean = new JsonItemBean();
			jsonItemBean.setVoteID(voteData.getVoteID());
			jsonItemBean.setItems(items);
			ArrayList<JsonItemBean> datas = new ArrayList<JsonItemBean>();
			datas.add(jsonItemBean);
			jsonBean.setDatas(datas);
			// The whole bean is serialized to one JSON string, which vote sends as the single
			// query parameter "param".
			vote(JSONObject.toJSONString(jsonBean));
		} else {
			Intent intent = new Intent(this, LoginUI.class);
			intent.putExtra("from", "share");
			startActivity(intent);
		}
	}

	private void vote(String json) {
		if (!Utils.getUtils().isNetworkConnected(this)) {
			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
		} else {
			Utils.getUtils().showProgressDialog(this, null);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("param", json);
			String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.send_survey));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Removes an underscore that follows any quote, so a key such as "_success"
					// becomes "success" and maps onto BaseBean's fields.
					responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
					BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					// Here the dialog is closed before branching, because the success branch opens
					// a new one through getNet.
					Utils.getUtils().dismissDialog();
					if (baseBean.isSuccess()) {
						voted = true;
						// 重新获取数据，显示最新结果
						getNet();
					} else if ("252531".equals(baseBean.getError_msg())) {// 重复投票
						makeText("您已经参加过调查了");
						voted = true;
						setVote(data.getNewsVoteData());
					} else {
						makeText(baseBean.getError_msg());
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
	 * 评论、收藏、分享
	 */
	@OnClick(R.id.tv_news_detail_replay)
	public void replayOnClick(View v) {
		// A tap before the first successful load does nothing.
		if (data == null) {
			return;
		}
		Intent intent = new Intent(this, NewsReplayUI.class);
		intent.putExtra("newsID", data.getNewsID());
		// 收藏类型 1 新闻
		intent.putExtra("type", "1");
		intent.putExtra("title", data.getNewsTitle());
		intent.putExtra("remark", data.getNewsRemark());
		intent.putExtra("url", data.getNewsShare());
		intent.putExtra("ifcollect", data.isIfCollect());
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes directly into the adapter's survey list or news list, depending on the
		// current type.
		if ("1".equals(aboutNewsAdapter.getType())) {
			Intent intent = new Intent(this, SurveyUI.class);
			intent.putExtra("surveyID", aboutNewsAdapter.getRelatedDC().get(position).getSurveyID());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, NewsDetailUI.class);
			intent.putExtra("newsID", aboutNewsAdapter.getNewsRelated().get(position).getNewsID());
			startActivity(intent);
		}
	}

	/**
	 * RGB_565 uses two bytes per pixel and has no alpha. defaultImg is shown while an image loads
	 * and failImg when loading fails.
	 */
	protected BitmapHelp initBitmapUtils(Context context, int defaultImg, int failImg) {
		BitmapHelp bh = new BitmapHelp(context);
		bh.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bh.configDefaultLoadFailedImage(failImg);
		bh.configDefaultLoadingImage(defaultImg);
		return bh;
	}
}
