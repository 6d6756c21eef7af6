/*
 * Robolectric tests of the survey screens: the in-depth screen's survey tab with its ended and
 * open list pages, that tab's pager rebuilt after a back-stack return, and the voting screen
 * SurveyUI. Tests drive views directly, run idle() on the main looper after clicks that post work,
 * and wait on ContentServer replies with waitFor or waitForToast. The helpers surveyPages, survey
 * and box return only once their views are built, so tests call them before reading rows.
 * ContentServer.store() holds the surveys and ballots that assertions read back and that some
 * tests change first.
 */
package com.global.times.ui.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.ui.depth.DepthUI;
import com.global.times.ui.depth.fragment.SurveyListFragment;
import com.global.times.ui.login.LoginUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.ContentServer;

/** Tab 3 surveys: the ended and open lists and voting. */
public class SurveyTest extends AppTestBase {

	/**
	 * Throws ClassCastException if the view with this id inside v is not a TextView.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(SurveyUI ui, int id) {
		return text(ui.getWindow().getDecorView(), id);
	}

	/** The survey tab of the in-depth screen, opened, with its two pages (ended, open) built. */
	static FragmentManager surveyPages(DepthUI ui) {
		ui.findViewById(R.id.btn_report_trap).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The two list pages live in the child manager of the fragment in ll_content, not in the
		// activity's own manager.
		FragmentManager fm = ui.getSupportFragmentManager().findFragmentById(R.id.ll_content).getChildFragmentManager();
		// The wait ends once both pages are added, with the ended page at index 0 and the open
		// page at index 1.
		waitFor(() -> fm.getFragments() != null && fm.getFragments().size() == 2);
		return fm;
	}

	@Test
	public void browseEndedAndOpenSurveys() {
		DepthUI ui = start(DepthUI.class);
		FragmentManager fm = surveyPages(ui);
		List<Fragment> pages = fm.getFragments();
		ListView ended = (ListView) pages.get(0).getView().findViewById(R.id.lv_survey);
		ListView open = (ListView) pages.get(1).getView().findViewById(R.id.lv_survey);
		// header + 5 + footer each: 6 ended and 6 open surveys
		waitFor(() -> ended.getCount() == 7 && open.getCount() == 7);
		// 1 header + 5 rows puts the footer at position 6. Clicking it loads the sixth ended
		// survey, so the count goes from 7 to 8 and the footer moves to position 7.
		ended.getAdapter().getView(6, null, ended).performClick();
		waitFor(() -> ended.getCount() == 8);
		// A second footer click finds nothing left and only shows the no-more toast.
		ended.getAdapter().getView(7, null, ended).performClick();
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// Child 0 is the header, so child 1 is the first ended survey, the same row as position 1
		// in performItemClick.
		View row = ended.getChildAt(1);
		assertEquals("你如何看待远程办公（7）", text(row, R.id.tv_surveyTitle));
		ended.performItemClick(row, 1, 0);
		assertEquals("407", next(ui).getStringExtra("surveyID"));
		// Switches to the open page; idle() lets its list lay out rows before getChildAt is used.
		ui.findViewById(R.id.id_tab_uncomplete_ly).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		row = open.getChildAt(1);
		assertEquals("你如何看待远程办公", text(row, R.id.tv_surveyTitle));
		open.performItemClick(row, 1, 0);
		Intent i = next(ui);
		assertEquals(SurveyUI.class.getName(), i.getComponent().getClassName());
		assertEquals("401", i.getStringExtra("surveyID"));
	}

	/** Ended list: offline the footer stops; a page the server fails is asked again on the next load-more. */
	@Test
	public void endedListOfflineAndFailedPage() {
		DepthUI ui = start(DepthUI.class);
		FragmentManager fm = surveyPages(ui);
		ListView ended = (ListView) fm.getFragments().get(0).getView().findViewById(R.id.lv_survey);
		waitFor(() -> ended.getCount() == 7);
		// The footer view is fetched once and clicked three times, so every click goes through the
		// same listener and load-more state.
		View footer = ended.getAdapter().getView(6, null, ended);
		ConnectivityManager cm = (ConnectivityManager) ui.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		// With no active network the load-more stops before any request, with a toast and the
		// progress spinner hidden.
		shadowOf(cm).setActiveNetworkInfo(null);
		footer.performClick();
		assertEquals("请检查网络连接是否正常", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, ended.findViewById(R.id.pull_to_load_progress).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(on);
		JSONArray surveys = ContentServer.store().surveys;
		// Back online, a null survey list makes the server answer the page request with the
		// parameter-error toast; the array is kept so it can be restored.
		ContentServer.store().surveys = null;
		footer.performClick();
		waitForToast("参数错误");
		ContentServer.store().surveys = surveys;
		// The failed page was not counted as loaded, so the next click asks for it again and the
		// list grows from 7 to 8.
		footer.performClick();
		waitFor(() -> ended.getCount() == 8);
	}

	/** The survey pager shown again from the back stack: still the two tabs' pages. */
	@Test
	public void surveyPagerBackFromTheBackStack() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SurveyListFragment list = new SurveyListFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
		shadowOf(Looper.getMainLooper()).idle();
		// Replacing the list with an empty fragment on the back stack destroys its view; popping
		// the stack rebuilds that view.
		host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
				.addToBackStack(null).commit();
		shadowOf(Looper.getMainLooper()).idle();
		host.getSupportFragmentManager().popBackStackImmediate();
		// list.getView() is the view rebuilt after the pop, so this checks the new pager's
		// adapter.
		assertEquals(2, ((ViewPager) list.getView().findViewById(R.id.id_viewpager)).getAdapter().getCount());
	}

