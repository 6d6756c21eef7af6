/*
 * Hosts two child pages in a ViewPager: CompleteFragment at position 0 and IncompleteFragment at
 * position 1. A red label marks the selected tab, and an underline slides under the tab labels.
 * onActivityCreated must run initView and initTabLine first, because the page listener uses the
 * tabs, the badges, mTabLine and screenWidth. It then builds the adapter over mFragments and
 * installs the listener. Tapping a tab moves the pager to that page, which the listener then
 * reflects in the colours and badges.
 */
package com.global.times.ui.depth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.views.BadgeView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SurveyListFragment extends Fragment {
	private View view;

	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private ViewPager mViewPager;
	private LinearLayout mTabComplete, mTabIncomplete;
	private TextView mTabLine, mComplete, mIncomplete;
	private BadgeView mBadgeViewforComplete, mBadgeViewforIncomplete;
	/**
	 * Display width in pixels, read in initTabLine. Half of it is the underline width and the
	 * distance between the two tab positions.
	 */
	private int screenWidth;
	/**
	 * Position of the last selected page, written in onPageSelected.
	 */
	private int currentIndex;
	private FragmentActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		view = inflater.inflate(R.layout.depth_survey_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mViewPager = (ViewPager) view.findViewById(R.id.id_viewpager);
		initView();
		initTabLine();
		// Pages are supplied through the child fragment manager, so the two lists live inside this
		// fragment. getItem returns the instances held in mFragments.
		mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
		ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Both labels are set to black first, so only the selected one ends up red.
				resetTextView();
				switch (position) {
				case 0:
					// Removing the badge before adding it avoids adding a view that already has a
					// parent, which addView rejects. It also places the badge last in the tab
					// layout.
					mTabComplete.removeView(mBadgeViewforComplete);
					mTabComplete.addView(mBadgeViewforComplete);
					mComplete.setTextColor(getResources().getColor(R.color.bg_red));
					break;
				case 1:
					mIncomplete.setTextColor(getResources().getColor(R.color.bg_red));
					mTabIncomplete.removeView(mBadgeViewforIncomplete);
					mTabIncomplete.addView(mBadgeViewforIncomplete);
					break;
				}
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The margin is only updated while the offset is non-zero. For example, on a 1080
				// px screen, dragging halfway from page 0 gives (0 + 0.5) * 1080 / 2 = 270 px,
				// halfway between the tab edges at 0 and 540.
				if (positionOffset != 0) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLine.getLayoutParams();
					params.setMargins((int) ((position + positionOffset) * screenWidth / 2.0f), 0, 0, 0);
					mTabLine.setLayoutParams(params);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		mViewPager.setOnPageChangeListener(pageChangeListener);
		// Selects the first tab at startup so it starts on the first page. The pager is already on
		// page 0 and reports no change, so the first tab is marked here.
		mViewPager.setCurrentItem(0);
		pageChangeListener.onPageSelected(0);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drop the child fragment manager through reflection so it is not reused after detaching
		try {
			// Reads a private field of the support Fragment class. Any lookup or access failure is
			// rethrown as an unchecked exception.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The underline is half the screen wide, for example 540 px on a 1080 px display, so it covers
	 * exactly one of the two tabs.
	 */
	private void initTabLine() {
		mTabLine = (TextView) view.findViewById(R.id.tv_survey_line);
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLine.getLayoutParams();
		lp.width = screenWidth / 2;
		mTabLine.setLayoutParams(lp);
	}

	private void resetTextView() {
		mComplete.setTextColor(getResources().getColor(R.color.black));
		mIncomplete.setTextColor(getResources().getColor(R.color.black));
	}

	private void initView() {
		mTabComplete = (LinearLayout) view.findViewById(R.id.id_tab_complete_ly);
		mTabIncomplete = (LinearLayout) view.findViewById(R.id.id_tab_uncomplete_ly);
		mComplete = (TextView) view.findViewById(R.id.tv_complete);
		mIncomplete = (TextView) view.findViewById(R.id.tv_uncomplete);
		CompleteFragment completeFragment = new CompleteFragment();
		IncompleteFragment incompleteFragment = new IncompleteFragment();
		// Order sets page positions: 0 is complete, 1 is incomplete, matching the tab click
		// handlers and onPageSelected. A view made again for the same fragment comes back here, so
		// the list is emptied first.
		mFragments.clear();
		mFragments.add(completeFragment);
		mFragments.add(incompleteFragment);
		// Both badges are created without content here. onPageSelected attaches them to their tab
		// layouts.
		mBadgeViewforIncomplete = new BadgeView(activity);
		mBadgeViewforComplete = new BadgeView(activity);
		setCompleteListener();
	}

	/**
	 * setCurrentItem fires onPageSelected when the page changes, which updates colours and badges.
	 * Tapping the tab that is already selected changes nothing.
	 */
	private void setCompleteListener() {
		mTabComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
			}
		});
		mTabIncomplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});
	}
}
