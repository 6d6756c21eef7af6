package com.global.times.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;

import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.utils.SPUtils;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void firstRunShowsTheGuideThenTheTabs() {
		GuideUI guide = start(GuideUI.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		for (int page = 1; page <= 3; page++)
			pager.setCurrentItem(page);
		waitFor(() -> guide.isFinishing());
		assertEquals(TabUI.class.getName(), next(guide).getComponent().getClassName());
		assertFalse((Boolean) SPUtils.get(guide, "first", true));
	}
}
