/*
 * Robolectric tests of the order list OrderUI and where its buttons lead: tab filtering, empty
 * texts, cancel, confirm receipt, retrying a failed next page, paying an unpaid order and buying a
 * finished one again. orders logs in and opens a state tab. list waits for n orders besides two
 * extra rows, and orderNo reads row i + 1 because row 0 is not an order. The store starts with six
 * orders, five on the first page, so its size shows whether an order was added or removed.
 */
package com.global.times.ui.vip;

import static com.global.times.ui.vip.ShopTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.ui.pay.CheckoutTest;
import com.global.times.ui.pay.OrderClearUI;
import com.global.times.ui.pay.PayCenterUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.ContentServer;

public class OrderTest extends AppTestBase {

	static OrderUI orders(int state) {
		login();
		// The states 0, 1 and 2 open the all, unpaid and awaiting-receipt tabs, as the tests below
		// use them.
		return start(OrderUI.class, new Intent(app(), OrderUI.class).putExtra("state", state));
	}

	/** The shown list once it holds n orders (header and footer rows not counted). */
	static ListView list(OrderUI ui, int n) {
		waitFor(() -> {
			ListView l = ui.findViewById(R.id.lv_order_all);
			// The list or its adapter can be null until the screen is laid out and loaded.
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() - 2 == n;
		});
		return ui.findViewById(R.id.lv_order_all);
	}

	static void tab(OrderUI ui, int id) {
		ui.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String orderNo(ListView list, int i) {
		return ((TextView) row(list, i + 1).findViewById(R.id.tv_order_item_order)).getText().toString();
	}

	@Test
	public void ordersShowInTheirTabs() {
		OrderUI ui = orders(0);
		ListView all = list(ui, 5);
		assertEquals("订单号：20240601001", orderNo(all, 0));
		assertFalse(row(all, 1).findViewById(R.id.mlv_order_item).requestFocus());
		// An unpaid row drawn in a recycled finished row gets its own buttons back.
		View unpaid = all.getAdapter().getView(1, all.getAdapter().getView(3, null, all), all);
		// The cancel button and the 付款 label must come back rather than stay as the finished order
		// left them.
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_order_item_cancel).getVisibility());
		assertEquals("付款", ((TextView) unpaid.findViewById(R.id.tv_order_item_pay)).getText());
		tab(ui, R.id.rb_order_buy);
		assertEquals("订单号：20240601004", orderNo(list(ui, 2), 1));
		tab(ui, R.id.rb_order_goods);
		assertEquals("订单号：20240601005", orderNo(list(ui, 2), 1));
	}

	@Test
	public void emptyTabsSayWhatIsMissing() {
		ContentServer.store().orders.clear();
		OrderUI ui = orders(0);
		// Started without a state extra, the screen toasts 缺少参数 state.
		start(OrderUI.class);
		assertTrue(ShadowToast.showedToast("缺少参数 state"));
		String[] empty = { "任何的", "待付款的", "待收货的" };
		int[] tabs = { R.id.rb_order_all, R.id.rb_order_buy, R.id.rb_order_goods };
		for (int i = 0; i < 3; i++) {
			tab(ui, tabs[i]);
			String text = "您暂时还没有" + empty[i] + "订单";
			waitFor(() -> text.equals(((TextView) ui.findViewById(R.id.tv_order_all_no)).getText().toString()));
			// list(ui, 0) waits for an adapter holding only the two extra rows, while the list
			// itself is hidden.
			assertEquals(View.GONE, list(ui, 0).getVisibility());
		}
	}

	@Test
	public void unpaidOrderIsCancelled() {
		ListView list = list(orders(1), 2);
		row(list, 1).findViewById(R.id.tv_order_item_cancel).performClick();
		waitFor(() -> list.getAdapter().getCount() - 2 == 1);
		assertEquals("订单号：20240601004", orderNo(list, 0));
		assertEquals(5, ContentServer.store().orders.size());
	}

	@Test
	public void cancelAndConfirmInQuickSuccessionDropTheirOwnOrders() throws InterruptedException {
		ListView list = list(orders(0), 5);
		// All three buttons come from views made before any change, so positions 1, 2 and 4 still
		// stand for orders 001, 002 and 004.
		View confirm = list.getAdapter().getView(2, null, list).findViewById(R.id.tv_order_item_pay);
		View cancel = list.getAdapter().getView(4, null, list).findViewById(R.id.tv_order_item_cancel);
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_order_item_cancel).performClick();
		// served waits without draining the main looper, so the list has not yet dropped 001 when
		// 002's confirm is tapped.
		ShopTest.served(() -> ContentServer.store().orders.size() == 5);
		confirm.performClick();
		// Once 001 is gone, 002 is first in the store, and finish_order sets its state to 3.
		ShopTest.served(() -> "3".equals(ContentServer.store().orders.getJSONObject(0).getString("orderState")));
		cancel.performClick();
		waitFor(() -> list.getAdapter().getCount() - 2 == 2);
		assertEquals("订单号：20240601003 订单号：20240601005", orderNo(list, 0) + " " + orderNo(list, 1));
	}

	@Test
	public void failedLoadMoreAsksForItsPageAgain() {
		ListView list = list(orders(0), 5);
		ContentServer.store().tokens.clear();
		// Position 6 is the footer, after the header and five orders.
		View footer = list.getAdapter().getView(6, null, list);
		footer.performClick();
		waitForToast("请先登录");
		login();
		// Without tokens the page request failed the login check; the same footer now asks for
		// that page again and brings the sixth order.
		footer.performClick();
		waitFor(() -> list.getAdapter().getCount() - 2 == 6);
	}

	@Test
	public void unpaidOrderIsPaidWithoutANewOrder() {
		OrderUI ui = orders(1);
		row(list(ui, 2), 1).findViewById(R.id.tv_order_item_pay).performClick();
		OrderClearUI clear = start(OrderClearUI.class, next(ui));
		CheckoutTest.submitWithoutInvoice(clear);
		Intent pay = next(clear);
		assertEquals(PayCenterUI.class.getName(), pay.getComponent().getClassName());
		// The existing order 001 and its price go to the pay screen, and the store still holds six
		// orders, so no new order was built.
		assertEquals("20240601001 39.9", pay.getStringExtra("orderNO") + " " + pay.getStringExtra("price"));
		assertEquals(6, ContentServer.store().orders.size());
	}

	@Test
	public void receiptIsConfirmed() {
		ListView list = list(orders(2), 2);
		TextView confirm = row(list, 1).findViewById(R.id.tv_order_item_pay);
		assertEquals("确认收货", confirm.getText());
		confirm.performClick();
		waitFor(() -> list.getAdapter().getCount() - 2 == 1);
		assertEquals("3", ContentServer.store().orders.getJSONObject(1).getString("orderState"));
	}

	@Test
	public void finishedOrderIsBoughtAgain() {
		OrderUI ui = orders(0);
		TextView again = row(list(ui, 5), 3).findViewById(R.id.tv_order_item_pay);
		assertEquals("再次购买", again.getText());
		again.performClick();
		OrderClearUI clear = start(OrderClearUI.class, next(ui));
		CheckoutTest.submitWithoutInvoice(clear);
		waitFor(clear::isFinishing);
		// build_order stores the new seventh order first, with item 503 as its line.
		assertEquals(7, ContentServer.store().orders.size());
		assertEquals("503", ContentServer.store().orders.getJSONObject(0).getJSONArray("orderData").getJSONObject(0)
				.getString("depthID"));
		assertEquals(PayCenterUI.class.getName(), next(clear).getComponent().getClassName());
	}
}
