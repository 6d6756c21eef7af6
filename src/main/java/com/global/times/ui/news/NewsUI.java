/*
 * Main news screen: it fetches the category lists (countries, channels, subjects) once, adds a tab
 * button for each subject to the top RadioGroup and hands the same subject list to a ViewPager of
 * fragments. Tabs and pager drive each other: checking a tab moves the pager, and paging checks
 * the matching tab, scrolls it to the centre and slides an underline view by changing its left
 * margin. A "more" check box toggles a drop-down panel where the user picks a country, then a
 * channel, then a subject from one grid; the picks are held in the screen* fields, sent to
 * ThemeNewsUI, then cleared. It also starts the push agent.
 */
package com.global.times.ui.news;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.adapter.ClassAdapter;
import com.global.times.adapter.NewsFragmentAdapter;
import com.global.times.beans.BaseBean;
import com.global.times.beans.CategoryListBean;
import com.global.times.ui.BaseUI;
import com.global.times.utils.DensityUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixnovio.utils.Utils;
import com.umeng.message.PushAgent;

/**
 * 新闻界面
 * 
 */
@ContentView(R.layout.news)
public class NewsUI extends BaseUI implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.rg_news)
	private RadioGroup rg_news;// 上方radiogroup
	@ViewInject(R.id.cb_news_up)
	private CheckBox cb_news_up;// 更多按钮
	@ViewInject(R.id.tv_news_curson)
	private TextView tv_news_curson;// radioButton动画效果控件
	@ViewInject(R.id.ll_news_up)
	private LinearLayout ll_news_up;// 下拉界面
	private LinearLayout.LayoutParams params;// 动画控件的LayoutParams
	/**
	 * Set only in onPageSelected from the selected tab's width; while it is still 0,
	 * onPageScrolled keeps the underline at 10dp.
	 */
	private int width;// radioGroup左右滑动时所用宽度
	@ViewInject(R.id.rg_news_up)
	private RadioGroup rg_news_up;// 下拉界面的radiogroup
	@ViewInject(R.id.vp_news)
	private ViewPager vp_news;
	private ClassAdapter classAdapter;// 下拉界面gridview适配器
	@ViewInject(R.id.gv_news_up)
	private GridView gv_news_up;// 下拉界面gridview
	/**
	 * Null until getNet succeeds; the drop-down's onCheckedChanged checks it before switching
	 * lists.
	 */
	public CategoryListBean list;// 存储用户国家、pindao、专题的bean
	@ViewInject(R.id.hsv_news)
	private HorizontalScrollView hsv_news;// radioGroup的父控件，横向滑动
	@ViewInject(R.id.rb_news_first)
	private RadioButton rb_news_first;
	// 点击gridview的动作用的参数
	private int tag = 1;// 标记最上RadioButton的状态和标记被点击gridview项的种类
	private String screenCID;// 用户国家id
	private String screenBID;// 用户频道id
	private String screenSID;// 用户点击的专题id
	private String screenCName;// 用户国家名
	private String screenBName;// 用户频道名
	private String screenSName;// 用户点击的专题名
	@ViewInject(R.id.tv_news_up_confirm)
	private TextView tv_news_up_confirm;
	@ViewInject(R.id.tv_news_up_pack)
	private TextView tv_news_up_pack;

	private PushAgent mPushAgent;

	@Override
	protected void back() {
		exit();
	}

	@Override
	protected void setControlBasis() {
		setVisibility();
		setLeftLoginVisibility();
		setRightSearchVisibility();
		setTitle(getResources().getString(R.string.app_name));
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();// 统计API，统计用户的活跃情况。
		mPushAgent.enable();
		rb_news_first.setText("热点");
		classAdapter = new ClassAdapter(this);
		gv_news_up.setAdapter(classAdapter);
		vp_news.setOnPageChangeListener(this);
		rg_news.setOnCheckedChangeListener(this);
		rg_news_up.setOnCheckedChangeListener(this);
		cb_news_up.setOnCheckedChangeListener(this);
		gv_news_up.setOnItemClickListener(this);
		// 设置动画控件的初始位置
		params = (LinearLayout.LayoutParams) tv_news_curson.getLayoutParams();
		// The underline starts 10dp from the left, the same offset every later margin adds.
		params.setMargins(DensityUtils.dp2px(this, 10), 0, 0, 0);
		tv_news_curson.setLayoutParams(params);

	}

	@Override
	protected void prepareData() {
		getNet();
	}

	// 下拉界面确认按钮动点击事件
	@OnClick(R.id.tv_news_up_confirm)
	public void confirmOnClick(View v) {
		// 下拉界面不显示
		ll_news_up.setVisibility(View.GONE);
		// 将更多按钮调回原样
		cb_news_up.setChecked(false);
		// 进入主题新闻列表界面
		Intent intent = new Intent(this, ThemeNewsUI.class);
		// A field is null here if the user never picked that kind of item since the last reset.
		intent.putExtra("cid", screenCID);
		intent.putExtra("bid", screenBID);
		intent.putExtra("sid", screenSID);
		intent.putExtra("cname", screenCName);
		intent.putExtra("bname", screenBName);
		intent.putExtra("sname", screenSName);
		startActivity(intent);
		// 将参数清空
		screenCID = null;
		screenBID = null;
		screenSID = null;
		screenCName = null;
		screenBName = null;
		screenSName = null;
		// 将radiobutton调回到起始位置
		((RadioButton) rg_news_up.getChildAt(0)).setChecked(true);
	}

	// 下拉界面收起按钮的点击事件
	@OnClick(R.id.tv_news_up_pack)
	private void pack(View v) {
		// Only hides the panel; picks already made stay in the screen* fields for a later confirm.
		ll_news_up.setVisibility(View.GONE);
		cb_news_up.setChecked(false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 滑动停止时选中对应按钮，滑动中移动动画控件
		if (positionOffset == 0) {
			((RadioButton) rg_news.getChildAt(position)).setChecked(true);
		} else {
			// Underline x = (page + fraction) × tab width + 10dp; page 1, offset 0.5 and width
			// 120px give 180px plus 10dp.
			params.setMargins((int) ((position + positionOffset) * width + DensityUtils.dp2px(this, 10)), 0, 0, 0);
			tv_news_curson.setLayoutParams(params);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onPageSelected(int position) {
		// 显示新的Fragment时将对应按钮滚动到屏幕中间
		RadioButton radioButton = (RadioButton) rg_news.getChildAt(position);
		int left = radioButton.getLeft();
		int right = radioButton.getRight();
		// The width comes from the selected button and is reused by onPageScrolled for every tab,
		// so the underline position assumes equal-width tabs.
		width = right - left;
		int windowWidth = getWindow().getDecorView().getWidth();
		// Puts the tab's centre at the window's centre: left 600, width 120, window 720 gives 600
		// - 360 + 60 = 300.
		int xposition = left - windowWidth / 2 + (right - left) / 2;
		hsv_news.scrollTo(xposition, 0);

		// 对动画控件使用LayoutParams使控件动起来
		params.setMargins((width * position) + DensityUtils.dp2px(this, 10), 0, 0, 0);
		tv_news_curson.setLayoutParams(params);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both RadioGroups share this listener, so the group id chooses the branch.
		if (group.getId() == R.id.rg_news_up) {
			// Before the categories load, checking a drop-down button changes neither the grid nor
			// tag.
			if (list != null) {
				switch (checkedId) {
				case R.id.rb_news_up_national:// 国家
					tag = 1;
					classAdapter.setList(list.getCountrys());
					break;
				case R.id.rb_news_up_type:// 频道
					tag = 2;
					classAdapter.setList(list.getBusiness());
					break;
				case R.id.rb_news_up_theme:// 专题
					tag = 3;
					classAdapter.setList(list.getSubjects());
					break;
				default:
					break;
				}
			}
		} else {
			// rb_news_first is the fixed first tab and maps to page 0; other tab ids are turned
			// back into page indexes by subtracting the base used when getNet created them.
			if (checkedId == R.id.rb_news_first) {
				vp_news.setCurrentItem(0);
			} else {
				// 让ViewPager换成对应的Fragment
				vp_news.setCurrentItem(checkedId - 0x7f020000);
			}
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// The check box state alone shows or hides the panel; confirm and pack uncheck it as
			// well as hiding the panel.
			ll_news_up.setVisibility(View.VISIBLE);
		} else {
			ll_news_up.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A country pick checks child 2 and a channel pick child 4 of rg_news_up, which reloads
		// the grid through onCheckedChanged; a subject pick completes the selection and opens
		// ThemeNewsUI.
		if (tag == 1) {
			// 国家
			screenCID = classAdapter.getList().get(position).getTypeID();
			screenCName = classAdapter.getList().get(position).getTypeName();
			RadioButton radioButton = (RadioButton) rg_news_up.getChildAt(2);
			radioButton.setChecked(true);
		} else if (tag == 2) {
			// 频道
			screenBID = classAdapter.getList().get(position).getTypeID();
			screenBName = classAdapter.getList().get(position).getTypeName();
			RadioButton radioButton = (RadioButton) rg_news_up.getChildAt(4);
			radioButton.setChecked(true);
		} else if (tag == 3) {
			// 主题
			screenSID = classAdapter.getList().get(position).getTypeID();
			screenSName = classAdapter.getList().get(position).getTypeName();
			ll_news_up.setVisibility(View.GONE);
			cb_news_up.setChecked(false);
			// 进入主题新闻列表界面
			Intent intent = new Intent(this, ThemeNewsUI.class);
			// The extras are copied before the fields are reset below, so the reset does not
			// change what ThemeNewsUI receives.
			intent.putExtra("cid", screenCID);
			intent.putExtra("bid", screenBID);
			intent.putExtra("sid", screenSID);
			intent.putExtra("cname", screenCName);
			intent.putExtra("bname", screenBName);
			intent.putExtra("sname", screenSName);
			// 将参数清空
			screenCID = null;
			screenBID = null;
			screenSID = null;
			screenCName = null;
			screenBName = null;
			screenSName = null;
			// 将radiobutton调回到起始位置
			RadioButton radioButton = (RadioButton) rg_news_up.getChildAt(0);
			radioButton.setChecked(true);
			startActivity(intent);
		}
	}

	/**
	 * 远程获取新闻分类
	 */
	private void getNet() {
		// Without a network no request is made, and nothing here calls getNet again.
		if (!Utils.getUtils().isNetworkConnected(this)) {
			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog is dismissed in both callbacks.
			Utils.getUtils().showProgressDialog(this, null);
			String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.get_category));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Every "_ becomes " before parsing, so underscore-prefixed keys match the
					// bean properties.
					responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
					BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if (baseBean.isSuccess()) {
						list = JSONObject.parseObject(baseBean.getData(), CategoryListBean.class);
						// The grid starts with countries, matching tag's initial value 1.
						classAdapter.setList(list.getCountrys());
						for (int i = 0; i < list.getSubjects().size(); i++) {
							RadioButton radio = (RadioButton) getLayoutInflater().inflate(R.layout.radiobutton, null);
							radio.setText(list.getSubjects().get(i).getTypeName());
							// Tab i gets id 0x7f020001 + i and is inserted at group index i + 1
							// after the fixed first tab, so subtracting 0x7f020000 in
							// onCheckedChanged gives back i + 1, used as the pager page.
							radio.setId(0x7f020001 + i);
							rg_news.addView(radio, i + 1);
						}
						// The same subject list drives both tabs and fragments, so tab order and
						// page order follow the same list.
						NewsFragmentAdapter adapter = new NewsFragmentAdapter(getSupportFragmentManager(), list.getSubjects());
						vp_news.setAdapter(adapter);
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
