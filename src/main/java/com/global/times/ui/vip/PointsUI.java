/*
 * Shows the user's points and the points rules. The score string comes from the "score" intent
 * extra. prepareData attaches a ScoreAdapter and then fetches the rule list. A tap on txt_points
 * opens RecordUI for the points history. On success the JSON data array is parsed into ScoreBean
 * items and given to the adapter; otherwise the server's message is shown.
 */
package com.global.times.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.ScoreAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.ScoreBean;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixnovio.utils.Log;
import com.ixnovio.utils.Utils;
import com.ixnovio.views.MyListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.points)
public class PointsUI extends BaseUI {

	/** 分数 */
	@ViewInject(R.id.tv_points_score)
	private TextView tv_points_score;

	@ViewInject(R.id.mlv_points)
	private MyListView mlv_points;

	private String score;

	private ScoreAdapter scoreAdapter;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("我的积分");
		setRightLoginVisibility();
		setRightSearchVisibility();
		// The score is displayed as passed in and is not refreshed from the server here; when the
		// extra is missing, getStringExtra returns null.
		score = getIntent().getStringExtra("score");
		tv_points_score.setText(score);
	}

	@Override
	protected void prepareData() {
		// The adapter is attached before the request, so the list exists, empty, until the rules
		// arrive.
		scoreAdapter = new ScoreAdapter(this);
		mlv_points.setAdapter(scoreAdapter);
		getScore();
	}

	/**
	 * 积分记录
	 * 
	 * @param v
	 */
	@OnClick(R.id.txt_points)
	private void record(View v) {
		Intent intent = new Intent(this, RecordUI.class);
		startActivity(intent);
	}

	/**
	 * 获取积分说明
	 */
	private void getScore() {
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
		} else {
			Utils.getUtils().showProgressDialog(this, null);
			String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_point_rule));
			// This overload of send takes no RequestParams, so unlike the other screens no c value
			// goes with this request.
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e(responseInfo.result);
					BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if (baseBean.isSuccess()) {
						List<ScoreBean> scores = JSONArray.parseArray(baseBean.getData(), ScoreBean.class);
						// setScores takes an ArrayList, so the parsed List is cast to that type.
						scoreAdapter.setScores((ArrayList<ScoreBean>) scores);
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

}
