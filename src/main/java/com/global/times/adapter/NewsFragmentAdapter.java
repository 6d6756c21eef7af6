/*
 * Builds the news pager. Page 0 is a NewsFagment for the main feed. Pages 1..n are
 * NewsSubjectFragment pages, one for each CategoryBean in business, created with that entry's type
 * id. All fragments are created up front in the constructor and returned by index. Each fragment
 * gets a callback that saves and reads lists in this adapter's fields, so loaded data stays on the
 * adapter and is looked up by key.
 */
package com.global.times.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.global.times.beans.BannerBean;
import com.global.times.beans.CategoryBean;
import com.global.times.beans.NewsBean;
import com.global.times.beans.SubjectBean;
import com.global.times.ui.news.fragment.NewsFagment;
import com.global.times.ui.news.fragment.NewsSubjectFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsFragmentAdapter extends FragmentPagerAdapter {
	/**
	 * Filled once in the constructor; its size equals getCount, which is business.size() + 1.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	ArrayList<BannerBean> banner;
	ArrayList<SubjectBean> subject;
	/**
	 * tops is used only by the category pages, while normals is written and read by every page.
	 */
	HashMap<String, ArrayList<NewsBean>> tops = new HashMap<>();
	HashMap<String, ArrayList<NewsBean>> normals = new HashMap<>();
	private ArrayList<CategoryBean> business;

	public NewsFragmentAdapter(FragmentManager fm,
			ArrayList<CategoryBean> business) {
		super(fm);
		this.business = business;
		// The loop runs business.size() + 1 times. For example, 3 categories give pages 0..3, with
		// page 2 bound to business.get(1).
		for (int i = 0; i < business.size() + 1; i++) {
			if (i == 0) {
				final NewsFagment newsFagment = new NewsFagment(
						new NewsFagment.SaveDataAndUse() {
							@Override
							public ArrayList<BannerBean> useTopNews(
									String key) {
								// banner and subject ignore key, so only one list of each is
								// kept.
								return banner;
							}
							@Override
							public ArrayList<SubjectBean> useSubjectNews(
									String key) {
								return subject;
							}
							@Override
							public ArrayList<NewsBean> useNormalNews(
									String key) {
								// The main page and the category pages share the normals map, so a
								// repeated key overwrites the earlier list.
								return normals.get(key);
							}
							@Override
							public void saveTopNews(List<BannerBean> data,
									String key) {
								// The cast requires the saved list to be an ArrayList; any other
								// List type throws ClassCastException. The same holds for the
								// other save callbacks.
								banner = (ArrayList<BannerBean>) data;
							}
							@Override
							public void saveSubjectNews(
									List<SubjectBean> data, String key) {
								subject = (ArrayList<SubjectBean>) data;
							}

							@Override
							public void saveNormalNews(List<NewsBean> data,
									String key) {
								normals.put(key, (ArrayList<NewsBean>) data);
							}
						});
				fragments.add(newsFagment);
			} else {
				NewsSubjectFragment subjectFragment = new NewsSubjectFragment(
						business.get(i - 1).getTypeID(), new NewsSubjectFragment.SaveDataAndUse() {
							@Override
							public ArrayList<NewsBean> useTopNews(
									String screenBID) {
								// Returns null when nothing has been saved under this key yet.
								return tops.get(screenBID);
							}

							@Override
							public ArrayList<NewsBean> useNormalNews(
									String screenBID) {
								return normals.get(screenBID);
							}

							@Override
							public void saveTopNews(List<NewsBean> topList,
									String screenBID) {
								tops.put(screenBID, (ArrayList<NewsBean>) topList);
							}

							@Override
							public void saveNormalNews(List<NewsBean> normalList,
									String screenBID) {
								normals.put(screenBID, (ArrayList<NewsBean>) normalList);
							}
						});
				fragments.add(subjectFragment);
			}
		}
	}

	@Override
	public Fragment getItem(int pos) {
		return fragments.get(pos);
	}

	@Override
	public int getCount() {
		// The count is computed from business rather than fragments, so business must not change
		// size after construction.
		return business.size() + 1;
	}
}
