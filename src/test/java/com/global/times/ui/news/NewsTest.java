/*
 * Robolectric tests cover the news home page with its banner, headlines, specials and paged hot
 * list, plus the category pages, the filter, the specials and recommended lists, and search. The
 * helpers are shared with ArticleTest. rows counts data rows without headers and footers, row
 * builds a row view by adapter position and reads one text, tap clicks the visible child at a
 * position, more finds and clicks the load-more footer, and touch and pull send raw touch events.
 * Lists are read by adapter position, so header rows shift every index; in the hot list, data rows
 * start at position 2. To check a refresh or an empty case, a test changes ContentServer's store
 * or the network state before the screen acts.
 */
package com.global.times.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.ui.SearchUI;
import com.global.times.ui.news.union.MarketUnionUI;
import com.global.times.views.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.ContentServer;

/** The news home page, banners, subject pages, filter, specials, recommended and search. */
public class NewsTest extends AppTestBase {

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Rows of a list, without its header and footer rows. */
	static int rows(ListView l) {
		// For example, an adapter count of 11 with 2 header rows and 1 footer row gives 8.
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The text the row at list position pos shows in the given view. */
	static String row(ListView l, int pos, int id) {
		// A fresh row is built for the position, so this works even for rows scrolled out of view.
		View v = l.getAdapter().getView(pos, null, l);
		View t = v.findViewById(id);
		// Rows without the requested view fall back to the news_fragment_lv_item_2 text.
		return text(t != null ? t : v.findViewById(R.id.news_fragment_lv_item_2));
	}

	static String title(ListView l, int pos) {
		return row(l, pos, R.id.tv_news_item_remark);
	}

	static void tap(AdapterView<?> l, int pos) {
		// Idling first lays the list out so the child for pos exists; subtracting the first
		// visible position turns pos into a child index.
		shadowOf(Looper.getMainLooper()).idle();
		l.performItemClick(l.getChildAt(pos - l.getFirstVisiblePosition()), pos, pos);
	}

	/** Taps the list's "load more" footer. */
	static void more(ListView l) {
		View v = l.findViewById(R.id.pull_to_load_text);
		// Climbs from the footer's text to the first ancestor that has a click listener, then
		// clicks that ancestor.
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
	}

	/** A finger tap on the view v inside the list l, as the list itself gets it. */
	static void touch(ListView l, View v) {
		// Subtracting the two window positions puts v's centre into the list's own coordinates: v
		// at window y 300, the list at 100 and a height of 40 give y 220.
		int[] a = new int[2], b = new int[2];
		l.getLocationInWindow(a);
		v.getLocationInWindow(b);
		float x = b[0] - a[0] + v.getWidth() / 2f, y = b[1] - a[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// UP comes 50 ms after DOWN, a short tap; idling for a second lets any posted click run
		// before the caller checks.
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Drags the list down from its top and lets go. */
	static void pull(ListView l) {
		long t = SystemClock.uptimeMillis();
		// DOWN at y 0, MOVE every 50 up to 350, and UP at 400 make a 400-pixel pull.
		for (int y = 0; y <= 400; y += 50)
			l.dispatchTouchEvent(MotionEvent.obtain(t, t,
					y == 0 ? MotionEvent.ACTION_DOWN : y == 400 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 10, y, 0));
	}

	/** The started screen's class and the given extras. */
	static Intent opened(Activity a, Class<?> screen, String... extras) {
		// Extras are key and expected-value pairs; an expected null requires the extra to be
		// missing.
		Intent in = next(a);
		assertEquals(screen.getName(), in.getComponent().getClassName());
		for (int i = 0; i < extras.length; i += 2)
			assertEquals(extras[i + 1], in.getStringExtra(extras[i]));
		return in;
	}

	static String news(String id, String key) {
		// Reads one field of the news record found by id in the store.
		return ContentServer.store().news.getJSONObject(indexOf(id)).getString(key);
	}

	static int indexOf(String id) {
		for (int i = 0;; i++)
			if (id.equals(ContentServer.store().news.getJSONObject(i).getString("newsID")))
				return i;
	}

	/** Home page with its hot list loaded. */
	static XListView home(NewsUI ui) {
		// The hot list exists only after the home page is built, so the wait covers both the view
		// and at least one row.
		waitFor(() -> ui.findViewById(R.id.mlv_news_fragmnet_item_hot) != null
				&& rows((ListView) ui.findViewById(R.id.mlv_news_fragmnet_item_hot)) > 0);
		return (XListView) ui.findViewById(R.id.mlv_news_fragmnet_item_hot);
	}

	@Test
	public void homePageShowsBannerHeadlinesSpecialsAndHotList() {
		NewsUI ui = start(NewsUI.class);
		XListView hot = home(ui);
		// The loading overlay beside the list is hidden once loading is done.
		assertEquals(View.GONE, ((View) hot.getParent()).findViewById(R.id.fl_loading_page_loading).getVisibility());
		assertEquals("美国国会就预算案展开辩论", text(ui, R.id.news_fragment_tv));
		RadioGroup tabs = (RadioGroup) ui.findViewById(R.id.rg_news);
		assertEquals("热点 国际 财经 文化", text(tabs.getChildAt(0)) + " " + text(tabs.getChildAt(1)) + " "
				+ text(tabs.getChildAt(2)) + " " + text(tabs.getChildAt(3)));
		ListView heads = (ListView) ui.findViewById(R.id.mlv_news_fragmnet_item);
		ListView specials = (ListView) ui.findViewById(R.id.mlv_news_fragmnet_item_news);
		assertEquals(4, heads.getCount());
		assertEquals("世界各地的日出", title(heads, 1));
		assertEquals(3, specials.getCount());
		assertEquals("世界经济展望", title(specials, 1));
		// The first hot page has 8 rows; hot row i sits at position i + 2.
		assertEquals(8, rows(hot));
		assertEquals("澳大利亚央行宣布维持利率不变", title(hot, 3));
		// the header row keeps its lists from taking focus, else the screen lays itself out on every frame
		assertFalse(heads.requestFocus());
		// a tap on the header's "推荐" title is no hot row
		touch(hot, ((ViewGroup) ui.findViewById(R.id.tv_news_fragment_more1).getParent()).getChildAt(0));
		// Tapping the title starts no screen.
		assertNull(next(ui));

		tap(hot, 3);
		// Hot position 3 is article 102, headline position 2 is article 103, and specials position
		// 1 is special 202.
		opened(ui, NewsDetailUI.class, "newsID", "102");
		tap(heads, 2);
		opened(ui, NewsDetailUI.class, "newsID", "103");
		tap(specials, 1);
		opened(ui, NewsSubjectDetailUI.class, "specialID", "202", "title", "世界经济展望");
		// the picture set row's grid
		hot.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> grid = (AdapterView<?>) hot.getChildAt(4 - hot.getFirstVisiblePosition())
				.findViewById(R.id.mgv_news_fragmnet_item);
		tap(grid, 0);
		opened(ui, GralleryUI.class, "newsID", "301", "type", "1", "title", "世界各地的日出");
		ui.findViewById(R.id.tv_news_fragment_more).performClick();
		opened(ui, NewsSubjectListUI.class);
		ui.findViewById(R.id.tv_news_fragment_more1).performClick();
		opened(ui, NewsRecommendListUI.class);
	}

	@Test
	public void hotListLoadsMoreRefreshesAndEnds() {
		NewsUI ui = start(NewsUI.class);
		XListView hot = home(ui);
		more(hot);
		// One more page of 8 gives 16, and position i + 2 must follow the store's hot news in
		// order.
		waitFor(() -> rows(hot) == 16);
		for (int i = 0; i < 16; i++)
			assertEquals(hotTitles().get(i), title(hot, i + 2));
		// Dropping the store's first news record and refreshing proves the refresh refetches: the
		// expected title moves to position 2 and 16 rows are kept.
		ContentServer.store().news.remove(0);
		pull(hot);
		waitFor(() -> title(hot, 2).equals("澳大利亚央行宣布维持利率不变"));
		assertEquals(16, rows(hot));
		// Later pages give 24, then 31 because the fourth page holds only 7; title position 32 is
		// that last row, and the page after it is empty.
		more(hot);
		waitFor(() -> rows(hot) == 24);
		more(hot);
		waitFor(() -> rows(hot) == 31);
		assertEquals("德国足球联赛新赛季开幕", title(hot, 32));
		more(hot);
		waitForToast("没有更多了");
	}

	/** An empty hot list: offline its refresh stops, online it asks a first full page and pages on. */
	@Test
	public void emptyHotListRefreshesAfterAnOfflinePullAndPagesOn() {
		// Removing every hot flag leaves the hot list empty from the start.
		for (Object o : ContentServer.store().news)
			((JSONObject) o).remove("hot");
		NewsUI ui = start(NewsUI.class);
		waitFor(() -> ui.findViewById(R.id.mlv_news_fragmnet_item_hot) != null
				&& ui.findViewById(R.id.fl_loading_page_loading).getVisibility() == View.GONE);
		XListView hot = (XListView) ui.findViewById(R.id.mlv_news_fragmnet_item_hot);
		assertEquals(0, rows(hot));
		// The store is restored before pulling, so only the missing network keeps the offline pull
		// to a toast.
		ContentServer.reset();
		ConnectivityManager cm = (ConnectivityManager) ui.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		pull(hot);
		waitForToast("请检查网络连接是否正常");
		// Back online, the pull asks for a first full page of 8, and paging then continues to 16.
		shadowOf(cm).setActiveNetworkInfo(on);
		pull(hot);
		waitFor(() -> rows(hot) > 0);
		assertEquals(8, rows(hot));
		more(hot);
		waitFor(() -> rows(hot) == 16);
	}

	static List<String> hotTitles() {
		List<String> r = new ArrayList<String>();
		for (Object o : ContentServer.store().news)
			if (((JSONObject) o).containsKey("hot"))
				r.add(((JSONObject) o).getString("newsTitle"));
		return r;
	}

	@Test
	public void eachBannerTypeOpensItsScreen() {
		NewsUI ui = start(NewsUI.class);
		home(ui);
		ViewPager vp = (ViewPager) ui.findViewById(R.id.news_fragment_vp);
		Class<?>[] screens = { NewsDetailUI.class, AdUI.class, SurveyUI.class,
				MarketUnionUI.class, AdUI2.class };
		Intent[] opened = new Intent[5];
		for (int i = 0; i < 5; i++) {
			// Each banner is shown without smooth scrolling and then idled so the title text
			// updates.
			vp.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(ContentServer.store().banners.getJSONObject(i).getString("banerTitle"),
					text(ui, R.id.news_fragment_tv));
			// The child whose left edge equals the scroll offset is the page in view; clicking it
			// opens that banner's screen.
			for (int c = 0; c < vp.getChildCount(); c++)
				if (vp.getChildAt(c).getLeft() == vp.getScrollX())
					vp.getChildAt(c).performClick();
			opened[i] = opened(ui, screens[i]);
		}
		// Banner 0 opens article 101, banners 1 and 4 open ad pages at HOST paths, banner 2 opens
		// a survey that loads its title, and banner 4 also passes its title on to AdUI2.
		assertEquals("101", opened[0].getStringExtra("newsID"));
		assertEquals(ContentServer.HOST + "page/ad1", opened[1].getStringExtra("url"));
		assertEquals("活动页面", opened[4].getStringExtra("banerTitle"));
		assertEquals(ContentServer.HOST + "page/ad2", opened[4].getStringExtra("url"));
		SurveyUI survey = start(SurveyUI.class, opened[2]);
		waitFor(() -> text(survey, R.id.tv_surverl_title).equals("你如何看待远程办公"));
		assertEquals("活动页面", text(start(AdUI2.class, opened[4]), R.id.title));
	}

	@Test
	public void subjectCategoryPageShowsItsBannerAndNews() {
		NewsUI ui = categoryTab();
		View page = subjectPage(ui);
		// Tapping tab 1 moves the news pager to page 1.
		assertEquals(1, ((ViewPager) ui.findViewById(R.id.vp_news)).getCurrentItem());
		XListView list = (XListView) page.findViewById(R.id.lv_subject_news_fragmnet_item);
		assertEquals("美国国会就预算案展开辩论", text(page.findViewById(R.id.news_subject_fragment_tv)));
		// The category page shows 10 rows, and title position 4 is article 104.
		assertEquals(10, rows(list));
		assertEquals("中国发布新一代通信卫星", title(list, 4));
		tap(list, 4);
		opened(ui, NewsDetailUI.class, "newsID", "104");
	}

	/** A category page rebuilt from the pager's cache loads its next page after the cached ones. */
	@Test
	public void subjectPageRebuiltFromTheCachePagesOn() {
		NewsUI ui = categoryTab();
		XListView list = subjectList(ui);
		ViewPager pages = (ViewPager) ui.findViewById(R.id.vp_news);
		// Going to page 3 and back makes page 1 build a new list, which the identity check
		// confirms.
		pages.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		pages.setCurrentItem(1, false);
		XListView again = subjectList(ui);
		assertFalse(again == list);
		// The rebuilt list must page on after the cached rows: 10 + 2 gives 12, and title position
		// 13 is news 128.
		more(again);
		waitFor(() -> rows(again) == 12);
		assertEquals(news("128", "newsTitle"), title(again, 13));
	}

	/** The news screen with its first category tab tapped. */
	static NewsUI categoryTab() {
		NewsUI ui = start(NewsUI.class);
		RadioGroup tabs = (RadioGroup) ui.findViewById(R.id.rg_news);
		// Waiting for four tabs means the tabs have been built.
		waitFor(() -> tabs.getChildCount() == 4);
		tabs.getChildAt(1).performClick();
		return ui;
	}

	/** Page 1 of the news pager once loaded. */
	static View subjectPage(NewsUI ui) {
		shadowOf(Looper.getMainLooper()).idle();
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so this
		// finds page 1's fragment.
		View page = ui.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_news + ":1").getView();
		// The loading overlay hides once the page's data is shown.
		waitFor(() -> page.findViewById(R.id.fl_loading_page_loading).getVisibility() == View.GONE);
		return page;
	}

	/** Page 1's list once loaded. */
	static XListView subjectList(NewsUI ui) {
		return (XListView) subjectPage(ui).findViewById(R.id.lv_subject_news_fragmnet_item);
	}

	/** Leaving the news page before a subject page's banner news arrives. */
	@Test
	public void subjectPageAnswerAfterLeavingIsDropped() {
		ActivityController<NewsUI> screen = Robolectric.buildActivity(NewsUI.class).setup();
		// The home list is loaded first, so the only answer still pending is the one the page
		// switch asks for.
		home(screen.get());
		synchronized (ContentServer.class) { // the server answers once the screen is gone
			((ViewPager) screen.get().findViewById(R.id.vp_news)).setCurrentItem(1);
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(screen.get().getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.vp_news + ":2").getView());
			screen.pause().stop().destroy();
		}
		// Waiting a second lets the late answer arrive; the test passes as long as handling it
		// causes no failure.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void filterOpensTheChosenNewsOrTheEmptyView() {
		NewsUI ui = start(NewsUI.class);
		AdapterView<?> grid = (AdapterView<?>) ui.findViewById(R.id.gv_news_up);
		// Nine choices are offered at each filter level.
		waitFor(() -> grid.getCount() == 9);
		ui.findViewById(R.id.cb_news_up).performClick();
		assertEquals(View.VISIBLE, ui.findViewById(R.id.ll_news_up).getVisibility());
		tap(grid, 0); // 美国
		tap(grid, 0); // 政治
		tap(grid, 0); // 国际
		// Choosing three levels opens ThemeNewsUI without a confirm, passing ids 1, 11 and 21 and
		// the first level's name.
		Intent in = opened(ui, ThemeNewsUI.class, "cid", "1", "bid", "11", "sid", "21", "cname", "美国");
		ThemeNewsUI theme = start(ThemeNewsUI.class, in);
		assertEquals("美国·政治·国际", text(theme, R.id.title));
		ListView list = (ListView) theme.findViewById(R.id.lv_theme_news);
		// The theme list has 2 rows after its header, so title position 2 is the second row.
		waitFor(() -> rows(list) == 2);
		assertEquals("世界各地的日出", title(list, 2));
		tap(list, 1);
		opened(theme, NewsDetailUI.class, "newsID", "101");

		ui.findViewById(R.id.cb_news_up).performClick();
		tap(grid, 8); // 英国
		tap(grid, 3); // 科技
		ui.findViewById(R.id.tv_news_up_confirm).performClick();
		// With two levels chosen and confirm tapped, sid is null in the intent.
		ThemeNewsUI none = start(ThemeNewsUI.class, opened(ui, ThemeNewsUI.class, "cid", "9", "bid", "14", "sid", null));
		assertEquals("英国·科技", text(none, R.id.title));
		View empty = none.findViewById(R.id.ll_theme_news_no_news);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idle();
		// it covers the list and its footer, on the page's background
		assertEquals(none.findViewById(R.id.lv_theme_news).getHeight(), empty.getHeight());
		assertNotNull(empty.getBackground());
	}

	@Test
	public void specialsListOpensASpecialAndPages() {
		NewsSubjectListUI ui = start(NewsSubjectListUI.class);
		XListView list = (XListView) ui.findViewById(R.id.lv_news_subject_list);
		// Page 1 of the specials has 10 rows, page 2 adds 2, and page 3 is empty.
		waitFor(() -> rows(list) == 10);
		tap(list, 2);
		Intent in = opened(ui, NewsSubjectDetailUI.class, "specialID", "202", "title", "世界经济展望");
		more(list);
		waitFor(() -> rows(list) == 12);
		more(list);
		waitForToast("没有更多了");

		NewsSubjectDetailUI detail = start(NewsSubjectDetailUI.class, in);
		assertEquals("世界经济展望", text(detail, R.id.title));
		ListView news = (ListView) detail.findViewById(R.id.mlv_news_fragmnet_item);
		// The special's news list has 3 rows; position 1 is article 105.
		waitFor(() -> news.getCount() == 3);
		assertEquals("世界经济展望", text(detail, R.id.tv_news_subject_detail_title));
		tap(news, 1);
		opened(detail, NewsDetailUI.class, "newsID", "105");
	}

	@Test
	public void recommendedRowOpensItsArticle() {
		NewsRecommendListUI ui = start(NewsRecommendListUI.class);
		XListView list = (XListView) ui.findViewById(R.id.lv_news_subject_list);
		waitFor(() -> rows(list) == 10);
		// Recommended row 1 carries type and title extras; position 10 is article 113.
		tap(list, 1);
		opened(ui, NewsDetailUI.class, "newsID", "101", "type", "1", "title", "美国国会就预算案展开辩论");
		tap(list, 10);
		opened(ui, NewsDetailUI.class, "newsID", "113", "title", "中国高铁里程再创纪录");
	}

	@Test
	public void searchShowsResultsOrTheEmptyView() {
		SearchUI ui = start(SearchUI.class);
		EditText key = (EditText) ui.findViewById(R.id.et_search_search);
		ListView list = (ListView) ui.findViewById(R.id.lv_search);
		// The key has spaces around it yet still finds 2 results, an article and a picture set;
		// the picture set opens the gallery.
		key.setText(" 北极 ");
		ui.findViewById(R.id.tv_search_search).performClick();
		waitFor(() -> list.getCount() == 2);
		assertEquals("俄罗斯北极航线通航时间延长", title(list, 0));
		tap(list, 0);
		opened(ui, NewsDetailUI.class, "newsID", "117");
		tap(list, 1);
		opened(ui, GralleryUI.class, "newsID", "306", "title", "北极极光", "type", "1");
		View none = ui.findViewById(R.id.ll_search_no_news);
		assertEquals(View.GONE, none.getVisibility());
		// A key with no match shows the empty view, which stays hidden until then.
		key.setText("火星");
		ui.findViewById(R.id.tv_search_search).performClick();
		waitFor(() -> none.getVisibility() == View.VISIBLE);
	}
}
