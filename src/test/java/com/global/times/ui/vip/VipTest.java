/*
 * Robolectric tests of the member centre VIPUI and what it opens: counts from get_my_info, a new
 * avatar from the album or the camera, nickname, password change, points and their history, and
 * the redeem screen. vip logs in and waits until the name label is filled, so the reads that
 * follow see the server's answer. user returns the store's first user, which the assertions treat
 * as the logged-in account.
 */
package com.global.times.ui.vip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.ContentServer;

public class VipTest extends AppTestBase {

	private static String text(Object a, int id) {
		// Views and activities share findViewById but no common type, hence the cast on each
		// branch.
		View v = a instanceof View ? ((View) a).findViewById(id) : ((Activity) a).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Logs in, opens the member centre and waits for its info. */
	private static VIPUI vip() {
		login();
		VIPUI vip = start(VIPUI.class);
		// The name label stays empty until the info reply has been shown.
		waitFor(() -> !text(vip, R.id.tv_vip_name).isEmpty());
		return vip;
	}

	private static JSONObject user() {
		return ContentServer.store().users.getJSONObject(0);
	}

	@Test
	public void memberCentreShowsTheServersCounts() {
		app().setC("");
		// With an empty token the screen finishes at once.
		assertTrue(start(VIPUI.class).isFinishing());
		VIPUI vip = vip();
		JSONObject info = JSON.parseObject(post("get_my_info?c=" + app().getC())).getJSONObject("data");
		assertEquals("测试用户", text(vip, R.id.tv_vip_title));
		assertEquals(info.getString("userIntegral"), text(vip, R.id.tv_vip_points));
		assertEquals(info.getString("userCCount"), text(vip, R.id.tv_vip_collection));
		assertEquals(info.getString("userSCount"), text(vip, R.id.tv_vip_shop));
		assertEquals(info.getString("userPCount"), text(vip, R.id.tv_vip_buy));
		assertEquals(info.getString("userWCount"), text(vip, R.id.tv_vip_take));
		// A non-zero score keeps the points check from passing on two default values.
		assertNotEquals("0", info.getString("userIntegral"));
	}

	/** A w x h picture of one colour written as PNG to the file. */
	private static Uri picture(File f, int w, int h, int color) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(f);
	}

	/** Taps the pop-up's button, answers the started picker and waits for the new 150x150 face. */
	private static void changeFace(VIPUI vip, int button, Intent answer, int color) throws Exception {
		ShadowToast.reset();
		click(vip, R.id.iv_vip_ico);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button)
				.performClick();
		IntentForResult picker = shadowOf(vip).getNextStartedActivityForResult();
		// The camera gives no result data, so the picture is written to the file the screen named
		// in EXTRA_OUTPUT.
		if (answer == null)
			picture(new File(((Uri) picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 400, 300, color);
		shadowOf(vip).receiveResult(picker.intent, Activity.RESULT_OK, answer);
		waitForToast("保存成功");
		String face = user().getString("userFace");
		// up_headimg stores the uploaded bytes under the face URL minus HOST.
		assertTrue(ContentServer.store().files.containsKey(face.substring(ContentServer.HOST.length())));
		ImageView ico = (ImageView) vip.findViewById(R.id.iv_vip_ico);
		// Waits for a bitmap of the chosen colour, then checks it is 150x150 though the sources
		// were 300x200 and 400x300.
		waitFor(() -> ico.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ico.getDrawable()).getBitmap().getPixel(0, 0) == color);
		Bitmap shown = ((BitmapDrawable) ico.getDrawable()).getBitmap();
		assertEquals("150x150", shown.getWidth() + "x" + shown.getHeight());
	}

	@Test
	public void avatarFromAlbumOrCameraIsCroppedUploadedAndShown() throws Exception {
		// Drop any faces cached before: the server names uploads alike after each reset.
		for (File f : new File(Constants.path, "img").listFiles())
			f.delete();
		VIPUI vip = vip();
		File chosen = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chosen.png");
		changeFace(vip, R.id.btn_pop_set_2, new Intent().setData(picture(chosen, 300, 200, Color.RED)), Color.RED);
		String first = user().getString("userFace");
		// The system's media scanner, which the camera intent asks for its output file's URI.
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		// Its call answers any method with EXTRA_STREAM set to a file URI made from the path
		// argument.
		ContentProvider scanner = new SearchRecentSuggestionsProvider() {
			{
				setupSuggestions(MediaStore.AUTHORITY, DATABASE_MODE_QUERIES);
			}

			@Override
			public Bundle call(String method, String path, Bundle in) {
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				return out;
			}
		};
		scanner.attachInfo(app(), media);
		// Registered under MediaStore's authority, so the resolver routes the camera screen's call
		// to it.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, scanner);
		changeFace(vip, R.id.btn_pop_set_3, null, Color.BLUE);
		// Each upload gets a new name from nextId, so the face URL changes.
		assertNotEquals(first, user().getString("userFace"));
	}

