/*
 * Shows one survey fetched by the id passed in the launching intent, lets the user switch its item
 * list between two display modes, and submits the chosen options. prepareData installs the adapter
 * and calls getNet, whose success callback keeps the parsed survey in the data field and hands it
 * to setData; onClick later reads data back to build the vote. The field type is state shared by
 * onClick, setData and the vote callback, and each change of it is pushed to the adapter. A
 * successful vote resets type to 0 and calls getNet again, so the screen redraws from fresh server
 * data.
 */
package com.global.times.ui.news;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.SurveyDetialAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.JsonBean;
import com.global.times.beans.JsonItemBean;
import com.global.times.beans.NewsVoteDataBean;
import com.global.times.beans.SurveyDetialBean;
import com.global.times.beans.VoteItemsBean;
import com.global.times.ui.BaseUI;
import com.global.times.ui.login.LoginUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.Utils;
import com.ixnovio.views.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 调查页面
 * 
 */
@ContentView(R.layout.survey)
public class SurveyUI extends BaseUI implements View.OnClickListener {
	@ViewInject(R.id.tv_surverl_title)
	private TextView tv_surverl_title;
	@ViewInject(R.id.tv_survey_num)
	private TextView tv_survey_num;
	@ViewInject(R.id.tv_survey_time)
	private TextView tv_survey_time;
	@ViewInject(R.id.tv_servey_look_result)
	private TextView tv_servey_look_result;
	@ViewInject(R.id.wv_servey_content)
	private WebView wv_servey_content;
	@ViewInject(R.id.mlv_servey)
	private MyListView mlv_servey;
	@ViewInject(R.id.tv_survey)
	private TextView tv_survey;
	private String surveyID;
	private SurveyDetialBean data;
	/**
	 * Display mode handed to the adapter: starts at 0, onClick flips it between 0 and 1, and only
	 * in mode 1 is the submit view tv_survey visible.
	 */
	int type = 0;
	private SurveyDetialAdapter surveyDetialAdapter;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("环球调查");
		setRightLoginVisibility();
		setRightSearchVisibility();
		// getNet sends this value as the surveyID parameter, so it must be read here before
		// prepareData starts the request.
		surveyID = getIntent().getStringExtra("surveyID");
		tv_servey_look_result.setOnClickListener(this);
		tv_survey.setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		surveyDetialAdapter = new SurveyDetialAdapter(this);
		mlv_servey.setAdapter(surveyDetialAdapter);
		getNet();
	}

	/**
	 * 联网
	 */
	private void getNet() {
		if (!Utils.getUtils().isNetworkConnected(this)) {
			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
		} else {
			Utils.getUtils().showProgressDialog(this, null);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("surveyID", surveyID);
			// The endpoint URL is the host string resource followed directly by the path resource,
			// with nothing inserted between them.
			String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_survey_detail));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Removes an underscore that directly follows any double quote, so a key such
					// as "_data" is parsed as "data"; a string value starting with an underscore
					// loses it too.
					responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
					BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if (baseBean.isSuccess()) {
						// Kept in a field because onClick reads the survey items, with their
						// checked flags, and the survey ID from it when submitting.
						data = JSONObject.parseObject(baseBean.getData(), SurveyDetialBean.class);
						setData(data);
					} else {
						SurveyUI.this.makeText(baseBean.getError_msg());
					}
					// The dialog is dismissed after both the success and the error branch, and in
					// onFailure as well.
					Utils.getUtils().dismissDialog();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					SurveyUI.this.makeText("连接服务器失败");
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
	private void setData(SurveyDetialBean data) {
		tv_surverl_title.setText(data.getSurveyTitle());
		tv_survey_num.setText(data.getSurveyCount() + "人参与投票");
		// surveyTime is read as a millisecond count in a string; a value that is not a plain long
		// throws NumberFormatException here.
		Date currentTime = new Date(Long.parseLong(data.getSurveyTime()));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		tv_survey_time.setText("发布时间：" + dateString);
		// "1" 表示调查已结束
		String surveyEnd = data.getSurveyEnd();
		// For an ended survey the toggle is disabled, so the list can no longer be switched into
		// mode 1 where the submit view appears.
		if ("1".equals(surveyEnd)) {
			tv_servey_look_result.setText("已结束");
			tv_servey_look_result.setEnabled(false);
		}
		// The survey body is rendered as HTML text in UTF-8 with no base URL.
		wv_servey_content.loadDataWithBaseURL(null, data.getSurveyContent(), "text/html", "utf-8", null);
		surveyDetialAdapter.setSurveyItems(data.getSurveyItems());
		// Passing the current type means a reload after voting redraws the list in mode 0.
		surveyDetialAdapter.setType(type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_servey_look_result:
			if (type == 0) {
				type = 1;
				tv_servey_look_result.setText("查看结果");
				surveyDetialAdapter.setType(type);
				tv_survey.setVisibility(View.VISIBLE);
			} else if (type == 1) {
				tv_servey_look_result.setText("我要投票");
				type = 0;
				surveyDetialAdapter.setType(type);
				tv_survey.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_survey:
			// A non-null, non-empty value from application.getC() counts as logged in; otherwise
			// the login screen is opened with from set to "share".
			if (application.getC() != null && !"".equals(application.getC())) {
				// Builds one JsonItemBean per survey question holding the item IDs of its checked
				// options. Example: question 1 with option A checked and question 2 with none
				// gives datas [[A], []], and the check below blocks the submission.
				ArrayList<NewsVoteDataBean> surveyItems = data.getSurveyItems();
				JsonBean jsonBean = new JsonBean();
				jsonBean.setC(application.getC());
				jsonBean.setSurveyID(data.getSurveyID());
				ArrayList<JsonItemBean> datas = new ArrayList<JsonItemBean>();
				for (int i = 0; i < surveyItems.size(); i++) {
					JsonItemBean jsonItemBean = new JsonItemBean();
					ArrayList<String> items = new ArrayList<String>();
					NewsVoteDataBean newsVoteDataBean = surveyItems.get(i);
					jsonItemBean.setVoteID(newsVoteDataBean.getVoteID());
					ArrayList<VoteItemsBean> voteItems = newsVoteDataBean.getVoteItems();
					for (int j = 0; j < voteItems.size(); j++) {
						VoteItemsBean voteItemsBean = voteItems.get(j);
						if (voteItemsBean.getChecked()) {
							items.add(voteItemsBean.getItemID());
						}
					}
					jsonItemBean.setItems(items);
					datas.add(jsonItemBean);
				}
				jsonBean.setDatas(datas);
				// 做判断，查看每个投票项是否有没选的
				boolean ifAll = true;
				// The vote is sent only if every question has at least one checked option; a
				// survey with no questions passes.
				for (int i = 0; i < datas.size(); i++) {
					JsonItemBean jsonItemBean2 = datas.get(i);
					if (jsonItemBean2.getItems().size() == 0) {
						ifAll = false;
					}
				}
				if (ifAll) {
					// The vote is serialized with fastjson and sent as the single query parameter
					// "param".
					survey(JSONObject.toJSONString(jsonBean));
				} else {
					// 有项没选
					makeText("您还有未选的项目");
				}
			} else {
				Intent intent = new Intent(this, LoginUI.class);
				intent.putExtra("from", "share");
				startActivity(intent);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the serialized vote and, on success, hides both controls and reloads the survey; on
	 * failure it only shows a message.
	 */
	private void survey(String json) {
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
					responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
					BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if (baseBean.isSuccess()) {
						// Hiding the toggle stops the user from switching back into mode 1 and
						// voting again from this screen.
						tv_servey_look_result.setVisibility(View.GONE);
						// 状态恢复正常
						type = 0;
						// 重新获取数据
						getNet();
						tv_survey.setVisibility(View.GONE);
					} else if ("252531".equals(baseBean.getError_msg())) {//重复调查
						SurveyUI.this.makeText("您已经参加过调查了");
					} else {
						SurveyUI.this.makeText(baseBean.getError_msg());
					}
					Utils.getUtils().dismissDialog();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					SurveyUI.this.makeText("连接服务器失败");
					Utils.getUtils().dismissDialog();
				}
			});
		}
	}
}
