package com.global.times;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.global.times.ui.login.LoginUI;
import com.global.times.ui.news.GralleryUI;
import com.global.times.ui.news.NewsDetailUI;
import com.global.times.utils.Constants;
import com.ixnovio.utils.BitmapHelp;
import com.ixnovio.utils.MUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.server.ContentServer;

public class BackgroundTest extends AppTestBase {

	@Test
	public void startUpMakesTheFoldersAndHandsThePullListSetUpOn() {
		File ico = new File(Constants.path + "/ico/"), apk = new File(Constants.path + Constants.APK);
		ico.delete();
		apk.delete();
		app().onCreate();
		assertTrue(ico.isDirectory() && new File(Constants.path + "/img/").isDirectory() && apk.length() > 0);
		assertEquals(R.layout.pullheader, MUtils.getMUtils().pullheader);
		assertEquals(R.layout.pullfooter, MUtils.getMUtils().pullfooter);
		assertEquals(R.id.pull_to_load_text, MUtils.getMUtils().pull_to_load_text);
		String c = login().getC();
		assertEquals(c, app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).getString("c", ""));
	}

	@Test
	public void loginReplacesThePushTagsByTheUid() {
		PushAgent push = PushAgent.getInstance(app());
		push.getTagManager().add("old");
		LoginUI login = start(LoginUI.class);
		((TextView) login.findViewById(R.id.et_login_phone)).setText(PHONE);
		((TextView) login.findViewById(R.id.et_login_pwd)).setText(PASSWORD);
		login.findViewById(R.id.btn_login_login).performClick();
		waitFor(() -> push.getTagManager().list().equals(Arrays.asList("1")));
	}

	@Test
	public void pushMessagesShowAsToastOrTheAppsNotification() {
		UMessage custom = new UMessage();
		custom.custom = "今日要闻";
		PushAgent.getInstance(app()).deliver(app(), custom);
		waitForToast("今日要闻");
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		UMessage note = new UMessage();
		note.builder_id = 1;
		note.title = "标题";
		note.text = "正文";
		PushAgent.getInstance(app()).deliver(app(), note);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		View view = n.contentView.apply(app(), new FrameLayout(app()));
		assertEquals("标题", text(view, R.id.notification_title));
		assertEquals("正文", text(view, R.id.notification_text));
		assertTrue(text(view, R.id.notification_time).matches("\\d{4}年\\d\\d月\\d\\d    \\d\\d:\\d\\d:\\d\\d"));
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}

	@Test
	public void aTappedPushOpensTheArticleOrThePictures() {
		Activity news = open("{\"newsType\":\"0\",\"newsId\":\"101\"}", NewsDetailUI.class);
		waitFor(() -> "美国国会就预算案展开辩论".equals(text(news.getWindow().getDecorView(), R.id.tv_news_detail_title)));
		Activity pictures = open("{\"newsType\":\"1\",\"newsId\":\"301\"}", GralleryUI.class);
		waitFor(() -> "世界各地的日出".equals(text(pictures.getWindow().getDecorView(), R.id.tv_grallery_title)));
	}

	private static <T extends Activity> T open(String custom, Class<T> screen) {
		UMessage msg = new UMessage();
		msg.custom = custom;
		PushAgent.getInstance(app()).click(app(), msg);
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("pull", false) && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return start(screen, intent);
	}

	@Test
	public void remoteImagesAreCachedAndABadUrlShowsTheFailureImage() throws Exception {
		BitmapHelp help = new BitmapHelp(app());
		help.configDefaultLoadingImage(R.drawable.news_img);
		help.configDefaultLoadFailedImage(R.drawable.images_item);
		String url = ContentServer.HOST + "img/j6.png";
		File cache = new File(Constants.path + "/img/");
		for (File f : cache.listFiles())
			f.delete();
		byte[] png = ContentServer.class.getResourceAsStream("/stub/server/img/blue.png").readAllBytes();
		ContentServer.store().files.put("img/j6.png", png);
		// Another picture under the same file name at another link, and a local picture.
		ContentServer.store().files.put("file/j6.png", ContentServer.class.getResourceAsStream("/stub/server/img/red.png").readAllBytes());
		File local = new File(app().getFilesDir(), "local.png");
		Files.write(local.toPath(), png);
		List<Throwable> died = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> died.add(e));
		ImageView[] views = new ImageView[7];
		for (int i = 0; i < views.length; i++)
			views[i] = new ImageView(app());
		try {
			help.display(views[6], local.getPath());
			help.display(views[0], url);
			assertEquals(R.drawable.news_img, from(views[0]));
			waitFor(() -> cache.listFiles().length == 1 && cache.listFiles()[0].length() == png.length
					&& from(views[0]) == -1);
			ContentServer.store().files.remove("img/j6.png");
			help.display(views[1], url);
			help.display(views[2], ContentServer.HOST + "img/j6.png://");
			help.display(views[3], "http://bad_host/img/j7.png");
			help.display(views[4], "http://bad_host");
			help.display(views[5], ContentServer.HOST + "file/j6.png");
			waitFor(() -> from(views[1]) == -1 && from(views[2]) == R.drawable.images_item
					&& from(views[3]) == R.drawable.images_item && from(views[4]) == R.drawable.images_item
					&& from(views[5]) == -1 && from(views[6]) == -1);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(was);
		}
		assertNotEquals(pixel(views[1]), pixel(views[5]));
		assertEquals(Arrays.asList(), died);
	}

	private static int pixel(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	/** The resource the shown image was made from; -1 for a loaded picture. */
	private static int from(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
