/*
 * Member centre screen. Each time it resumes it closes itself if the user id from the application
 * is empty; otherwise it fetches the member's info, stores the parsed UserBean in the application
 * and fills the avatar, name and counters. Tapping the avatar opens a PopSet offering album or
 * camera. ImgUtils handles the pick and the crop, and writes the image to the path file. Its
 * Runnable then uploads that file and shows the returned avatar. onActivityResult must forward to
 * ImgUtils for this flow to finish. The other rows open further screens, except the collection
 * row, which closes stacked activities to get back to the tab screens.
 */
package com.global.times.ui.vip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.beans.BaseBean;
import com.global.times.beans.UPHeadimgBean;
import com.global.times.beans.UserBean;
import com.global.times.enums.SubscribeEnum;
import com.global.times.pop.PopSet;
import com.global.times.ui.BaseUI;
import com.global.times.ui.TabUI;
import com.global.times.ui.depth.DepthUI;
import com.global.times.ui.images.ImagesUI;
import com.global.times.ui.news.NewsUI;
import com.global.times.ui.subscribe.SubscribeUI;
import com.global.times.ui.vip.set.SetUI;
import com.global.times.utils.Constants;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixnovio.utils.BitmapHelp;
import com.ixnovio.utils.ImgUtils;
import com.ixnovio.utils.Log;
import com.ixnovio.utils.Utils;

import java.io.File;
import java.util.Timer;

/**
 * 个人中心
 */
@ContentView(R.layout.vip)
public class VIPUI extends BaseUI {

	@ViewInject(R.id.tv_vip_title)
	private TextView tv_vip_title;
	@ViewInject(R.id.iv_vip_ico)
	private ImageView iv_vip_ico; // 头像
	@ViewInject(R.id.tv_vip_name)
	private TextView tv_vip_name; // 用户名
	@ViewInject(R.id.tv_vip_collection)
	private TextView tv_vip_collection; // 收藏数量
	@ViewInject(R.id.tv_vip_shop)
	private TextView tv_vip_shop; // 购物车数量
	@ViewInject(R.id.tv_vip_points)
	private TextView tv_vip_points; // 我的积分
	@ViewInject(R.id.tv_vip_buy)
	private TextView tv_vip_buy; // 待购买数量
	@ViewInject(R.id.tv_vip_take)
	private TextView tv_vip_take; // 待领取数量

