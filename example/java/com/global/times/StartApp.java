package com.global.times;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.global.times.ui.GuideUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.ContentServer;

/**
 * The start, not a test: runs the app the way its host does. Robolectric creates MyApplication and
 * the launcher GuideUI; the user swipes through the guide into TabUI while the main looper runs and
 * the replacement content server answers; the first tab's screen is started from TabUI's tab, as
 * the tab would. Each screen reached is saved as target/screens/NN-Name.png.
 * Run with: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Counter for the screenshot file names. It is incremented before use, so the first file is
	 * numbered 01.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		// The content server starts before the first activity, so requests made during setup
		// already get an answer.
		ContentServer.start();
		Activity guide = Robolectric.buildActivity(GuideUI.class).setup().get();
		run(1000);
		save(guide);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		// Pages 1 to 3 are shown in turn, each with half a second of looper time. Leaving the
		// guide is expected to start the next screen.
		for (int page = 1; page <= 3; page++) {
			pager.setCurrentItem(page);
			run(500);
		}
		// Robolectric records a started activity without launching it. The recorded intent is
		// built into a real activity here, with its extras kept.
		Intent next = shadowOf(guide).getNextStartedActivity();
		Activity tabs = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		run(1000);
		save(tabs);
		// Robolectric's TabHost keeps the tabs' intents without starting them: start the current
		// tab's screen as the tab would.
		TabHost host = ((TabActivity) tabs).getTabHost();
		Intent tab = shadowOf(host).getCurrentTabSpec() == null ? null
				: Shadow.<ShadowTabHost.ShadowTabSpec>extract(
						shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		Activity first = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName())
				.asSubclass(Activity.class), tab).setup().get();
		// The first tab's screen gets the longest wait, 8 seconds, before it is saved.
		run(8000);
		save(first);
	}

	/** Lets the main looper run for the given time, so that server replies reach the screens. */
	private void run(long millis) throws InterruptedException {
		// This is a wall-clock loop: pending messages run every 50 ms until time is up, so
		// run(1000) idles the looper about 20 times.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private void save(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The size comes from the decor view's current layout. It must have been laid out, or
		// width and height are 0 and createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// The second saved screen, TabUI, becomes 02-TabUI.png.
		File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + activity.getClass().getSimpleName() + " -> " + file);
	}
}
