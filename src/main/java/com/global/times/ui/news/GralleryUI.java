/*
 * Shows the pictures of one atlas in a ViewPager. The intent supplies newsID and a provisional
 * title. prepareData attaches the adapter while the list is still empty, then posts newsID and
 * application.getC() to the atlas address. A successful reply is parsed as the BaseBean envelope
 * and then as GralleryBean, which replaces the title and the picture list and refreshes the pager.
 * Page changes update the counter and the caption.
 */
package com.global.times.ui.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.beans.BaseBean;
import com.global.times.beans.GralleryBean;
import com.global.times.beans.ImageBean;
import com.global.times.ui.BaseUI;
import com.global.times.ui.TabUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.BitmapHelp;
import com.ixnovio.utils.Utils;

import java.util.ArrayList;

/**
 * 图集浏览页面
 * 
 */
@ContentView(R.layout.grallery)
public class GralleryUI extends BaseUI implements ViewPager.OnPageChangeListener {
	@ViewInject(R.id.vp_grallery)
	private ViewPager vp_grallery;
	@ViewInject(R.id.tv_grallery_title)
	private TextView tv_grallery_title;
	@ViewInject(R.id.tv_grallery_num)
	private TextView tv_grallery_num;
	@ViewInject(R.id.tv_grallery_remark)
	private TextView tv_grallery_remark;

	private String newsID;
	private BitmapHelp bh;
	/**
	 * Starts empty, so the pager has zero pages until the reply arrives; the reply replaces this
	 * list object instead of filling it.
	 */
	private ArrayList<ImageBean> photoDatas = new ArrayList<ImageBean>();

	@Override
	protected void back() {
		// 从推送打开且没有其他页面时回到首页
		if (getIntent().getBooleanExtra("pull", false) && isTaskRoot()) {
			// Reached only when the intent carries "pull" and no screen of this task lies below;
			// starting TabUI keeps the app open after finish.
			Intent intent = new Intent(this, TabUI.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("图集");
		newsID = getIntent().getStringExtra("newsID");
		tv_grallery_title.setText(getIntent().getStringExtra("title"));
		// instantiateItem uses bh, so bh has to be set before prepareData attaches the adapter.
		bh = initBitmapUtils(this, R.drawable.images_item, R.drawable.images_item);
		vp_grallery.setOnPageChangeListener(this);
	}

	@Override
	protected void prepareData() {
		vp_grallery.setAdapter(pagerAdapter);
		getNet();
	}

	/**
	 * 联网获取图集
	 */
	private void getNet() {
		if (!Utils.getUtils().isNetworkConnected(this)) {
			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
		} else {
			Utils.getUtils().showProgressDialog(this, null);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("newsID", newsID);
			params.addQueryStringParameter("c", application.getC());
			// The full address is the host string followed by the atlas path, and both are string
			// resources.
			String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_atlas_info));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if (baseBean.isSuccess()) {
						GralleryBean gralleryBean = JSONObject.parseObject(baseBean.getData(), GralleryBean.class);
						tv_grallery_title.setText(gralleryBean.getPhotoTitle());
						photoDatas = gralleryBean.getPhotoDatas();
						pagerAdapter.notifyDataSetChanged();
						// Shows "1/n" and the first caption, since the pager starts at its first
						// page.
						setText(0);
					} else {
						makeText(baseBean.getErrorMsg());
					}
					// The progress dialog is closed on success, on a failed envelope and in
					// onFailure alike.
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
	 * 显示当前图片的说明和页码
	 */
	private void setText(int position) {
		if (photoDatas.size() > 0) {
			// Page numbers count from one: position 2 of 5 pictures shows "3/5".
			tv_grallery_num.setText((position + 1) + "/" + photoDatas.size());
			tv_grallery_remark.setText(photoDatas.get(position).getImageRemark());
		}
	}

	/**
	 * Built when the activity object is constructed, so it already exists when prepareData
	 * attaches it; getCount reads photoDatas on each call, so the replaced list is seen after
	 * notifyDataSetChanged.
	 */
	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return photoDatas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, so this identity check is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(GralleryUI.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Loads the large image; bh shows the images_item drawable while loading and on
			// failure.
			bh.display(imageView, photoDatas.get(position).getImageMax());
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes each page the pager no longer keeps, so off-screen images are not held in
			// the container.
			container.removeView((View) object);
		}
	};

	@Override
	public void onPageSelected(int position) {
		setText(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Same setup as in CommentAdapter: RGB_565 keeps two bytes per pixel instead of four, and the
	 * two drawables cover loading and failure.
	 */
	protected BitmapHelp initBitmapUtils(Context context, int defaultImg, int failImg) {
		BitmapHelp bh = new BitmapHelp(context);
		bh.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bh.configDefaultLoadFailedImage(failImg);
		bh.configDefaultLoadingImage(defaultImg);
		return bh;
	}
}