	private PopSet popSet;
	private ImgUtils imgUtils;
	/**
	 * File that ImgUtils writes the cropped avatar to and that upHeadimg uploads; both must use
	 * this one path.
	 */
	private String path;
	private BitmapHelp bitmapHelp;
	private Timer timer;
	private String  userNick= "";


	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		// 标题
		setTitle("个人中心");
	}

	@Override
	protected void prepareData() {
		// 图片工具
		bitmapHelp = new BitmapHelp(this);
		// The same default avatar is shown while an image loads and when it fails.
		bitmapHelp.configDefaultLoadFailedImage(R.drawable.vip_ico);
		bitmapHelp.configDefaultLoadingImage(R.drawable.vip_ico);

		// 弹出选择设置面板
		popSet = new PopSet(iv_vip_ico, VIPUI.this, new String[] { "取消", "相册",
				"拍照" });
		popSet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the camera and album buttons act here; the cancel button falls through the
				// switch without any action.
				switch (v.getId()) {
				case R.id.btn_pop_set_3:
					imgUtils.openCamera();
					break;
				case R.id.btn_pop_set_2:
					imgUtils.openPhotoAlbum();
					break;
				}
			}
		});

		// 图片工具类
		Intent intentUtils = new Intent();
		// Crop settings handed to ImgUtils: a square crop box and a 150 × 150 output.
		intentUtils.putExtra("aspectX", 1);// 裁剪框比例
		intentUtils.putExtra("aspectY", 1);
		intentUtils.putExtra("outputX", 150);// 输出图片大小
		intentUtils.putExtra("outputY", 150);
		path = Constants.path
				+ "/ico/"
				+ "ico.png";
		// The popup listener reads imgUtils only when clicked, so creating it after the listener
		// works once prepareData has run.
		imgUtils = new ImgUtils(path, this, true, intentUtils);
		imgUtils.setRunImg(new Runnable() {
			public void run() {
				// Runs once ImgUtils has saved the cropped image, so the upload reads a finished
				// file.
				upHeadimg();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera, album and crop results come back here; ImgUtils must see them so it can move on
		// to the crop and then the upload.
		imgUtils.onActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// An empty user id means no one is logged in; because this check runs on every resume, a
		// logout on another screen closes this one when the user returns.
		if ("".equals(super.application.getC())) {
			back();
		} else {
			getMyInfo();
		}
	}

	// *****************************************以下是点击事件*****************************************

	@OnClick(R.id.iv_vip_ico)
	private void icoOnClick(View v) {
		popSet.showAsDropDown();
	}

	@OnClick(R.id.tv_vip_title)// 标题
	private void titleOnClick(View v) {
	}

	@OnClick(R.id.rl_vip_collection)
	private void collectionOnClick(View v) {
		// 回到根界面
		TabUI.subscribeEnum = SubscribeEnum.BACK;
		// Walks the activity list from the last entry down to index 1, finishing every one that is
		// not a tab or content screen; the entry at index 0 is never examined. TabUI.subscribeEnum
		// is set to BACK first.
		for (int i = super.application.getListBaseUI().size() - 1; i > 0; i--) {
			Activity baseUI = super.application.getListBaseUI().get(i);
			if (!(baseUI instanceof TabUI) //
					&& !(baseUI instanceof NewsUI)//
					&& !(baseUI instanceof ImagesUI)//
					&& !(baseUI instanceof DepthUI)//
					&& !(baseUI instanceof SubscribeUI)) {
				baseUI.finish();
			}
		}
	}

	@OnClick(R.id.rl_vip_shop)
	private void shopOnClick(View v) {
		Intent intent = new Intent(VIPUI.this, ShopUI.class);
		startActivity(intent);
	}

	@OnClick(R.id.rl_vip_points)
	private void pointsOnClick(View v) {
		Intent intent=new Intent(VIPUI.this,PointsUI.class);
		// Passes whatever the points label shows; if getMyInfo has not filled it yet, that is the
		// layout's default text.
		intent.putExtra("score", tv_vip_points.getText().toString().trim());
		startActivity(intent);
	}

	@OnClick(R.id.rl_vip_order)
	private void orderOnClick(View v) {
		Intent intent = new Intent(VIPUI.this, OrderUI.class);
		// All three order rows open OrderUI and differ only in this state extra: 0 here, 1 for the
		// to-buy row and 2 for the to-take row.
		intent.putExtra("state", 0);
		startActivity(intent);
	}

	@OnClick(R.id.rl_vip_buy)
	private void buyOnClick(View v) {
		Intent intent = new Intent(VIPUI.this, OrderUI.class);
		intent.putExtra("state", 1);
		startActivity(intent);
	}

	@OnClick(R.id.rl_vip_take)
	private void takeOnClick(View v) {
		Intent intent = new Intent(VIPUI.this, OrderUI.class);
		intent.putExtra("state", 2);
		startActivity(intent);
	}
	
	@OnClick(R.id.ll_vip_grade)
	private void gradeOnClick(View v){
		Intent intent = new Intent(this,EditName.class);
		startActivity(intent);
	}

	@OnClick(R.id.ll_vip_user)
	private void userOnClick(View v) {
	}

	@OnClick(R.id.ll_vip_change)
	private void changeOnClick(View v) {
		Intent intent = new Intent(VIPUI.this, ChangePwdUI.class);
		startActivity(intent);
	}

	@OnClick(R.id.ll_vip_set)
	private void setOnClick(View v) {
		Intent intent = new Intent(VIPUI.this, SetUI.class);
		startActivity(intent);
	}

	/**
	 * 网络访问：会员中心
	 */
	private void getMyInfo() {
		if (!Utils.getUtils().isNetworkConnected(this)) { // 没网
			makeText("请检查网络连接是否正常");
		} else {
			// The dialog is dismissed in both onSuccess and onFailure.
			Utils.getUtils().showProgressDialog(this, null);

			RequestParams params = new RequestParams();

			// 用户编号
			params.addBodyParameter("c", super.application.getC());

			String url = getResources()
					.getString(R.string.service_host_address).concat(
							getString(R.string.get_my_info));
			super.application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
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
							Log.e(responseInfo.result);

							BaseBean baseBean = JSONObject.parseObject(
									responseInfo.result, BaseBean.class);
							if (baseBean.isSuccess()) { // 正确编码

								// 获取用户信息
								UserBean userBean = JSONObject.parseObject(
										baseBean.getData(), UserBean.class);
								// Copies the current user id into the parsed bean before it
								// replaces the application's stored user.
								userBean.setC(application.getC());
								application.setUserBean(userBean);
								// 头像
								bitmapHelp.display(iv_vip_ico,
										userBean.getUserFace());
								// 用户名
								if (userNick!= userBean.getUserNick()) {
									userNick = userBean.getUserNick();
								}
								// The title and the name label both show the nickname.
								tv_vip_title.setText(userBean.getUserNick());
								tv_vip_name.setText(userBean.getUserNick());
								tv_vip_collection.setText(userBean
										.getUserCCount());
								tv_vip_take.setText(userBean.getUserWCount());
								tv_vip_shop.setText(userBean.getUserSCount());
								tv_vip_points
										.setText(userBean.getUserIntegral());
								tv_vip_buy.setText(userBean.getUserPCount());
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

	/*
	 * 网络请求：上传头像
	 */
	private void upHeadimg() {
		if (!Utils.getUtils().isNetworkConnected(this)) { // 没网
			makeText("请检查网络连接是否正常");
		} else {
			Utils.getUtils().showProgressDialog(this, null);

			RequestParams params = new RequestParams();

			// 用户编号
			params.addBodyParameter("c", super.application.getC());
			// 图片
			params.addBodyParameter("image", new File(path));

			String url = getResources()
					.getString(R.string.service_host_address).concat(
							getString(R.string.up_headimg));
			super.application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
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
							Log.e(responseInfo.result);

							BaseBean baseBean = JSONObject.parseObject(
									responseInfo.result, BaseBean.class);
							if (baseBean.isSuccess()) { // 正确编码

								// 获取头像信息
								UPHeadimgBean bean = JSONObject.parseObject(
										baseBean.getData(), UPHeadimgBean.class);
								// 头像
								bitmapHelp.display(iv_vip_ico,
										bean.getUserFace());
								makeText("保存成功");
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
