/*
 * Robolectric tests of the cart screen ShopUI: ticking rows and the all box, the count and total
 * labels, quantity edits online and offline, removing rows and checkout, plus two removals in
 * quick succession. row scrolls to a row and advances the main looper 100 ms before reading it.
 * served polls ContentServer's store from the test thread while the app's main thread stays still.
 */
package com.global.times.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.beans.DepthGoodBean;
import com.global.times.beans.OrderDataBean;
import com.global.times.ui.pay.OrderClearUI;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stub.server.ContentServer;

public class ShopTest extends AppTestBase {

	/** The list's row i, scrolled to and laid out. */
	public static View row(ListView list, int i) {
		list.setSelection(i);
		// idleFor also runs tasks posted with a delay of up to 100 ms, which plain idle would
		// leave queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** Waits, without running the main thread, until the server has done this, and a moment more for its reply. */
	static void served(BooleanSupplier done) throws InterruptedException {
		// Polls for about ten seconds at most (500 × 20 ms) and returns even if done never held,
		// leaving later assertions to fail.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
			Thread.sleep(20);
		Thread.sleep(300);
	}

	@Test
	public void cartTicksCountsRemovesAndChecksOut() {
		login();
		ShopUI shop = start(ShopUI.class);
		ListView list = shop.findViewById(R.id.lv_shop);
		TextView num = shop.findViewById(R.id.tv_shop_num), total = shop.findViewById(R.id.tv_shop_price);
		waitFor(() -> list.getAdapter().getCount() == 5);
		shop.findViewById(R.id.btn_shop_jiesuan).performClick();
		waitForToast("请选择商品");
		// With nothing ticked there is a toast and no screen is started.
		assertNull(next(shop));

		row(list, 0).findViewById(R.id.cb_shop_item).performClick();
		assertEquals("1 ￥39.9", num.getText() + " " + total.getText());
		// A pull-to-refresh reload drops the tick.
		shop.onHeaderPullView(shop.findViewById(R.id.pv_shop));
		waitFor(() -> "0 ￥0".equals(num.getText() + " " + total.getText()));
		shop.findViewById(R.id.cb_shop).performClick();
		assertEquals("5 ￥197.7", num.getText() + " " + total.getText());

		row(list, 0).findViewById(R.id.iv_shop_item_edit).performClick();
		View first = row(list, 0);
		first.findViewById(R.id.tv_shop_item_add).performClick();
		// One more of the first item gives 197.7 + 39.9 = 237.6. The minus that follows brings it
		// back to 1 and 197.7.
		assertEquals("￥237.6", total.getText());
		first.findViewById(R.id.tv_shop_item_cuts).performClick();
		// Offline, minus at 1 keeps the row and its count.
		ConnectivityManager cm = (ConnectivityManager) shop.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		first.findViewById(R.id.tv_shop_item_cuts).performClick();
		waitForToast("请检查网络连接是否正常");
		assertEquals("1 ￥197.7", ((TextView) first.findViewById(R.id.tv_shop_item_num2)).getText() + " " + total.getText());
		shadowOf(cm).setActiveNetworkInfo(on);
		first.findViewById(R.id.tv_shop_item_cuts).performClick();
		// Online, minus at 1 removes the row, leaving four rows and 197.7 − 39.9 = 157.8.
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals(5, ContentServer.store().cart.size());
		assertEquals("4 ￥157.8", num.getText() + " " + total.getText());

		shop.findViewById(R.id.btn_shop_jiesuan).performClick();
		Intent intent = next(shop);
		assertEquals(OrderClearUI.class.getName(), intent.getComponent().getClassName());
		// The four rows left go to OrderClearUI, first 502, and the cart screen finishes.
		ArrayList<DepthGoodBean> data = intent.getParcelableArrayListExtra("data");
		assertEquals(4, data.size());
		assertEquals("502", data.get(0).getDepthID());
		assertEquals(true, shop.isFinishing());
	}

	@Test
	public void rowsRemovedInQuickSuccessionAreTheirOwn() throws InterruptedException {
		login();
		ListView list = start(ShopUI.class).findViewById(R.id.lv_shop);
		waitFor(() -> list.getAdapter().getCount() == 5);
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_shop_item_edit).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_shop_item_edit).performClick();
		// Made before the first removal, so it still stands for the second item when tapped.
		View second = list.getAdapter().getView(1, null, list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_shop_item_cuts).performClick();
		// The main thread is not run here, so the list has not yet dropped row 0.
		served(() -> ContentServer.store().cart.size() == 5);
		second.findViewById(R.id.tv_shop_item_cuts).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		// 503 first means the second minus removed its own item, not the one that shifted into
		// position 1.
		assertEquals("503", ((OrderDataBean) list.getAdapter().getItem(0)).getDepthID());
	}
}
