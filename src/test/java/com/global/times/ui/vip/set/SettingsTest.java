/*
 * Robolectric tests of the settings screen SetUI and the screens it opens: cache cleaning, the
 * three web info pages and About, the version check with its update pop-up, and feedback.
 * clickAfterToastReset clears earlier toasts before each tap, so a latest-toast read belongs to
 * that tap.
 */
package com.global.times.ui.vip.set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.ContentServer;

public class SettingsTest extends AppTestBase {

	private static void clickAfterToastReset(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
	}

	@Test
	public void cleaningTheCacheTellsWhatItFreed() throws Exception {
		SetUI set = start(SetUI.class);
		File cached = new File(set.getCacheDir(), "img/a.png");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// 1000 bytes, so the toast reports 1000B.
			out.write(new byte[1000]);
		}
		clickAfterToastReset(set, R.id.tv_set_clean);
		assertEquals("为您节省1000B的内存", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		// A second clean finds nothing left to free.
		clickAfterToastReset(set, R.id.tv_set_clean);
		assertEquals("您的内存很干净", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void infoPagesShowTheServersText() {
		SetUI set = start(SetUI.class);
		// Each row holds the button, the screen it opens, that screen's web view and the key of
		// its text in the store's pages, which get_copy_right_info returns by type.
		Object[][] pages = { { R.id.tv_set_deal, DealUI.class, R.id.wv_deal, "1" },
				{ R.id.tv_set_explain, ExplainUI.class, R.id.wv_explain, "2" },
				{ R.id.tv_set_copyright, CopyrightUI.class, R.id.wv_copy, "3" } };
		for (Object[] p : pages) {
			clickAfterToastReset(set, (Integer) p[0]);
			Intent intent = next(set);
			assertEquals(((Class<?>) p[1]).getName(), intent.getComponent().getClassName());
			Activity page = start((Class<? extends Activity>) p[1], intent);
			ShadowWebView web = shadowOf((WebView) page.findViewById((Integer) p[2]));
			waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
			// The page must show exactly the server's text, loaded as data with a base URL.
			assertEquals(ContentServer.store().pages.getString((String) p[3]), web.getLastLoadDataWithBaseURL().data);
		}
		clickAfterToastReset(set, R.id.tv_set_about);
		Intent intent = next(set);
		assertEquals(AboutUI.class.getName(), intent.getComponent().getClassName());
		assertEquals("关于我们", ((TextView) start(AboutUI.class, intent).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void versionCheckThenAnUpdateThatIsNotThisAppIsRefused() {
		SetUI set = start(SetUI.class);
		clickAfterToastReset(set, R.id.tv_set_update);
		waitForToast("当前版本为最新版本");
		// The seeded version counts as current; setVersion then offers 2.0 with a download
		// address.
		ContentServer.setVersion("2.0", "修复若干问题");
		clickAfterToastReset(set, R.id.tv_set_update);
		waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
		View content = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertEquals("修复若干问题", ((TextView) content.findViewById(R.id.tv_address_pop_item_content)).getText().toString());
		ShadowToast.reset();
		content.findViewById(R.id.tv_address_pop_item_delete).performClick();
		waitForToast("安装包校验失败");
		// The refused download leaves no apk on disk and starts no screen.
		assertFalse(new File(Constants.path + Constants.NEW_APK).exists());
		assertNull(next(set));
	}

	@Test
	public void feedbackIsRefusedEmptyThenSent() {
		login();
		SetUI set = start(SetUI.class);
		clickAfterToastReset(set, R.id.tv_set_help);
		HelpUI help = start(HelpUI.class, next(set));
		clickAfterToastReset(help, R.id.bt_help_send);
		assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
		// Empty feedback is refused before anything reaches the store's feedback list.
		assertTrue(ContentServer.store().feedback.isEmpty());
		((EditText) help.findViewById(R.id.et_help)).setText("希望增加夜间模式");
		clickAfterToastReset(help, R.id.bt_help_send);
		waitForToast("反馈成功");
		assertTrue(help.isFinishing());
		assertEquals("希望增加夜间模式", ContentServer.store().feedback.getJSONObject(0).getString("content"));
		// The feedback carries uid 1, the account the login token maps to.
		assertEquals("1", ContentServer.store().feedback.getJSONObject(0).getString("uid"));
	}
}
