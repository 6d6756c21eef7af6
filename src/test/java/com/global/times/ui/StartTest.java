package com.global.times.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.ui.depth.DepthUI;
import com.global.times.ui.images.ImagesUI;
import com.global.times.ui.news.NewsUI;
import com.global.times.ui.subscribe.SubscribeUI;
import com.global.times.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartTest extends AppTestBase {

	@Test
	public void firstRunShowsTheGuideThenTheTabs() {
		GuideUI guide = start(GuideUI.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		pager.setCurrentItem(1);
		RadioGroup dots = (RadioGroup) guide.findViewById(R.id.rg_guide);
		assertFalse(((RadioButton) dots.getChildAt(0)).isChecked());
		assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
		pager.setCurrentItem(2);
		assertFalse(guide.isFinishing());
		pager.setCurrentItem(3);
		waitFor(() -> guide.isFinishing());
		assertEquals(TabUI.class.getName(), next(guide).getComponent().getClassName());
		assertFalse((Boolean) SPUtils.get(guide, "first", true));
	}

	@Test
	public void laterStartShowsTheSplashThenTheTabsAfterThreeSeconds() {
		SPUtils.put(app(), "first", false);
		GuideUI guide = start(GuideUI.class);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.iv_guide).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertFalse(guide.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(guide.isFinishing());
		assertEquals(TabUI.class.getName(), next(guide).getComponent().getClassName());
	}

	@Test
	public void theRadioButtonsSwitchTheTabs() {
		TabUI tabs = start(TabUI.class);
		TabHost host = tabs.getTabHost();
		int[] buttons = { R.id.rb_tab_2, R.id.rb_tab_3, R.id.rb_tab_4, R.id.rb_tab_1 };
		Class<?>[] screens = { ImagesUI.class, DepthUI.class, SubscribeUI.class, NewsUI.class };
		for (int i = 0; i < 4; i++) {
			tabs.findViewById(buttons[i]).performClick();
			assertEquals("tab" + ((i + 1) % 4 + 1), host.getCurrentTabTag());
			assertEquals(screens[i].getName(), Shadow.<ShadowTabHost.ShadowTabSpec>extract(
					shadowOf(host).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void backTwiceOnATabRootLeavesTheApp() {
		Activity tabs = start(TabUI.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		ActivityController<SearchUI> search = Robolectric.buildActivity(SearchUI.class).setup();
		search.get().dispatchKeyEvent(back);
		search.pause().stop().destroy();
		assertFalse(app().getListBaseUI().contains(search.get()));
		ImagesUI images = start(ImagesUI.class);
		images.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(images.isFinishing());
		images.dispatchKeyEvent(back);
		assertTrue(images.isFinishing() && tabs.isFinishing());
		assertTrue(app().getListBaseUI().isEmpty());
	}
}
