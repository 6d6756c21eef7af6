/*
 * Shows a banner pager with a dot indicator group. loadViewLayout builds four empty BannerBean
 * entries and an image helper. setControlBasis passes the pager, the radio group, the list and the
 * placeholder image to BannerUtils, then starts it with info(). prepareData does nothing.
 */
package com.global.times.ui.depth.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.global.times.R;
import com.global.times.beans.BannerBean;
import com.global.times.ui.BaseFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.BannerUtils;
import com.ixnovio.utils.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

public class SurveyFragment extends BaseFragment {
	@ViewInject(R.id.vp_survey)
	private ViewPager vp_survey;
	@ViewInject(R.id.news_fragment_rg)
	private RadioGroup news_fragment_rg;
	private List<BannerBean> list;
	private BitmapHelp bh;

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.depth_survey_buy, null);
		list = new ArrayList<>();
		// Four empty BannerBean objects are built here and passed to BannerUtils in
		// setControlBasis.
		for (int i = 0; i < 4; i++) {
			BannerBean bannerBean = new BannerBean();
			list.add(bannerBean);
		}
		bh = initBitmapUtils(getActivity(), R.drawable.survey_buy_img, R.drawable.survey_buy_img);
	}

	@Override
	protected void setControlBasis() {
		BannerUtils bannerUtils = new BannerUtils();
		bannerUtils.setActivity(getActivity());
		bannerUtils.setViewPager(vp_survey);
		bannerUtils.setRadioGroup(news_fragment_rg);
		// No text view is supplied to BannerUtils.
		bannerUtils.setTextView(null);
		bannerUtils.setList(list);
		bannerUtils.setDrawable(R.drawable.sl_dian);
		bannerUtils.setDefaultImg(R.drawable.survey_buy_img);
		bannerUtils.info();
	}

	@Override
	protected void prepareData() {
	}

	/**
	 * The same drawable is passed for both loading and failure here. RGB_565 stores 2 bytes per
	 * pixel with no alpha, half the memory of ARGB_8888.
	 */
	protected BitmapHelp initBitmapUtils(Context context, int defaultImg, int failImg) {
		BitmapHelp bh = new BitmapHelp(context);
		bh.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bh.configDefaultLoadFailedImage(failImg);
		bh.configDefaultLoadingImage(defaultImg);
		return bh;
	}

}