	@Test
	public void nicknameIsSavedAndShown() {
		VIPUI vip = vip();
		click(vip, R.id.ll_vip_grade);
		EditName edit = start(EditName.class, next(vip));
		((EditText) edit.findViewById(R.id.et_edit_name_name)).setText("新昵称");
		click(edit, R.id.tv_edit_name_commit);
		waitForToast("保存昵称成功");
		assertTrue(edit.isFinishing());
		assertEquals("新昵称", user().getString("userNick"));
		VIPUI again = vip();
		assertEquals("新昵称", text(again, R.id.tv_vip_name));
	}

	@Test
	public void passwordChangeChecksThenLogsInWithTheNewOne() {
		VIPUI vip = vip();
		click(vip, R.id.ll_vip_change);
		ChangePwdUI ui = start(ChangePwdUI.class, next(vip));
		// Each case holds the old, new and repeated password and the expected toast. Only the
		// fourth toast is one of ContentServer's answers: up_login_pwd's reply to a wrong old
		// password.
		String[][] cases = { { PASSWORD, "12345", "12345", "请输入正确的密码" },
				{ "12345", "654321", "654321", "请输入正确的原密码" },
				{ PASSWORD, "654321", "654322", "请输入正确的重复密码" },
				{ "000000", "654321", "654321", "原密码错误" },
				{ PASSWORD, "654321", "654321", "修改密码成功" } };
		for (String[] c : cases) {
			((EditText) ui.findViewById(R.id.et_change_pwd_old)).setText(c[0]);
			((EditText) ui.findViewById(R.id.et_change_pwd)).setText(c[1]);
			((EditText) ui.findViewById(R.id.et_change_pwd2)).setText(c[2]);
			ShadowToast.reset();
			click(ui, R.id.tv_change_commit);
			waitForToast(c[3]);
			// Only the successful change closes the screen.
			assertEquals(c[3].equals("修改密码成功"), ui.isFinishing());
		}
		// queries keeps each path's last raw query, so the password fields were sent in the body,
		// not in the URL.
		assertFalse(ContentServer.store().queries.get("up_login_pwd").contains("Pwd"));
		assertTrue(post("login?loginName=" + PHONE + "&loginPwd=654321&method=1").contains("\"success\":true"));
	}

	@Test
	public void pointsShowTheScoreAndTheRules() {
		VIPUI vip = vip();
		click(vip, R.id.rl_vip_points);
		PointsUI points = start(PointsUI.class, next(vip));
		assertEquals(text(vip, R.id.tv_vip_points), text(points, R.id.tv_points_score));
		ListView rules = (ListView) points.findViewById(R.id.mlv_points);
		// The screen shows three point rules, the third titled 分享.
		waitFor(() -> rules.getChildCount() == 3);
		assertEquals("分享", text(rules.getChildAt(2), R.id.tv_score_adapter_item_title));
		click(points, R.id.txt_points);
		assertEquals(RecordUI.class.getName(), next(points).getComponent().getClassName());
	}

	@Test
	public void pointsHistoryLoadsMoreToItsEnd() {
		login();
		RecordUI record = start(RecordUI.class);
		ListView list = (ListView) record.findViewById(R.id.lv_record);
		waitFor(() -> list.getAdapter().getCount() == 22);
		// Position 21 is the load-more row. The next page adds one record there and pushes that
		// row to 22, and tapping it again finds nothing more.
		list.getAdapter().getView(21, null, list).performClick();
		waitFor(() -> list.getAdapter().getCount() == 23);
		View last = list.getAdapter().getView(21, null, list);
		assertEquals("分享3", text(last, R.id.tv_record_title) + text(last, R.id.tv_record_point));
		ShadowToast.reset();
		list.getAdapter().getView(22, null, list).performClick();
		waitForToast("没有更多了");
	}

	@Test
	public void redeemScreenOpens() {
		assertEquals("我要兑换", text(start(WantUI.class), R.id.title));
	}
}
