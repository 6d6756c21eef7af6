/*
 * Robolectric tests cover the picture-set list with its paging and refresh, the detail list of one
 * set, and the gallery that a row opens. Each test starts ImagesUI or ImagesInfoUI, waits on the
 * list count or a toast, and reads texts through the local text helper. pull feeds a drag so the
 * list refreshes. When a failure path is tested, the store is changed or the network cleared
 * before the screen starts.
 */
package com.global.times.ui.images;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.ui.news.GralleryUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.server.ContentServer;

public class ImagesTest extends AppTestBase {

	@Test
	public void browsePageByPageRefreshAndOpenASet() {
		ImagesUI images = start(ImagesUI.class);
		ListView list = (ListView) images.findViewById(R.id.lv_images);
		// Counts include one header and one footer, so 5 + 2 means a first page of 5 sets.
		waitFor(() -> list.getCount() == 5 + 2);
		// The footer is the grandparent of its load-more text; clicking it asks for page 2, which
		// adds 3 sets.
		View footer = (View) list.findViewById(R.id.pull_to_load_text).getParent().getParent();
		footer.performClick();
		waitFor(() -> list.getCount() == 8 + 2);
		footer.performClick();
		// A third page has nothing, so only the end-of-list toast appears.
		waitForToast("没有更多了");
		// The refresh reloads page 1 only, which brings the count back to 5 + 2.
		pull(list, 0, 400);
		waitFor(() -> list.getCount() == 5 + 2);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 1 is the first set; getChildAt takes a visible index, hence the subtraction.
		View row = list.getChildAt(1 - list.getFirstVisiblePosition());
		assertEquals("世界各地的日出", text(row, R.id.tv_images_item));
		list.performItemClick(row, 1, 1);
		Intent intent = next(images);
		assertEquals(GralleryUI.class.getName(), intent.getComponent().getClassName());
		GralleryUI set = start(GralleryUI.class, intent);
		View root = set.getWindow().getDecorView();
		waitFor(() -> "世界各地的日出".equals(text(root, R.id.tv_grallery_title)));
		// The counter reads current/total and the remark shows that picture's caption; moving to
		// page 1 gives 2/3.
		assertEquals("1/3 第1张", text(root, R.id.tv_grallery_num) + " " + text(root, R.id.tv_grallery_remark));
		((ViewPager) set.findViewById(R.id.vp_grallery)).setCurrentItem(1);
		assertEquals("2/3 第2张", text(root, R.id.tv_grallery_num) + " " + text(root, R.id.tv_grallery_remark));
	}

	/** A page the server fails is asked again by the next load. */
	@Test
	public void aFailedFirstPageIsAskedAgain() {
		// With the store's atlas list gone, the server answers with an error that shows as a
		// toast.
		ContentServer.store().atlases = null;
		ImagesUI images = start(ImagesUI.class);
		waitForToast("参数错误");
		// The store is restored, and the footer click must then ask for page 1 again rather than
		// page 2, so the count is one full first page of 5.
		ContentServer.reset();
		ListView list = (ListView) images.findViewById(R.id.lv_images);
		((View) list.findViewById(R.id.pull_to_load_text).getParent().getParent()).performClick();
		waitFor(() -> list.getCount() > 2);
		assertEquals(5 + 2, list.getCount());
	}

	@Test
	public void withoutNetworkNothingIsAsked() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline before start, no request is made: the list keeps only its header and footer for
		// a count of 2, and the network toast shows.
		shadowOf(cm).setActiveNetworkInfo(null);
		ImagesUI images = start(ImagesUI.class);
		assertEquals("请检查网络连接是否正常", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((ListView) images.findViewById(R.id.lv_images)).getCount());
	}

	@Test
	public void detailListShowsTheSetAndAnUnknownIdTheServersMessage() {
		ImagesInfoUI info = start(ImagesInfoUI.class, new Intent(app(), ImagesInfoUI.class).putExtra("PhotoID", "302"));
		View root = info.getWindow().getDecorView();
		// Waiting on the title means the set's answer has arrived and its list is filled.
		waitFor(() -> "欧洲古城掠影".equals(text(root, R.id.tv_images_info_title)));
		assertEquals("来源：路透社  发布时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1717110000000L)),
				text(root, R.id.tv_images_info_source));
		ListView list = (ListView) info.findViewById(R.id.mlv_images_info);
		// Four pictures, and this list has no header or footer rows.
		assertEquals(4, list.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, child 3 is the fourth row and shows its caption.
		assertEquals("第4张", text(list.getChildAt(3), R.id.tv_images_info_item));
		// An unknown PhotoID brings the server's not-found message as a toast.
		start(ImagesInfoUI.class, new Intent(app(), ImagesInfoUI.class).putExtra("PhotoID", "999"));
		waitForToast("图集不存在");
	}

	/** A finger drag on the list from y0 to y1 in steps. */
	private static void pull(View list, int y0, int y1) {
		// All events share one timestamp; moves run from y0 to y1 in steps of 20, so a drag from 0
		// to 400 makes 21 moves.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		for (int y = y0; y <= y1; y += 20)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y1, 0));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
