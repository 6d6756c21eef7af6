/*
 * Robolectric tests drive the in-depth list, the item page with its quantity sheet, and three
 * screens that no other screen opens. Each test checks views, toasts and started intents against
 * ContentServer's store. The helpers build on AppTestBase's start, next, waitFor and login: item
 * opens a SurveyUI by id and waits for its title, pull feeds a drag to a list, and assertLogin
 * checks the login request that a guarded action raises. Tests that need a user call login before
 * acting; tests of the logged-out path act first and log in afterwards.
 */
package com.global.times.ui.depth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.beans.DepthGoodBean;
import com.global.times.ui.depth.fragment.SurveyFragment;
import com.global.times.ui.depth.fragment.SurveyResultFragment;
import com.global.times.ui.depth.fragment.SurveyVoteFragment;
import com.global.times.ui.depth.view.LoadingPager;
import com.global.times.ui.login.LoginUI;
import com.global.times.ui.pay.OrderClearUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.server.ContentServer;

/** Tab 3 in-depth items, and the screens nothing starts. */
public class DepthTest extends AppTestBase {

	/**
	 * Runs every task queued on the main looper, so posted layout and adapter work is done before
	 * a view is read.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The item page as the depth list starts it, loaded. */
	static SurveyUI item(String id) {
		SurveyUI ui = start(SurveyUI.class, new Intent(app(), SurveyUI.class).putExtra("id", id));
		// An empty title means the item's answer has not arrived yet; waiting on it keeps later
		// reads from seeing blank fields.
		waitFor(() -> text(ui, R.id.tv_title).length() > 0);
		return ui;
	}

	/** The screen asked for a login: LoginUI{from=share}. */
	static void assertLogin(Activity a) {
		// The next intent from a must target LoginUI with from=share rather than the screen the
		// action guards.
		Intent i = next(a);
		assertEquals(LoginUI.class.getName(), i.getComponent().getClassName());
		assertEquals("share", i.getStringExtra("from"));
	}

