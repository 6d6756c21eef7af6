/*
 * Shows one item, named by the "id" intent extra, and lets the user collect it, add it to the cart
 * or buy it. getDepthInfo posts to the detail endpoint, and its success callback stores infoBean,
 * fills the banner and text views, and sets the collect checkbox. showDialog depends on infoBean
 * being loaded and passes a one-item order to OrderClearUI. The cart badge is read from the cached
 * UserBean, raised by one after each successful add and written back. Cart, add and collect first
 * check that the login token from application.getC() is non-empty, and open LoginUI with
 * from=share when it is not.
 */
package com.global.times.ui.depth;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.beans.BannerBean;
import com.global.times.beans.BaseBean;
import com.global.times.beans.DepthGoodBean;
import com.global.times.beans.DepthInfoBean;
import com.global.times.beans.UserBean;
import com.global.times.ui.BaseUI;
import com.global.times.ui.login.LoginUI;
import com.global.times.ui.pay.OrderClearUI;
import com.global.times.ui.vip.ShopUI;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixnovio.utils.BannerUtils;
import com.ixnovio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@ContentView(R.layout.depth_survey_buy)
public class SurveyUI extends BaseUI {

	
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_depth_buy)
	private TextView tv_depth_buy;
	@ViewInject(R.id.tv_remark)
	private TextView tv_remark;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	/**
	 * Shows the price with a ￥ prefix, filled in by showDetail.
	 */
	@ViewInject(R.id.tv_price_survey)
	private TextView tv_price;
	@ViewInject(R.id.vp_survey)
	private ViewPager vp_survey;
	@ViewInject(R.id.rg_fragment_rg)
	private RadioGroup rg_fragment_rg;
	@ViewInject(R.id.cb_depth_collect)
	private CheckBox cb_depth_collect;
	
	/**
	 * Image URLs taken from infoBean, used only to build the banner pages.
	 */
	private ArrayList<String> list; 
	/**
	 * Null until the detail request succeeds, which is why showDialog and the confirm button check
	 * it.
	 */
	private DepthInfoBean infoBean;
	/**
	 * The quantity view inside the buy dialog. It is reassigned each time a dialog is built, so
	 * the listeners always read the current dialog's count.
	 */
	private TextView tv_count;
	/**
	 * Created on the first showDialog and reused afterwards, with its cache directory set to
	 * "huanqiu" under external storage.
	 */
	private BitmapUtils utils;
	/**
	 * The most recent buy dialog, which the delete and confirm listeners dismiss through this
	 * field.
	 */
	private Dialog dialog;
	/**
	 * Mirrors the server's collect flag, and collect() sets it to true once a collect succeeds.
	 */
	private boolean ifCollect;
	@Override
	protected void back() {
		this.finish();
	}

	@Override
	protected void setControlBasis() {
		this.setTitle("");
		this.setRightSearchVisibility();
		this.getDepthInfo();
		
		this.initShopCount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// back from a forced login or the cart: the cached user's count may have changed
		this.initShopCount();
	}

	@Override
	protected void prepareData() {

	}

	@OnClick(R.id.cb_depth_collect)
	public void collectOnClick(View v){
		// The CheckBox toggles itself before this handler runs, so it is set back to ifCollect here:
		// an already-collected item stays ticked, and an uncollected one is ticked only once the
		// collect succeeds.
		if(ifCollect){
			this.makeText("已收藏");
			cb_depth_collect.setChecked(ifCollect);
		}else{
			cb_depth_collect.setChecked(ifCollect);
			this.collect();
		}
	}
	
	@OnClick(R.id.tv_cart)
	public void CartOnClick(View v){
		// A null or empty token counts as logged out, the same test used by getNet and collect.
		if (application.getC() != null && !"".equals(application.getC())) {
			Intent intent = new Intent(this, ShopUI.class);
			this.startActivity(intent);
		}else{
			Intent intent = new Intent(this, LoginUI.class);
			intent.putExtra("from", "share");
			this.startActivity(intent);
		}
	}
	
	
	@OnClick(R.id.tv_buy)
	public void buyOnClick(View v){
		this.showDialog();
	}
	
	@OnClick(R.id.tv_add)
	public void addCartOnClick(View v){
		// getNet does its own login and network checks, so this handler needs neither.
		this.getNet();
	}
	private void showDialog(){
		// details not loaded yet
		if (infoBean == null) {
			return;
		}
		
		// The sheet shows the large image and the price from infoBean, and keeps its own quantity
		// counter, which starts from the layout's text.
		View view = getLayoutInflater().inflate(R.layout.depth_survey_count, null);
		TextView tv_count_price = (TextView)view.findViewById(R.id.tv_count_price);
		ImageView iv_count = (ImageView)view.findViewById(R.id.iv_count);
		if(utils==null){
			utils = new BitmapUtils(application, Environment.getExternalStorageDirectory()+"/huanqiu"){};
		}
		utils.display(iv_count, infoBean.getDepthImageMax());
		tv_count_price.setText("￥"+infoBean.getDepthPrice());
		
		dialog = new Dialog(this, R.style.custom_dialog_style);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.custom_dialog_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Offsets the dialog window vertically by the full display height before the attributes
		// are applied and the dialog is shown.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Button btn_del = (Button) view.findViewById(R.id.btn_del);
		btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		TextView tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
		tv_count = (TextView)view.findViewById(R.id.tv_count);
		tv_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Parses the visible text and never goes below 1: "3" becomes 2, and "1" would
				// become 0, so it is clamped back to "1".
				int count = Integer.parseInt(tv_count.getText().toString());
				--count;
				if (count<=1) {
					tv_count.setText("1");
				}else{
					tv_count.setText(count+"");
				}
				
			}
		});
		
		TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
		// Looks up the same view again, so both buttons work on one counter.
		tv_count = (TextView)view.findViewById(R.id.tv_count);
		tv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// There is no upper limit, so each tap simply adds one to the shown number.
				int count = Integer.parseInt(tv_count.getText().toString());
				++count;
				tv_count.setText(count+"");
			}
		});
		
		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Builds a list with one entry: the chosen count as trimmed text, plus image,
				// price, id and title copied from infoBean. It is handed to OrderClearUI under the
				// "data" extra.
				ArrayList<DepthGoodBean> goodBeans = new ArrayList<DepthGoodBean>();
				DepthGoodBean depthGoodBean = new DepthGoodBean();
				if (infoBean!=null) {
					String count = tv_count.getText().toString().trim();
					String image = infoBean.getDepthImageMax();
					String price = infoBean.getDepthPrice();
					String depthID = infoBean.getDepthID();
					String title = infoBean.getDepthTitle();
					
					depthGoodBean.setDepthCount(count);
					depthGoodBean.setDepthImg(image);
					depthGoodBean.setDepthPrice(price);
					depthGoodBean.setDepthID(depthID);
					depthGoodBean.setDepthTitle(title);
					goodBeans.add(depthGoodBean);
					Intent intent = new Intent(SurveyUI.this, OrderClearUI.class);
					intent.putExtra("data", goodBeans);
					SurveyUI.this.startActivity(intent);
				}
				
				// Dismisses whether or not an order screen was opened.
				dialog.dismiss();
			}
		});
	}
	/**
	 * 初始化购物车数量
	 */
	private void initShopCount() {
		UserBean userBean = application.getUserBean();
		// A missing user or a null or empty count shows "0".
		if (userBean != null && userBean.getUserSCount()!=null && !"".equals(userBean.getUserSCount())) {

			tv_depth_buy.setText(userBean.getUserSCount());
		}else{
			tv_depth_buy.setText("0");
		}
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// The helper is set up with this activity, pager, dot group, indicator drawable and
		// default image. info() and start() run only when there is at least one image.
		BannerUtils bannerUtils = new BannerUtils();
		bannerUtils.setActivity(this);
		bannerUtils.setViewPager(vp_survey);
		bannerUtils.setRadioGroup(rg_fragment_rg);
		bannerUtils.setDrawable(R.drawable.sl_dian);
		bannerUtils.setDefaultImg(R.drawable.survey_buy_img);
		this.list = infoBean.getDepthImages();
		ArrayList<BannerBean> data = new ArrayList<BannerBean>();

		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				BannerBean bannerBean = new BannerBean();
				bannerBean.setBanerImage(list.get(i));
				data.add(bannerBean);
			}
			bannerUtils.setList(data);
			bannerUtils.info();
			bannerUtils.start();
		}
	}
	private void getDepthInfo(){
		// Without a network only a toast is shown, so infoBean stays null and the buy button does
		// nothing.
		if (!Utils.getUtils().isNetworkConnected(this)) {
			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
		}else{
			Utils.getUtils().showProgressDialog(this, null);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("c", application.getC());
			// The item id comes from the launching intent, and the token is sent even when it is
			// empty.
			params.addQueryStringParameter("id", this.getIntent().getStringExtra("id"));
			String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.depth_info));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					
					// Removes an underscore that follows a double quote, so "_depthID" becomes
					// "depthID" and the JSON keys match the bean's property names.
					responseInfo.result = responseInfo.result.replaceAll("\"_","\"");
					BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if (baseBean.isSuccess()) {
						// infoBean must be set before initViewPager and showDetail, because both
						// read it.
						infoBean = JSON.parseObject(baseBean.getData(), DepthInfoBean.class);
						SurveyUI.this.initViewPager();
						SurveyUI.this.showDetail(infoBean);
						// Syncs the checkbox with the server's flag, which collectOnClick then
						// relies on.
						ifCollect = infoBean.isIfCollect();
						cb_depth_collect.setChecked(ifCollect);
					}else{
						SurveyUI.this.makeText(baseBean.getError_msg());
					}
					// The progress dialog is dismissed on both the success and error branches.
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
	 * Sends the intent id as depthID rather than infoBean's id, so adding to the cart does not
	 * wait for the details to load.
	 */
	private void getNet(){
		if (application.getC() != null && !"".equals(application.getC())) {
			if (!Utils.getUtils().isNetworkConnected(this)) {
				Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
			}else{
				Utils.getUtils().showProgressDialog(this, null);
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("c", application.getC());
				params.addQueryStringParameter("depthID", this.getIntent().getStringExtra("id"));
				String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.add_shopping_cart));
				application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						responseInfo.result = responseInfo.result.replaceAll("\"_","\"");
						BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
						if (baseBean.isSuccess()) {
							SurveyUI.this.makeText("添加成功！");
							// Updates the badge locally instead of asking the server: "3" becomes
							// 4. Writing the value into the cached UserBean keeps initShopCount in
							// onResume showing the new number.
							int cartCount=Integer.parseInt(tv_depth_buy.getText().toString());
							cartCount++;
							tv_depth_buy.setText(cartCount+"");
							UserBean userBean = application.getUserBean();
							userBean.setUserSCount(String.valueOf(cartCount));
							application.setUserBean(userBean);
							
						}else{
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
		}else{
			Intent intent = new Intent(this, LoginUI.class);
			intent.putExtra("from", "share");
			this.startActivity(intent);
		}
	}
	private void collect(){
		if (application.getC() != null && !"".equals(application.getC())) {
			if (!Utils.getUtils().isNetworkConnected(this)) {
				Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
			}else{
				Utils.getUtils().showProgressDialog(this, null);
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("c", application.getC());
				// The item id goes in "content", sent with the fixed type value "3".
				params.addQueryStringParameter("content", this.getIntent().getStringExtra("id"));
				params.addQueryStringParameter("type","3");
				String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.send_collect));
				application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						responseInfo.result = responseInfo.result.replaceAll("\"_","\"");
						BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
						if (baseBean.isSuccess()) {
							// The data object's resultPoint value is read as text and shown in the
							// success toast.
							String integral = JSONObject.parseObject(baseBean.getData()).getString("resultPoint");
							ifCollect = true;
							// Setting the flag first means a later tap takes the already-collected
							// branch in collectOnClick.
							cb_depth_collect.setChecked(ifCollect);
							SurveyUI.this.makeText("收藏成功，加"+integral+"分");
						}else{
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
		}else{
			Intent intent = new Intent(this, LoginUI.class);
			intent.putExtra("from", "share");
			this.startActivity(intent);
		}
	}
	/**
	 * 显示详情
	 */
	private void showDetail(DepthInfoBean infoBean) {
		// The bean is passed in rather than read from the field, and a null bean leaves the views
		// untouched.
		if (infoBean != null) {
			tv_title.setText(infoBean.getDepthTitle());
			tv_remark.setText(infoBean.getDepthRemark());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// depthTime must be a string of epoch milliseconds. It is formatted as yyyy-MM-dd in
			// the device's default time zone, after the "发布时间:" label.
			tv_time.setText("发布时间:"+sdf.format(new Date(Long.parseLong(infoBean.getDepthTime()))));
			tv_price.setText("￥"+infoBean.getDepthPrice());
		}
	}

}
