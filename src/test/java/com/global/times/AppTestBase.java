package com.global.times;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.times.beans.BaseBean;
import com.global.times.beans.UserBean;
import com.ixnovio.utils.Utils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stub.server.ContentServer;

/** Common ground of the tests: the replacement server, the main looper and the seeded user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The seeded user of stubs/server seed.json. */
	protected static final String PHONE = "13800000000", PASSWORD = "123456";

	@BeforeClass
	public static void startServer() {
		ContentServer.start();
	}

	@Before
	public void resetServer() throws ReflectiveOperationException {
		ContentServer.reset();
		// Each test starts as a new start would: a waiting dialog that an earlier test's screen left
		// showing belongs to a torn-down window, so it is dropped, not dismissed.
		Field dialog = Utils.class.getDeclaredField("dialog");
		dialog.setAccessible(true);
		dialog.set(Utils.getUtils(), null);
	}

	protected static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** Starts a screen the way its caller does, with the caller's intent. */
	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Runs the main looper until the condition holds: the server answers on other threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The text a screen shows in the view of that id. */
	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks the view of that id, as the user taps it. */
	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Waits until the latest toast says the given text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The next screen the activity started, or null. */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Logs the seeded user in at the server and keeps the reply as LoginUI does. */
	protected static UserBean login() {
		BaseBean reply = JSON.parseObject(post("login?loginName=" + PHONE + "&loginPwd=" + PASSWORD + "&method=1"),
				BaseBean.class);
		UserBean user = JSON.parseObject(reply.getData(), UserBean.class);
		app().setUserBean(user);
		return user;
	}

	/** A POST to the replacement server, as a second client would send it. */
	protected static String post(String pathAndQuery) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(ContentServer.HOST + pathAndQuery).openConnection();
			c.setRequestMethod("POST");
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				return out.toString(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
