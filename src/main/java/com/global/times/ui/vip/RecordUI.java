/*
 * Lists the user's points history in pages of LIMIT (20) records, with pull-to-refresh and
 * load-more. getScore is the only loader. prepareData and onRefresh call it with offset 0, and
 * onLoadMore calls it with the current offset field. After each successful reply the field is set
 * to the adapter's item count, so it then equals the number of records shown.
 */
package com.global.times.ui.vip;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.RecordAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.PointRecordBean;
import com.global.times.ui.BaseUI;
import com.global.times.views.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.Log;
import com.ixnovio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.record)
public class RecordUI extends BaseUI implements XListView.IXListViewListener {

	@ViewInject(R.id.lv_record)
	private XListView lv_record;
	private RecordAdapter recordAdapter;
	/** 分页limit */
	public static final int LIMIT = 20;
	/**
	 * Counts items, not pages: it is taken from the adapter after each successful load and sent
	 * unchanged as the next request offset.
	 */
	public int offset = 0;
	private boolean hasNext = true;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("我的积分纪录");
	}

	@Override
	protected void prepareData() {
		lv_record.setPullRefreshEnable(true);
		lv_record.setXListViewListener(this);
		recordAdapter = new RecordAdapter(this);
		lv_record.setAdapter(recordAdapter);
		// offset is still 0 at this point, so this call loads the first page.
		getScore(offset, LIMIT);
	}

	/**
	 * 获取积分纪录
	 */
	private void getScore(final int offset, int limit) {
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
		} else {
			Utils.getUtils().showProgressDialog(this, null);
			String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_my_point_record));
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("c", application.getC());
			params.addQueryStringParameter("offset", String.valueOf(offset));
			params.addQueryStringParameter("limit", String.valueOf(limit));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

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
						List<PointRecordBean> list = JSONArray.parseArray(baseBean.getData(), PointRecordBean.class);
						// This offset is the final method parameter captured by the callback, so a
						// refresh reply (0) replaces the list; the field itself is written through
						// RecordUI.this below.
						if (offset == 0) {
							recordAdapter.setList(list);
							// Load-more is switched on only when the first page is exactly full,
							// and later pages never change this setting.
							if (list.size() != LIMIT) {
								lv_record.setPullLoadEnable(false);
							} else {
								lv_record.setPullLoadEnable(true);
							}
						} else {
							recordAdapter.addList(list);
						}
						RecordUI.this.offset = recordAdapter.getCount();
						// Example: pages of 20 and 7 give a count of 27, and 27 % 20 = 7 ends
						// paging. Two full pages give 40 and keep it on. An empty page also ends
						// it.
						if (RecordUI.this.offset % LIMIT != 0 || list.size() == 0) {
							hasNext = false;
						} else {
							hasNext = true;
						}
					} else {
						makeText(baseBean.getErrorMsg());
					}
					lv_record.stopLoadMore();
					lv_record.stopRefresh();
					Utils.getUtils().dismissDialog();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					makeText("连接服务器失败");
					Utils.getUtils().dismissDialog();
					lv_record.stopLoadMore();
					lv_record.stopRefresh();
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String time = simpleDateFormat.format(date);
		lv_record.setRefreshTime(time);
		getScore(0, LIMIT);
	}

	@Override
	public void onLoadMore() {
		// With hasNext false no request starts, so the footer is stopped here directly.
		if (hasNext) {
			getScore(offset, LIMIT);
		} else {
			makeText("没有更多了");
			lv_record.stopLoadMore();
		}
	}

}