	/** A pull down on the list, as a finger drags it. */
	static void pull(View list) {
		// The drag starts at y=10 and moves in steps of 100 to 110, 210, 310 and 410, so the list
		// sees a 400-pixel pull before the finger lifts at 410.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 110; y <= 410; y += 100)
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 410, 0));
	}

	@Test
	public void browseItemsWithLoadMore() {
		DepthUI ui = start(DepthUI.class);
		ListView list = (ListView) ui.findViewById(R.id.lv_depth);
		// header + 5 + footer, then the last 2 of the 7 items
		waitFor(() -> list.getCount() == 7);
		// On the first load position 6 is the footer (header at 0, rows 1 to 5); clicking it asks
		// for the next page, which adds 2 rows for a count of 9.
		View footer = list.getAdapter().getView(6, null, list);
		footer.performClick();
		waitFor(() -> list.getCount() == 9);
		// A third page has nothing, so the footer only toasts the end of the list and the count
		// stays at 9.
		footer.performClick();
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		pull(list);
		// The refresh drops the second page, leaving header, 5 rows and footer.
		waitFor(() -> list.getCount() == 7);
		idle();
		// getChildAt takes a visible index, so list position 1 is shifted by the first visible
		// position.
		View row = list.getChildAt(1 - list.getFirstVisiblePosition());
		assertEquals("深度报告：全球能源转型", ((TextView) row.findViewById(R.id.tv_depth_item_name)).getText());
		assertEquals("￥39.90", ((TextView) row.findViewById(R.id.tv_depth_item_price)).getText());
		// Position 1 is the first item, and its click must start SurveyUI with id 501.
		list.performItemClick(row, 1, 1);
		Intent i = next(ui);
		assertEquals(SurveyUI.class.getName(), i.getComponent().getClassName());
		assertEquals("501", i.getStringExtra("id"));
	}

	/** Offline: no request, and both the load-more footer and the refresh header stop. */
	@Test
	public void offlineStopsTheIndicators() {
		DepthUI ui = start(DepthUI.class);
		ListView list = (ListView) ui.findViewById(R.id.lv_depth);
		waitFor(() -> list.getCount() == 7);
		// Clearing the active network makes the app see itself offline; the list was already
		// loaded, so only the footer and pull paths are exercised.
		shadowOf((ConnectivityManager) ui.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		list.getAdapter().getView(6, null, list).performClick();
		assertEquals("请检查网络连接是否正常", ShadowToast.getTextOfLatestToast());
		// The footer's spinner must not stay up when the request is skipped.
		assertEquals(View.GONE, list.findViewById(R.id.pull_to_load_progress).getVisibility());
		pull(list);
		// The refresh header's spinner likewise ends hidden after the offline pull.
		assertEquals(View.GONE, list.findViewById(R.id.pull_to_refresh_progress).getVisibility());
	}

	@Test
	public void showsTheItem() {
		login();
		// Logging in first makes this item show as already favourited and the cart count read 6.
		SurveyUI ui = item("506");
		// Index 5 of the store's depth list is the record for id 506 that this test reads back.
		JSONObject d = ContentServer.store().depths.getJSONObject(5);
		assertEquals(d.getString("depthTitle"), text(ui, R.id.tv_title));
		assertEquals("￥" + d.getString("depthPrice"), text(ui, R.id.tv_price_survey));
		// depthTime is in milliseconds and is formatted here in the default time zone.
		assertEquals("发布时间:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(d.getLongValue("depthTime"))),
				text(ui, R.id.tv_time));
		// The item page has three pager pages and one radio button per page.
		assertEquals(3, ((ViewPager) ui.findViewById(R.id.vp_survey)).getAdapter().getCount());
		assertEquals(3, ((RadioGroup) ui.findViewById(R.id.rg_fragment_rg)).getChildCount());
		assertTrue(((CheckBox) ui.findViewById(R.id.cb_depth_collect)).isChecked());
		assertEquals("6", text(ui, R.id.tv_depth_buy));
	}

	@Test
	public void favouriteAfterForcedLogin() {
		SurveyUI ui = item("501");
		CheckBox box = (CheckBox) ui.findViewById(R.id.cb_depth_collect);
		// Logged out, the box starts unchecked and the click goes to login instead of storing
		// anything.
		assertFalse(box.isChecked());
		box.performClick();
		assertLogin(ui);
		login();
		// Counting before the next two taps lets the final check prove that only one record is
		// added across both.
		int before = ContentServer.store().collects.size();
		box.performClick();
		waitForToast("收藏成功，加1分");
		assertTrue(box.isChecked());
		// The new favourite sits at index 0 of the store; collectType 3 marks a depth item as its
		// target.
		JSONObject c = ContentServer.store().collects.getJSONObject(0);
		assertEquals("501", c.getString("target"));
		assertEquals("3", c.getString("collectType"));
		// A second tap on a favourited item only toasts and leaves the box checked; no duplicate
		// record is stored.
		box.performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(box.isChecked());
		assertEquals(before + 1, ContentServer.store().collects.size());
	}

	@Test
	public void addToCartAfterForcedLogin() {
		// Built with a controller rather than start, so the test can pause and resume the screen
		// around the login.
		ActivityController<SurveyUI> c = Robolectric
				.buildActivity(SurveyUI.class, new Intent(app(), SurveyUI.class).putExtra("id", "501")).setup();
		SurveyUI ui = c.get();
		assertEquals("0", text(ui, R.id.tv_depth_buy));
		click(ui, R.id.tv_add);
		assertLogin(ui);
		// The pause and resume mimic leaving for LoginUI and coming back; after the resume the
		// count shows the logged-in user's 6.
		c.pause();
		login();
		c.resume();
		assertEquals("6", text(ui, R.id.tv_depth_buy));
		// One add raises both the shown count and the user bean's count from 6 to 7, and the first
		// cart entry's depthCount reaches 2.
		click(ui, R.id.tv_add);
		waitForToast("添加成功！");
		assertEquals("7", text(ui, R.id.tv_depth_buy));
		assertEquals("7", app().getUserBean().getUserSCount());
		assertEquals("2", ContentServer.store().cart.getJSONObject(0).getString("depthCount"));
	}

	@Test
	public void buyNowThroughTheQuantitySheet() {
		SurveyUI ui = item("501");
		click(ui, R.id.tv_buy);
		// The buy button opens a dialog; the latest dialog is the quantity sheet.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("￥39.90", ((TextView) d.findViewById(R.id.tv_count_price)).getText());
		TextView count = (TextView) d.findViewById(R.id.tv_count);
		// Reducing at 1 keeps 1, so the count has a floor of 1.
		d.findViewById(R.id.tv_reduce).performClick();
		assertEquals("1", count.getText());
		// Three adds take the count from 1 to 4, and one reduce brings it back to 3.
		for (int n = 0; n < 3; n++)
			d.findViewById(R.id.tv_add).performClick();
		d.findViewById(R.id.tv_reduce).performClick();
		assertEquals("3", count.getText());
		d.findViewById(R.id.tv_confirm).performClick();
		// Confirm closes the sheet and starts the order screen with one DepthGoodBean for item 501
		// at quantity 3.
		assertFalse(d.isShowing());
		Intent i = next(ui);
		DepthGoodBean g = i.<DepthGoodBean>getParcelableArrayListExtra("data").get(0);
		assertEquals("501", g.getDepthID());
		assertEquals("3", g.getDepthCount());
		// The order total is 3 × 39.90 = 119.7, shown without a trailing zero.
		OrderClearUI order = start(OrderClearUI.class, i);
		assertEquals("￥119.7", text(order, R.id.tv_order_clear_all_price));
	}

	@Test
	public void noSheetUntilTheItemHasLoaded() {
		// Id 999 is not in the store, so the item never loads and the server's not-found toast
		// appears.
		SurveyUI ui = start(SurveyUI.class, new Intent(app(), SurveyUI.class).putExtra("id", "999"));
		waitForToast("商品不存在");
		// With no item loaded, the buy tap must show no new dialog, so the count of shown dialogs
		// is unchanged.
		int shown = ShadowDialog.getShownDialogs().size();
		click(ui, R.id.tv_buy);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void screensNothingStarts() {
		DepthSurveyDetailUI detail = start(DepthSurveyDetailUI.class);
		assertEquals("深度详情", text(detail, R.id.title));
		// The vote fragment fills ll_survey_vote first; tapping rb_result and idling swaps in the
		// result fragment.
		assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.ll_survey_vote) instanceof SurveyVoteFragment);
		click(detail, R.id.rb_result);
		idle();
		assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.ll_survey_vote) instanceof SurveyResultFragment);

		CountUI count = start(CountUI.class);
		// The count starts at 1; add makes 2, two reduces stop at 1, and confirm toasts and
		// finishes the screen.
		click(count, R.id.btn_add);
		assertEquals("2", text(count, R.id.tv_count));
		click(count, R.id.btn_reduce);
		click(count, R.id.btn_reduce);
		assertEquals("1", text(count, R.id.tv_count));
		click(count, R.id.btn_confirm);
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(count.isFinishing());

		// nothing in the app hosts SurveyFragment: a plain support activity does
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SurveyFragment()).commit();
		idle();
		// SurveyFragment builds four pager pages, with a radio button for each.
		assertEquals(4, ((ViewPager) host.findViewById(R.id.vp_survey)).getAdapter().getCount());
		assertEquals(4, ((RadioGroup) host.findViewById(R.id.news_fragment_rg)).getChildCount());

		// a pager made from a layout (the attribute constructor) gets its loading, error and empty pages
		LoadingPager pager = new LoadingPager(app(), null) {
			protected View createLoadSuccessView() {
				return new View(app());
			}

			public LoadResult load() {
				return LoadResult.MLOADEMPTY;
			}
		};
		// Three children are counted straight after construction.
		assertEquals(3, pager.getChildCount());
	}
}
