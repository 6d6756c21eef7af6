/*
 * Robolectric tests cover the article page, the picture gallery, the comment screen's comment,
 * favourite and share actions, and the market union list and detail. They reuse NewsTest's list
 * helpers and check each action both on screen and in ContentServer's store. Tests whose action
 * needs a user call login first. replay opens article 101, taps its comment button and starts the
 * screen that button asked for, checking its extras on the way.
 */
package com.global.times.ui.news;

import static com.global.times.ui.news.NewsTest.more;
import static com.global.times.ui.news.NewsTest.opened;
import static com.global.times.ui.news.NewsTest.row;
import static com.global.times.ui.news.NewsTest.rows;
import static com.global.times.ui.news.NewsTest.tap;
import static com.global.times.ui.news.NewsTest.text;
import static com.global.times.ui.news.NewsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.ui.login.LoginUI;
import com.global.times.ui.news.union.MarketDetialUI;
import com.global.times.ui.news.union.MarketUnionUI;
import com.global.times.views.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stub.server.ContentServer;

/** An article, a picture set, comments, favourites, sharing and the market union. */
public class ArticleTest extends AppTestBase {

	/**
	 * Extras are given as key, value pairs, so an even number of strings is required.
	 */
	static Intent intent(Class<?> screen, String... extras) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2)
			in.putExtra(extras[i], extras[i + 1]);
		return in;
	}

	static NewsDetailUI article(String id) {
		NewsDetailUI ui = start(NewsDetailUI.class, intent(NewsDetailUI.class, "newsID", id));
		// The comment button's label gains its count prefix once the article's answer has been
		// shown.
		waitFor(() -> text(ui, R.id.tv_news_detail_replay).startsWith("评论 "));
		return ui;
	}

	/** The comments screen as the article's comment button opens it. */
	static NewsReplayUI replay() {
		NewsDetailUI ui = article("101");
		ui.findViewById(R.id.tv_news_detail_replay).performClick();
		// The comment button must pass the id, type 1, the title and the share link under HOST.
		return start(NewsReplayUI.class, opened(ui, NewsReplayUI.class, "newsID", "101", "type", "1",
				"title", "美国国会就预算案展开辩论", "url", ContentServer.HOST + "share/101"));
	}

	@Test
	public void articleShowsItsContentRelatedNewsAndComments() {
		NewsDetailUI ui = article("101");
		assertEquals("美国国会就预算案展开辩论", text(ui, R.id.tv_news_detail_title));
		assertTrue(text(ui, R.id.tv_news_detail_source).startsWith("来源：环球网  发布时间："));
		assertEquals("你每周远程办公几天", text(ui, R.id.tv_news_detail_vote_q));
		assertEquals("相关新闻", text(ui, R.id.tv_news_detail_related));
		ListView related = (ListView) ui.findViewById(R.id.mlv_news_detail_related);
		// There are three related articles; row 0 is article 104, as the tap below confirms.
		assertEquals(3, related.getCount());
		assertEquals("中国发布新一代通信卫星。", title(related, 0));
		// a new row of the one-picture related article shows its picture (160 px wide), not the placeholder
		ImageView icon = (ImageView) related.getAdapter().getView(0, null, related).findViewById(R.id.im_news_item_icon);
		// getView builds a fresh row here, so the wait shows that a newly made row loads the real
		// picture.
		waitFor(() -> icon.getDrawable().getIntrinsicWidth() == 160);
		// The comment header reads a count of 2, and comment row 0 shows the expected text.
		assertEquals("最新评论（2）", text(ui, R.id.tv_news_detail_comment_count));
		ListView comments = (ListView) ui.findViewById(R.id.mlv_news_detail_comment);
		assertEquals("期待后续报道。", row(comments, 0, R.id.tv_news_detail_replay_content));
		tap(related, 0);
		opened(ui, NewsDetailUI.class, "newsID", "104");

		// An unknown id brings the server's not-found toast.
		start(NewsDetailUI.class, intent(NewsDetailUI.class, "newsID", "999"));
		waitForToast("新闻不存在");
	}

	@Test
	public void pictureSetShowsEachPictureWithItsCaption() {
		GralleryUI ui = start(GralleryUI.class,
				intent(GralleryUI.class, "type", "1", "title", "世界各地的日出", "newsID", "301"));
		// The counter reads current/total; moving to page 2 gives 3/3 and the third caption.
		waitFor(() -> text(ui, R.id.tv_grallery_num).equals("1/3"));
		assertEquals("世界各地的日出", text(ui, R.id.tv_grallery_title));
		assertEquals("第1张", text(ui, R.id.tv_grallery_remark));
		((ViewPager) ui.findViewById(R.id.vp_grallery)).setCurrentItem(2);
		assertEquals("3/3", text(ui, R.id.tv_grallery_num));
		assertEquals("第3张", text(ui, R.id.tv_grallery_remark));
	}

	@Test
	public void commentIsPostedAndAnEmptyOneRefused() {
		login();
		NewsReplayUI ui = replay();
		ListView list = (ListView) ui.findViewById(R.id.lv_news_replay);
		waitFor(() -> list.getCount() == 2);
		EditText input = (EditText) ui.findViewById(R.id.et_news_replay);
		// Sending an empty field is refused on the screen with a toast.
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// The surrounding spaces do not reach the store: the saved comment is the bare text, with
		// uid 1 and article 101.
		input.setText(" 很好的报道 ");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitForToast("评价成功，加2分");
		JSONObject c = ContentServer.store().comments.getJSONObject(0);
		assertEquals("很好的报道 1 101", c.getString("commentContent") + " " + c.getString("uid") + " " + c.getString("newsID"));
		// After posting, the field is cleared and the list reloads from 2 to 3 rows, with the new
		// comment first.
		assertEquals("", input.getText().toString());
		waitFor(() -> list.getCount() == 3);
		assertEquals("很好的报道", row(list, 0, R.id.tv_news_detail_replay_content));
	}

	@Test
	public void favouriteIsStoredOnceAndASecondTapSaysCollected() {
		login();
		NewsReplayUI ui = replay();
		CheckBox box = (CheckBox) ui.findViewById(R.id.cb_news_replay_collect);
		assertFalse(box.isChecked());
		// Counted before both taps, so the final check proves the second tap stored nothing.
		int before = ContentServer.store().collects.size();
		box.performClick();
		waitForToast("收藏成功，加1分");
		JSONObject c = ContentServer.store().collects.getJSONObject(0);
		// uid 1, collectType 1 for an article, and target 101.
		assertEquals("1 1 101", c.getString("uid") + " " + c.getString("collectType") + " " + c.getString("target"));
		box.performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(box.isChecked());
		assertEquals(before + 1, ContentServer.store().collects.size());
	}

	@Test
	public void shareIsRecordedWithItsPointsOnce() {
		login();
		NewsReplayUI ui = replay();
		ui.findViewById(R.id.btn_news_reply_submit).performClick();
		waitForToast("分享成功，加3分");
		JSONObject s = ContentServer.store().shares.getJSONObject(0);
		// The share is stored with shareTo 2, and a points record is added whose title is the
		// sharing label.
		assertEquals("1 101 2", s.getString("uid") + " " + s.getString("newsID") + " " + s.getString("shareTo"));
		assertEquals("分享", ContentServer.store().records.getJSONObject(0).getString("recordTitle"));
		// the same share again: the server refuses it with a code the screen keeps quiet about
		ShadowToast.reset();
		// A dialog that shows and then closes marks the round trip to the server; only after that
		// does the absence of a toast mean anything.
		int dialogs = ShadowDialog.getShownDialogs().size();
		ui.findViewById(R.id.btn_news_reply_submit).performClick();
		waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		// There is still only one share record.
		assertEquals(1, ContentServer.store().shares.size());
	}

	@Test
	public void loggedOutActionsOpenLogin() {
		NewsReplayUI ui = replay();
		// Logged out, each action opens login: share with no from extra, favourite with
		// from=share, and sending a comment with no extras checked.
		ui.findViewById(R.id.btn_news_reply_submit).performClick();
		assertNull(opened(ui, LoginUI.class).getStringExtra("from"));
		ui.findViewById(R.id.cb_news_replay_collect).performClick();
		opened(ui, LoginUI.class, "from", "share");
		((EditText) ui.findViewById(R.id.et_news_replay)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		opened(ui, LoginUI.class);
	}

	@Test
	public void marketUnionListPagesAndOpensAnEntry() {
		MarketUnionUI ui = start(MarketUnionUI.class);
		XListView list = (XListView) ui.findViewById(R.id.xlv_maket_union_fragment);
		// The first page holds 10 entries; the next page adds one, at position 11 after the
		// header, and the page after that ends with the end toast.
		waitFor(() -> rows(list) == 10);
		assertEquals("华夏贸易集团", row(list, 1, R.id.tv_maket_fragment_item_title));
		more(list);
		waitFor(() -> rows(list) == 11);
		assertEquals("星河旅游集团", row(list, 11, R.id.tv_maket_fragment_item_title));
		more(list);
		waitForToast("没有更多了");
		// Position 2 is entry 602, which the detail screen loads by id.
		tap(list, 2);
		MarketDetialUI detail = start(MarketDetialUI.class, opened(ui, MarketDetialUI.class, "id", "602"));
		waitFor(() -> text(detail, R.id.tv_maket_detial_name).equals("远洋物流集团"));

		// Switching the tab shows another list, so the wait looks the list up again each time;
		// that list has 10 entries with its own first title.
		ui.findViewById(R.id.rb_subscribe_collect).performClick();
		waitFor(() -> {
			ListView l = (ListView) ui.findViewById(R.id.xlv_maket_union_fragment);
			return rows(l) == 10 && row(l, 1, R.id.tv_maket_fragment_item_title).equals("华夏贸易联盟");
		});
	}
}
