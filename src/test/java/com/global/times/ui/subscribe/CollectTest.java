/*
 * Robolectric tests of the favourites list on SubscribeUI: it needs a login, each kind of
 * favourite opens its own screen, pages load from the footer, the member centre jumps to it
 * through TabUI, and a long press removes an entry. Favourites are added and removed through
 * post() and read back from ContentServer.store(), so what the lists show depends on the
 * favourites the store holds for the logged-in user.
 */
package com.global.times.ui.subscribe;

import static com.global.times.ui.subscribe.SubscribeTest.assertStarted;
import static com.global.times.ui.subscribe.SubscribeTest.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.enums.SubscribeEnum;
import com.global.times.ui.TabUI;
import com.global.times.ui.depth.SurveyUI;
import com.global.times.ui.login.LoginUI;
import com.global.times.ui.news.GralleryUI;
import com.global.times.ui.news.NewsDetailUI;
import com.global.times.ui.news.NewsUI;
import com.global.times.ui.vip.VIPUI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowTabHost;

import stub.server.ContentServer;

public class CollectTest extends AppTestBase {

	@Before
	public void myTab() {
		// The field is static and keeps its value across tests, so setting it before each one
		// gives every test the same start.
		TabUI.subscribeEnum = SubscribeEnum.MY;
	}

	/** Login first, each kind of row opens its screen, the next page loads from the footer. */
	@Test
	public void favouritesOpenTheirScreens() {
		ActivityController<SubscribeUI> c = Robolectric.buildActivity(SubscribeUI.class).setup();
		SubscribeUI ui = c.get();
		// Choosing the favourites tab while logged out opens LoginUI with from=share.
		ui.findViewById(R.id.rb_subscribe_collect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertStarted(next(ui), LoginUI.class, "from", "share");
		// Logs in and adds a type-1 favourite of news 301 at the server; pause and resume make the
		// screen load the list again, with 301 at child 1 as a picture grid.
		post("send_collect?c=" + login().getC() + "&type=1&content=301");
		c.pause().resume();
		AbsListView list = (AbsListView) ui.findViewById(R.id.lv_subrcribe_collect);
		// 5 + 2 is five favourite rows plus two rows that are not favourites.
		waitFor(() -> list.getCount() == 5 + 2);
		AbsListView pics = (AbsListView) child(list, 1).findViewById(R.id.mgv_news_fragmnet_item);
		pics.performItemClick(null, 0, 0);
		Intent i = next(ui);
		assertStarted(i, GralleryUI.class, "newsID", "301");
		assertEquals("世界各地的日出", i.getStringExtra("title"));
		child(list, 2).performClick();
		assertStarted(next(ui), NewsDetailUI.class, "newsID", "125");
		child(list, 4).performClick();
		assertStarted(next(ui), GralleryUI.class, "newsID", "307");

		// Offline, the footer's load gives up and can be pulled again once back online.
		ConnectivityManager cm = (ConnectivityManager) ui.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The last adapter position is the footer; offline, its click only shows the network
		// toast.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		waitForToast("请检查网络连接是否正常");
		shadowOf(cm).setActiveNetworkInfo(on);
		// Online again, the same footer loads the next page and the list grows from 7 to 9 rows;
		// child 6 is then a survey favourite that opens SurveyUI with id 506.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		waitFor(() -> list.getCount() == 7 + 2);
		child(list, 6).performClick();
		assertStarted(next(ui), SurveyUI.class, "id", "506");
		// With nothing left to load, the footer only shows the no-more toast.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		waitForToast("没有更多了");
	}

	/** From the member centre: VIPUI rl_vip_collection → TabUI tab 4 → SubscribeUI favourites. */
	@Test
	public void favouritesFromMemberCentre() {
		login();
		// A favourite of a kind the list has no row for is drawn empty among the others.
		ContentServer.store().collects.add(0, JSON.parseObject("{\"collectID\":\"707\",\"uid\":\"1\",\"collectType\":\"4\"}"));
		ActivityController<TabUI> tabs = Robolectric.buildActivity(TabUI.class).setup();
		TabHost host = tabs.get().getTabHost();
		// TabUI only records the tab's intent, so NewsUI is started from it by hand.
		NewsUI news = start(NewsUI.class, tab(host));
		news.findViewById(R.id.iv_login_left).performClick();
		VIPUI vip = start(VIPUI.class, next(news));
		// The collection entry finishes the member centre; on resume TabUI is on tab4 with the
		// favourites radio already checked.
		vip.findViewById(R.id.rl_vip_collection).performClick();
		assertTrue(vip.isFinishing());
		tabs.pause().resume();
		assertEquals("tab4", host.getCurrentTabTag());
		SubscribeUI ui = start(SubscribeUI.class, tab(host));
		assertTrue(((RadioButton) ui.findViewById(R.id.rb_subscribe_collect)).isChecked());
		AbsListView list = (AbsListView) ui.findViewById(R.id.lv_subrcribe_collect);
		waitFor(() -> list.getCount() == 5 + 2);
		child(list, 2).performClick();
		assertStarted(next(ui), NewsDetailUI.class, "newsID", "125");
	}

	/** The current tab's intent, which Robolectric's TabHost keeps without starting it. */
	private static Intent tab(TabHost host) {
		return Shadow.<ShadowTabHost.ShadowTabSpec>extract(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
	}

	/** A long press removes the favourite; offline, or already gone at the server, it stays. */
	@Test
	public void longPressRemovesFavourite() {
		login();
		SubscribeUI ui = start(SubscribeUI.class);
		ui.findViewById(R.id.rb_subscribe_collect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AbsListView list = (AbsListView) ui.findViewById(R.id.lv_subrcribe_collect);
		waitFor(() -> list.getCount() == 5 + 2);
		ConnectivityManager cm = (ConnectivityManager) ui.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		ShadowConnectivityManager net = shadowOf(cm);
		net.setActiveNetworkInfo(null);
		// Offline, the long press only shows the network toast and the favourite stays.
		child(list, 1).performLongClick();
		waitForToast("请检查网络连接是否正常");
		net.setActiveNetworkInfo(on);
		// Favourite 702 is removed at the server while the list still shows it at child 2, so its
		// long press gets the not-found toast and the count stays 7.
		post("cancel_collect?collectID=702");
		child(list, 2).performLongClick();
		waitForToast("收藏不存在");
		assertEquals(5 + 2, list.getCount());
		// Child 1 is now removed for real: the list drops to 4 + 2 rows and the store to 4, with
		// 703 first because 702 is gone too.
		child(list, 1).performLongClick();
		waitFor(() -> list.getCount() == 4 + 2);
		assertEquals(4, ContentServer.store().collects.size());
		assertEquals("703", ContentServer.store().collects.getJSONObject(0).getString("collectID"));
	}
}