	static SurveyUI survey(String id) {
		SurveyUI ui = start(SurveyUI.class, new Intent(app(), SurveyUI.class).putExtra("surveyID", id));
		// The title is filled once the survey detail arrives; idle() then lays out the question
		// and option lists so box() can reach their children.
		waitFor(() -> text(ui, R.id.tv_surverl_title).length() > 0);
		shadowOf(Looper.getMainLooper()).idle();
		return ui;
	}

	/** The option box of question q, option o. */
	static View box(SurveyUI ui, int q, int o) {
		ListView questions = (ListView) ui.findViewById(R.id.mlv_servey);
		// getChildAt only returns laid-out rows, so q and o must be visible positions; any other
		// index gives a NullPointerException.
		ListView options = (ListView) questions.getChildAt(q).findViewById(R.id.mlv_servey_vote);
		return options.getChildAt(o).findViewById(R.id.cb_vote_before_item_tab);
	}

	@Test
	public void voteAndSeeResults() {
		SurveyUI ui = survey("401");
		assertEquals("10人参与投票", text(ui, R.id.tv_survey_num));
		ListView questions = (ListView) ui.findViewById(R.id.mlv_servey);
		View q1 = questions.getChildAt(0);
		assertEquals("你每周远程办公几天", text(q1, R.id.tv_servey_title_vote));
		View first = ((ListView) q1.findViewById(R.id.mlv_servey_vote)).getChildAt(0);
		assertEquals("50%", text(first, R.id.tv_after_vote_item_percent));
		// The result button switches to voting mode: its text changes, the submit view tv_survey
		// appears and each question shows whether it is single or multiple choice.
		ui.findViewById(R.id.tv_servey_look_result).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("查看结果", text(ui, R.id.tv_servey_look_result));
		assertEquals(View.VISIBLE, ui.findViewById(R.id.tv_survey).getVisibility());
		assertEquals("可选单选题", text(questions.getChildAt(0), R.id.tv_servey_danxuan_vote));
		assertEquals("可选多选题", text(questions.getChildAt(1), R.id.tv_servey_danxuan_vote));
		// Question 0 is single choice, so picking option 0 and then option 1 keeps only option 1;
		// idle() lets the list redraw between the picks.
		box(ui, 0, 0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		box(ui, 0, 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Question 1 is multiple choice, so options 0 and 2 are both kept.
		box(ui, 1, 0).performClick();
		box(ui, 1, 2).performClick();
		// While logged out, submit opens LoginUI with from=share instead of sending the vote.
		ui.findViewById(R.id.tv_survey).performClick();
		Intent login = next(ui);
		assertEquals(LoginUI.class.getName(), login.getComponent().getClassName());
		assertEquals("share", login.getStringExtra("from"));
		login();
		ui.findViewById(R.id.tv_survey).performClick();
		// After login the same submit reaches the server: participants go from 10 to 11, and both
		// the result and submit views are hidden.
		waitFor(() -> "11人参与投票".equals(text(ui, R.id.tv_survey_num)));
		assertEquals(View.GONE, ui.findViewById(R.id.tv_servey_look_result).getVisibility());
		assertEquals(View.GONE, ui.findViewById(R.id.tv_survey).getVisibility());
		// The stored counts match the picks: question 0 option 1, plus question 1 options 0 and 2,
		// with exactly one ballot recorded.
		JSONArray q = ContentServer.store().surveys.getJSONObject(0).getJSONArray("items");
		assertEquals("4", q.getJSONObject(0).getJSONArray("voteItems").getJSONObject(1).getString("itemCount"));
		assertEquals("8", q.getJSONObject(1).getJSONArray("voteItems").getJSONObject(0).getString("itemCount"));
		assertEquals("5", q.getJSONObject(1).getJSONArray("voteItems").getJSONObject(2).getString("itemCount"));
		assertEquals(1, ContentServer.store().ballots.size());
	}

	@Test
	public void endedUnansweredAndSecondVote() {
		SurveyUI ended = survey("407");
		assertEquals("已结束", text(ended, R.id.tv_servey_look_result));
		// An ended survey's result button is disabled, so it cannot switch to voting mode.
		assertFalse(ended.findViewById(R.id.tv_servey_look_result).isEnabled());
		login();
		// The ballot is stored before the screen opens, so the server already counts user 1 as
		// having voted on survey 402.
		ContentServer.store().ballots.add(JSON.parseObject("{\"uid\":\"1\",\"surveyID\":\"402\"}"));
		SurveyUI ui = survey("402");
		ui.findViewById(R.id.tv_servey_look_result).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		box(ui, 0, 0).performClick();
		ui.findViewById(R.id.tv_survey).performClick();
		// With question 1 unanswered, submit stops on the screen with the unanswered-items toast.
		assertEquals("您还有未选的项目", ShadowToast.getTextOfLatestToast());
		box(ui, 1, 1).performClick();
		ui.findViewById(R.id.tv_survey).performClick();
		// With every question answered the request goes out, and the server refuses it as a repeat
		// vote, so the store keeps one ballot and a count of 11.
		waitForToast("您已经参加过调查了");
		assertEquals(1, ContentServer.store().ballots.size());
		assertEquals("11", ContentServer.store().surveys.getJSONObject(1).getString("surveyCount"));
	}
}
