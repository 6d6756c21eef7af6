/*
 * Robolectric tests of the subscription screens against ContentServer's in-memory store: the
 * subscription grid with long-press cancel, the chooser with its letter bar, and the
 * subscribed-news list with its empty view. row and child scroll a list and drain the main looper
 * before reading, so the wanted row is laid out. Assertions check both the screen and what the
 * store kept.
 */
package com.global.times.ui.subscribe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.enums.SubscribeEnum;
import com.global.times.ui.TabUI;
import com.global.times.ui.login.LoginUI;
import com.global.times.ui.news.NewsDetailUI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.ContentServer;

public class SubscribeTest extends AppTestBase {

	@Before
	public void myTab() {
		// subscribeEnum is a static field, so each test sets it rather than relying on the value
		// it held before.
		TabUI.subscribeEnum = SubscribeEnum.MY;
	}

	/** The text of the row at a list position, scrolled into view. */
	static String row(AbsListView list, int pos, int textId) {
		return ((TextView) child(list, pos).findViewById(textId)).getText().toString();
	}

	static View child(AbsListView list, int pos) {
		list.setSelection(pos);
		// Draining the looper lets the selection's layout pass run. getChildAt wants an index
		// among the visible children: with row 9 first on screen, position 12 is child 3.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	static void assertStarted(Intent intent, Class<?> screen, String key, String value) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(value, intent.getStringExtra(key));
	}

	/** Login first, then the grid; a long press cancels. */
	@Test
	public void mySubscriptionsAfterLoginAndCancel() {
		ActivityController<SubscribeUI> c = Robolectric.buildActivity(SubscribeUI.class).setup();
		SubscribeUI ui = c.get();
		shadowOf(Looper.getMainLooper()).idle();
		// Before login the screen starts LoginUI at once, tagged from=share.
		assertStarted(next(ui), LoginUI.class, "from", "share");
		String token = login().getC();
		// send_subscribe appends to the store, so the grid lists typeID 4 before 21.
		post("send_subscribe?c=" + token + "&typeID=4");
		post("send_subscribe?c=" + token + "&typeID=21");
		// The pause and resume let the screen fetch the grid again now that a token exists.
		c.pause().resume();
		AbsListView grid = (AbsListView) ui.findViewById(R.id.subscribe_collect_gv);
		waitFor(() -> grid.getCount() == 2);
		assertEquals("中国", row(grid, 0, R.id.tv_subscribe_item_subscribe));
		assertEquals("国际", row(grid, 1, R.id.tv_subscribe_item_subscribe));

		child(grid, 0).performLongClick();
		waitForToast("取消订阅成功");
		assertEquals(1, grid.getCount());
		assertEquals("国际", row(grid, 0, R.id.tv_subscribe_item_subscribe));
		assertEquals(1, ContentServer.store().subscriptions.size());
		assertEquals("21", ContentServer.store().subscriptions.getJSONObject(0).getString("typeID"));
		// With 21 already cancelled on the server, cancel_subscribe finds nothing and answers
		// 未订阅该类别, so the grid keeps its row.
		post("cancel_subscribe?c=" + token + "&typeID=21");
		child(grid, 0).performLongClick();
		waitForToast("未订阅该类别");
		assertEquals(1, grid.getCount());
	}

	/** Countries with letter headers and the A–Z bar, subjects, channels; login first; "已订阅". */
	@Test
	public void choiceSubscribe() {
		SubscribeUI sub = start(SubscribeUI.class);
		shadowOf(Looper.getMainLooper()).idle();
		next(sub);
		sub.findViewById(R.id.tv_subrcribe_subrcribe_chioce).performClick();
		ChoiceSubscribeUI ui = start(ChoiceSubscribeUI.class, next(sub));
		AbsListView list = (AbsListView) ui.findViewById(R.id.lv_nation_subscribe_item);
		// 17 rows are nine countries plus the eight letter headers A, B, C, F, G, J, R and U.
		waitFor(() -> list.getCount() == 17);
		String[] rows = { "A", "America,美国", "Australia,澳大利亚", "B", "Brazil,巴西", "C", "China,中国", "F",
				"France,法国", "G", "Germany,德国", "J", "Japan,日本", "R", "Russia,俄罗斯", "U", "United Kingdom,英国" };
		for (int i = 0; i < rows.length; i++)
			assertEquals(rows[i], row(list, i, rows[i].length() == 1 ? R.id.tv_nation_item_letter : R.id.tv_national_item));

		list.setSelection(0);
		View bar = ui.findViewById(R.id.llv_nation_subscribe_item);
		// A touch at 6.5/26 of the bar's height lies mid-way in the seventh of 26 bands, G. G's
		// header is row 9 of the table above, and the overlay shows the letter.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 6.5f / 26, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9, list.getFirstVisiblePosition());
		assertEquals("G", ((TextView) ui.findViewById(R.id.tv_overlay)).getText().toString());

		// Row 6 is China; the tap before login opens LoginUI instead of subscribing.
		list.performItemClick(child(list, 6), 6, 0);
		assertStarted(next(ui), LoginUI.class, "from", "share");
		login();
		list.performItemClick(child(list, 6), 6, 0);
		waitForToast("订阅成功");
		// Clears the first toast, so the next wait can only match the answer to the third tap,
		// which the server refuses as a duplicate.
		ShadowToast.reset();
		list.performItemClick(child(list, 6), 6, 0);
		waitForToast("已订阅");

		ui.findViewById(R.id.rb_choice_subrcribe_theme).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals("财经", row(list, 1, R.id.tv_subscribe_item_subscribe));
		list.performItemClick(child(list, 1), 1, 0);
		waitFor(() -> ContentServer.store().subscriptions.size() == 2);
		ui.findViewById(R.id.rb_choice_subrcribe_type).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("科技", row(list, 3, R.id.tv_subscribe_item_subscribe));
		list.performItemClick(child(list, 3), 3, 0);
		waitFor(() -> ContentServer.store().subscriptions.size() == 3);
		String ids = "";
		for (Object s : ContentServer.store().subscriptions)
			ids += ((JSONObject) s).getString("typeID") + " ";
		// The store keeps subscriptions in the order they were made: China, then the subject, then
		// the channel.
		assertEquals("4 22 14 ", ids);
	}

	/** The list, a tap opens the tapped article (header is row 0), and the empty view. */
	@Test
	public void subscribeNews() {
		SubscribeNewsUI ui = start(SubscribeNewsUI.class);
		AbsListView list = (AbsListView) ui.findViewById(R.id.lv_theme_news);
		waitFor(() -> list.getCount() > 2);
		// Ten articles plus two rows that are not articles.
		assertEquals(10 + 2, list.getCount());
		list.performItemClick(child(list, 1), 1, 0);
		assertStarted(next(ui), NewsDetailUI.class, "newsID", "101");

		// With no news in the store, a fresh screen must show its no-news view.
		ContentServer.store().news.clear();
		SubscribeNewsUI empty = start(SubscribeNewsUI.class);
		waitFor(() -> empty.findViewById(R.id.ll_theme_news_no_news).getVisibility() == View.VISIBLE);
	}
}
