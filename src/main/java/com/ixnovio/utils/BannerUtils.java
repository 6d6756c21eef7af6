package com.ixnovio.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: one page per item in the ViewPager, one dot per page in the RadioGroup, the
 * current item's title in the optional TextView. A page click reaches the listener as
 * onItemClick(null, view, position, position). Set everything, then info(), then start().
 */
public class BannerUtils {

	/**
	 * Time each page stays before start() moves on.
	 */
	private static final int DELAY = 4000;

	private Activity activity;
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private TextView textView;
	private int drawable;
	private int defaultImg;
	private List<? extends BaseBannerBean> list = new ArrayList<BaseBannerBean>();
	private AdapterView.OnItemClickListener onItemClickListener;
	private List<ImageView> pages = new ArrayList<ImageView>();

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public void setRadioGroup(RadioGroup radioGroup) {
		this.radioGroup = radioGroup;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	/**
	 * The dot's drawable (a checked/unchecked selector).
	 */
	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	/**
	 * Shown while a page's image loads and when it fails.
	 */
	public void setDefaultImg(int defaultImg) {
		this.defaultImg = defaultImg;
	}

	public void setList(List<? extends BaseBannerBean> list) {
		this.list = list;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Builds the pages and the dots and shows the first item.
	 */
	public void info() {
		BitmapHelp bitmapHelp = new BitmapHelp(activity);
		bitmapHelp.configDefaultLoadingImage(defaultImg);
		bitmapHelp.configDefaultLoadFailedImage(defaultImg);
		int margin = (int) (4 * activity.getResources().getDisplayMetrics().density);
		pages.clear();
		radioGroup.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(defaultImg);
			bitmapHelp.display(imageView, list.get(i).getBannerBeanImage());
			final int position = i;
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(null, v, position, position);
				}
			});
			pages.add(imageView);

			RadioButton dot = new RadioButton(activity);
			dot.setButtonDrawable(drawable);
			dot.setClickable(false);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			radioGroup.addView(dot, params);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		if (list.size() > 0)
			select(0);
	}

	/**
	 * Moves to the next page every few seconds, back to the first after the last, until the
	 * activity finishes.
	 */
	public void start() {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing())
					return;
				if (pages.size() > 1)
					viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
				handler.postDelayed(this, DELAY);
			}
		}, DELAY);
	}

	private void select(int position) {
		((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
		if (textView != null)
			textView.setText(list.get(position).getBannerBeanTitle());
	}
}
