package com.global.times.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.beans.DepthGoodBean;
import com.global.times.ui.pay.OrderClearUI;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;

import stub.server.ContentServer;

public class ShopTest extends AppTestBase {

	/** The list's row i, scrolled to and laid out. */
	public static View row(ListView list, int i) {
		list.setSelection(i);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(i - list.getFirstVisiblePosition());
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
		assertNull(next(shop));

		row(list, 0).findViewById(R.id.cb_shop_item).performClick();
		assertEquals("1 ￥39.9", num.getText() + " " + total.getText());
		shop.onHeaderPullView(shop.findViewById(R.id.pv_shop));
		waitFor(() -> "0 ￥0".equals(num.getText() + " " + total.getText()));
		shop.findViewById(R.id.cb_shop).performClick();
		assertEquals("5 ￥197.7", num.getText() + " " + total.getText());

		row(list, 0).findViewById(R.id.iv_shop_item_edit).performClick();
		View first = row(list, 0);
		first.findViewById(R.id.tv_shop_item_add).performClick();
		assertEquals("￥237.6", total.getText());
		first.findViewById(R.id.tv_shop_item_cuts).performClick();
		first.findViewById(R.id.tv_shop_item_cuts).performClick();
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals(5, ContentServer.store().cart.size());
		assertEquals("4 ￥157.8", num.getText() + " " + total.getText());

		shop.findViewById(R.id.btn_shop_jiesuan).performClick();
		Intent intent = next(shop);
		assertEquals(OrderClearUI.class.getName(), intent.getComponent().getClassName());
		ArrayList<DepthGoodBean> data = intent.getParcelableArrayListExtra("data");
		assertEquals(4, data.size());
		assertEquals("502", data.get(0).getDepthID());
		assertEquals(true, shop.isFinishing());
	}
}
