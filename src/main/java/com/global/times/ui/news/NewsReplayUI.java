/*
 * Shows the comments on one news item and lets the user post a comment, mark the item as a
 * favorite and share it to social platforms. setControlBasis reads the news id, type, title,
 * remark, url and favorite state from the intent, sets up the share service and popup, and only
 * then does prepareData load the comments. Posting and favoriting open the login screen when
 * application.getC() is empty; otherwise they, like the share record, send that value with the
 * news id and on success show the points from resultPoint. A new comment reloads the list, and a
 * stored favorite sets ifCollect and checks the box.
 */
package com.global.times.ui.news;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.ReplayAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.NewsCommentBean;
import com.global.times.pop.SharePopUtils;
import com.global.times.ui.BaseUI;
import com.global.times.ui.login.LoginUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixnovio.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.news_replay)
public class NewsReplayUI extends BaseUI implements
		TextView.OnEditorActionListener {

	@ViewInject(R.id.rep_parent)
	private LinearLayout rep_parent;

	@ViewInject(R.id.et_news_replay)
	private EditText et_news_replay;

	@ViewInject(R.id.lv_news_replay)
	private ListView lv_news_replay;

	@ViewInject(R.id.cb_news_replay_collect)
	private CheckBox cb_news_replay_collect;

	/**
	 * Holds the comment rows; each successful getNet replaces its whole list.
	 */
	private ReplayAdapter replayAdapter;
	/**
	 * Intent values: newsID and type go into requests, while title, remark and url fill the share
	 * content built in initShare.
	 */
	private String newsID, type, title, remark, url;

	/**
	 * Starts from the "ifcollect" extra and becomes true only after the server confirms a
	 * favorite; while true, tapping the box only shows a notice.
	 */
	private boolean ifCollect;

	/**
	 * Configured once in initShare and reused by both the share panel in submitOnClick and the
	 * direct shares in startShare.
	 */
	private UMSocialService mController;

	private SharePopUtils sharePopUtils;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		this.setTitle(getResources().getString(R.string.app_name));
		newsID = getIntent().getStringExtra("newsID");
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		remark = getIntent().getStringExtra("remark");
		url = getIntent().getStringExtra("url");
		ifCollect = getIntent().getBooleanExtra("ifcollect", false);
		cb_news_replay_collect.setChecked(ifCollect);
		// A tap toggles the box before this listener runs, so each branch writes ifCollect back to
		// undo that toggle.
		cb_news_replay_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (ifCollect) {
					makeText("已收藏");
					cb_news_replay_collect.setChecked(ifCollect);
				} else {
					// Checked again only once the favorite is stored.
					cb_news_replay_collect.setChecked(ifCollect);
					collect();
				}
			}
		});
		initShare();

		// The popup is anchored on the root layout, and each icon id selects the platform passed
		// to startShare.
		sharePopUtils = new SharePopUtils(rep_parent, this, R.layout.share_pop);
		sharePopUtils.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_qq:
					startShare(SHARE_MEDIA.QQ);
					break;
				case R.id.iv_wechat:
					startShare(SHARE_MEDIA.WEIXIN_CIRCLE);
					break;
				case R.id.iv_sina:
					startShare(SHARE_MEDIA.SINA);
					break;
				default:
					break;
				}
			}
		});
		// The keyboard's send action is the path that posts a comment.
		et_news_replay.setOnEditorActionListener(this);
		replayAdapter = new ReplayAdapter(this);
		lv_news_replay.setAdapter(replayAdapter);
	}

	@Override
	protected void prepareData() {
		getNet();
	}

	/**
	 * Opens the share panel rather than posting text; a share the panel reports as finished is
	 * then recorded on the server through share(type).
	 */
	@OnClick(R.id.btn_news_reply_submit)
	public void submitOnClick(View v) {
		if ("".equals(application.getC())) {
			Intent intent = new Intent(this, LoginUI.class);
			startActivity(intent);
		} else {
			if (application.getC().equals(""))  {
				Intent intent = new Intent(this, LoginUI.class);
				intent.putExtra("from", "login");
				startActivity(intent);
			} else {
				// Sets the platforms offered in the panel right before it opens.
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
				mController.openShare(this, new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA type, int eCode,
							SocializeEntity entity) {
						// Only code 200 counts as a completed share; any other code shows a
						// failure notice and nothing is recorded.
						if (eCode == 200) {
							share(type);
						} else {
							makeText("分享失败");
						}
					}
				});
			}
		}
	}

	/**
	 * Without a network a notice is shown and no dialog opens; otherwise the dialog is dismissed
	 * in both callbacks.
	 */
	private void getNet() {
		if (!Utils.getUtils().isNetworkConnected(this)) {
			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
		} else {
			Utils.getUtils().showProgressDialog(this, null);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("newsID", newsID);
			params.addQueryStringParameter("type", type);
			String url = getResources().getString(R.string.service_host_address)
					.concat(getString(R.string.get_comment_list));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Same key cleanup as the other responses: an underscore right after a
							// double quote is removed before parsing.
							responseInfo.result = responseInfo.result
									.replaceAll("\"_", "\"");
							BaseBean baseBean = JSONObject.parseObject(
									responseInfo.result, BaseBean.class);
							boolean success = baseBean.isSuccess();
							if (success) {
								List<NewsCommentBean> newsComment = JSONArray
										.parseArray(baseBean.getData(),
												NewsCommentBean.class);
								// The new comment list replaces the old one rather than being
								// appended.
								replayAdapter
										.setNewsComment((ArrayList<NewsCommentBean>) newsComment);
							} else {
								makeText(baseBean.getError_msg());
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

	/**
	 * Reads and checks the trimmed text itself, so it can be called without going through
	 * onEditorAction's check; the flag value "ch" is sent as is.
	 */
	private void replay() {
		String replay = et_news_replay.getText().toString().trim();
		if (replay == null || "".equals(replay)) {
			makeText("评论内容不能为空");
		} else {
			if (!Utils.getUtils().isNetworkConnected(this)) {
				Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
			} else {
				Utils.getUtils().showProgressDialog(this, null);
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("c", application.getC());
				params.addQueryStringParameter("newsID", newsID);
				params.addQueryStringParameter("commentContent", replay);
				params.addQueryStringParameter("flag", "ch");
				String url = getResources()
						.getString(R.string.service_host_address)
						.concat(getString(R.string.send_comment));
				application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onStart() {

							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								responseInfo.result = responseInfo.result
										.replaceAll("\"_", "\"");
								BaseBean baseBean = JSONObject.parseObject(
										responseInfo.result, BaseBean.class);
								boolean success = baseBean.isSuccess();
								if (success) {
									// The data field is itself a JSON object text, and resultPoint
									// is read from it as a string; if the key is absent the
									// message shows "null".
									String integral = JSONObject.parseObject(
											baseBean.getData()).getString(
											"resultPoint");
									makeText("评价成功，加" + integral + "分");
									// Clears the input and reloads the comments so the new one
									// appears.
									et_news_replay.setText("");
									getNet();
								} else {
									makeText(baseBean.getError_msg());
								}
								Utils.getUtils().dismissDialog();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								makeText("连接服务器失败");
								Utils.getUtils().dismissDialog();
							}
						});
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		// The send action or the Enter key submits the comment, the key on its press only.
		// Returning true only after a submit lets the keyboard handle every other case.
		if ((actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Without a session value the login screen opens and the event stays unhandled.
			if (application.getC() == null || "".equals(application.getC())) {
				Intent intent = new Intent(this, LoginUI.class);
				startActivity(intent);
			} else {
				String replay = et_news_replay.getText().toString().trim();
				if (replay == null || "".equals(replay)) {
					makeText("评论内容不能为空");
				} else {
					replay();
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * @功能描述 : 初始化分享需要的参数
	 * @return void
	 */
	private void initShare() {
		// Title, remark and url are read once, so the share content built below does not follow
		// later changes to those fields.
		final String newsTitle = title;
		final String newsRemark = remark;
		final String url = this.url;
		// The service is looked up under the given descriptor, and every platform setting below is
		// applied to it.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// 如果不想授权的平台可以用这一行代码将其删除掉：
		mController.getConfig().removePlatform(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.TENCENT);
		// 设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加微信、微信朋友圈
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信朋友圈
		UMWXHandler circleHandler = new UMWXHandler(this, appId, appSecret);
		// The first handler is marked as the circle target; the second, built with the same id and
		// secret, serves SHARE_MEDIA.WEIXIN.
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.showCompressToast(false);
		wxHandler.addToSocialSDK();

		// 添加QQ平台
		String qqAppId = "YOUR_QQ_APP_ID";
		String qqAppKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qqAppId,
				qqAppKey);
		qqSsoHandler.addToSocialSDK();

		// 设置分享图片
		UMImage urlImage = new UMImage(this, R.drawable.share_icon);

		// 添加qq空间QZone支持
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, qqAppId,
				qqAppKey);
		// The QZone handler uses the same id and key as the QQ handler.
		qZoneSsoHandler.addToSocialSDK();

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(newsRemark);
		circleMedia.setTitle(newsTitle);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(url);
		// Each platform gets its own content object with the same remark, title, target url and
		// icon, and each is handed to the service with setShareMedia.
		mController.setShareMedia(circleMedia);

		// 设置微信平台分享的内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(newsRemark);
		weixinContent.setTitle(newsTitle);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);

		// 设置QQ平台分享的内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(newsRemark);
		qqShareContent.setTitle(newsTitle);
		qqShareContent.setShareMedia(urlImage);
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);

		// 设置QQ空间分享的内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(newsRemark);
		qzone.setTargetUrl(url);
		qzone.setTitle(newsTitle);
		qzone.setShareMedia(urlImage);
		mController.setShareMedia(qzone);

		// 设置新浪平台分享的内容
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(newsRemark);
		sinaContent.setTargetUrl(url);
		sinaContent.setTitle(newsTitle);
		sinaContent.setShareMedia(urlImage);
		mController.setShareMedia(sinaContent);
	}

	/**
	 * @功能描述 : 开始分享
	 * @param type
	 *            分享的目标平台
	 * @return void
	 */
	private void startShare(final SHARE_MEDIA type) {
		// Posts straight to the chosen platform without the panel; on code 200 the platform passed
		// in here is the one recorded on the server.
		mController.postShare(this, type, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				if (eCode == 200) {
					share(type);
				}
			}
		});
	}

	/**
	 * Records a finished share on the server; QQ and QZONE send shareTo 1, WEIXIN and
	 * WEIXIN_CIRCLE send 2, SINA sends 3, and any other platform sends no shareTo.
	 */
	private void share(SHARE_MEDIA type) {
		if (!Utils.getUtils().isNetworkConnected(this)) {
			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
		} else {
			Utils.getUtils().showProgressDialog(this, null);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("c", application.getC());
			params.addQueryStringParameter("newsID", newsID);
			if (type == SHARE_MEDIA.QQ || type == SHARE_MEDIA.QZONE) {
				params.addQueryStringParameter("shareTo", "1");
			} else if (type == SHARE_MEDIA.SINA) {
				params.addQueryStringParameter("shareTo", "3");
			} else if (type == SHARE_MEDIA.WEIXIN_CIRCLE
					|| type == SHARE_MEDIA.WEIXIN) {
				params.addQueryStringParameter("shareTo", "2");
			}
			String url = getResources().getString(R.string.service_host_address)
					.concat(getString(R.string.add_my_share_record));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							responseInfo.result = responseInfo.result
									.replaceAll("\"_", "\"");
							BaseBean baseBean = JSONObject.parseObject(
									responseInfo.result, BaseBean.class);
							boolean success = baseBean.isSuccess();
							if (success) {
								// Points come from resultPoint inside the data object, read the
								// same way as after a comment.
								String integral = JSONObject.parseObject(
										baseBean.getData()).getString(
										"resultPoint");
								makeText("分享成功，加" + integral + "分");
							} else if ("21221224".equals(baseBean
									.getError_msg())) {
								// 该错误码不提示
							} else {
								makeText(baseBean.getError_msg());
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

	/**
	 * Without a session value it opens login with the "from" extra set to "share"; otherwise it
	 * stores the favorite for this item.
	 */
	private void collect() {
		if (application.getC() == null || "".equals(application.getC())) {
			Intent intent = new Intent(this, LoginUI.class);
			intent.putExtra("from", "share");
			startActivity(intent);
		} else {
			if (!Utils.getUtils().isNetworkConnected(this)) {
				Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
			} else {
				Utils.getUtils().showProgressDialog(this, null);
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("c", application.getC());
				// The news id is sent under the content parameter, together with the item's type.
				params.addQueryStringParameter("content", newsID);
				params.addQueryStringParameter("type", type);
				String url = getResources()
						.getString(R.string.service_host_address)
						.concat(getString(R.string.send_collect));
				application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onStart() {

							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								responseInfo.result = responseInfo.result
										.replaceAll("\"_", "\"");
								BaseBean baseBean = JSONObject.parseObject(
										responseInfo.result, BaseBean.class);
								boolean success = baseBean.isSuccess();
								if (success) {
									String integral = JSONObject.parseObject(
											baseBean.getData()).getString(
											"resultPoint");
									makeText("收藏成功，加" + integral + "分");
									// The only place ifCollect becomes true; after this the box
									// stays checked, since the listener writes this value back on
									// each tap.
									ifCollect = true;
									cb_news_replay_collect.setChecked(ifCollect);
								} else {
									makeText(baseBean.getError_msg());
								}
								// The dialog is dismissed after both success and error replies,
								// and in onFailure too, so it never stays open after a request
								// ends.
								Utils.getUtils().dismissDialog();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								makeText("连接服务器失败");
								Utils.getUtils().dismissDialog();
							}
						});
			}
		}
	}
}
