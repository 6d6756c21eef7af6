/*
 * Robolectric tests of the purchase flow: checkout of two goods into an order, the invoice choice
 * on BillUI, the payment screen with its three ways to pay, and the address list and form. Screens
 * that answer with a result are started by hand from the intent the caller recorded, and their
 * result goes back through receiveResult, since Robolectric does not run that round trip itself.
 * Assertions read ContentServer.store() to see what reached the server. PayService keeps a static
 * paid flag that one test sets, and the @After method clears it.
 */
package com.global.times.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.global.times.ui.vip.ShopTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.beans.DepthGoodBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stub.pay.BankPayActivity;
import stub.pay.PayService;
import stub.server.ContentServer;

public class CheckoutTest extends AppTestBase {

	/** Checkout as the user finishes it: the invoice screen answers "no invoice", then submit. */
	public static void submitWithoutInvoice(OrderClearUI clear) {
		// Waits until the default address has loaded onto the screen, then chooses no invoice and
		// submits.
		waitFor(() -> text(clear, R.id.tv_order_clear_name).contains("张三"));
		noInvoice(clear);
		click(clear, R.id.tv_order_clear_sub);
	}

	static void noInvoice(OrderClearUI clear) {
		click(clear, R.id.tv_order_clear_bill);
		// The invoice screen is started for a result with request code 2, and the test starts
		// BillUI itself from that intent.
		IntentForResult bill = shadowOf(clear).getNextStartedActivityForResult();
		assertEquals(2, bill.requestCode);
		BillUI ui = start(BillUI.class, bill.intent);
		click(ui, R.id.tv_bill_commint);
		// Hands BillUI's result code and data to the checkout screen's onActivityResult, as the
		// system would once BillUI finishes; committing with no type chosen reads back as no
		// invoice.
		shadowOf(clear).receiveResult(bill.intent, shadowOf(ui).getResultCode(), shadowOf(ui).getResultIntent());
		assertEquals("不开发票", text(clear, R.id.tv_order_clear_bill));
	}

	static OrderClearUI checkout() {
		ArrayList<DepthGoodBean> goods = new ArrayList<DepthGoodBean>();
		// Each entry is {id, count, unit price}: 2 × 39.90 + 1 × 49.00 = 128.80, the total
		// asserted below.
		for (String[] g : new String[][] { { "501", "2", "39.90" }, { "502", "1", "49.00" } }) {
			DepthGoodBean b = new DepthGoodBean();
			b.setDepthID(g[0]);
			b.setDepthCount(g[1]);
			b.setDepthPrice(g[2]);
			goods.add(b);
		}
		return start(OrderClearUI.class, new Intent(app(), OrderClearUI.class).putExtra("data", goods));
	}

	@After
	public void unpaid() {
		// The paid flag is static, so without this reset a test that set it would change the
		// outcome of later ones.
		PayService.setPaidForTest(false);
	}

	@Test
	public void checkoutMakesTheOrder() {
		login();
		OrderClearUI clear = checkout();
		// The total 128.80 is shown without its trailing zero.
		assertEquals("￥128.8", text(clear, R.id.tv_order_clear_all_price));
		// Submitting before an invoice choice is refused on the screen, before any order is made.
		click(clear, R.id.tv_order_clear_sub);
		waitForToast("请选择发票");
		submitWithoutInvoice(clear);
		waitFor(clear::isFinishing);
		// The new order is read at index 0; invoice is stored as 1 after the no-invoice choice,
		// and orderData holds the two goods lines.
		JSONObject order = ContentServer.store().orders.getJSONObject(0);
		assertEquals("张三 1 128.80 2", order.getString("adName") + " " + order.getString("invoice") + " "
				+ order.getString("orderPrice") + " " + order.getJSONArray("orderData").size());
		// The payment screen gets the same order number and the price in its short form, 128.8.
		Intent pay = next(clear);
		assertEquals(PayCenterUI.class.getName(), pay.getComponent().getClassName());
		assertEquals(order.getString("orderNO"), pay.getStringExtra("orderNO"));
		assertEquals("128.8", pay.getStringExtra("price"));
	}

	@Test
	public void checkoutWithoutAddressIsRefused() {
		login();
		ContentServer.store().addresses.clear();
		OrderClearUI clear = checkout();
		waitFor(() -> clear.findViewById(R.id.tv_order_clear_add).getVisibility() == View.VISIBLE);
		noInvoice(clear);
		click(clear, R.id.tv_order_clear_sub);
		waitForToast("请添加地址");
		// The refused submit adds no order, so the store's order count stays at 6.
		assertEquals(6, ContentServer.store().orders.size());
	}

	@Test
	public void invoiceNeedsATitle() {
		BillUI bill = start(BillUI.class);
		EditText title = bill.findViewById(R.id.et_bill);
		// Invoice types 2 and 3 both need a title; each is tried with the title empty and must
		// give the empty-title toast.
		for (int rb : new int[] { R.id.rb_bill_person_2, R.id.rb_bill_person_3 }) {
			click(bill, rb);
			click(bill, R.id.tv_bill_commint);
			waitForToast("发票抬头不能为空");
		}
		title.setText("某某公司");
		click(bill, R.id.rb_bill_person_2);
		click(bill, R.id.tv_bill_commint);
		// With a title filled in, the result code is 2 and the intent carries type 2 and the title
		// text.
		assertEquals(2, shadowOf(bill).getResultCode());
		Intent result = shadowOf(bill).getResultIntent();
		assertEquals("2 某某公司", result.getStringExtra("type") + " " + result.getStringExtra("billTitle"));
	}

	@Test
	public void payingAnswersUnpaidThenShowsSuccess() {
		PayCenterUI pay = start(PayCenterUI.class, new Intent(app(), PayCenterUI.class)
				.putExtra("orderNO", "20240601001").putExtra("price", "39.9"));
		assertEquals("￥39.9", text(pay, R.id.tv_pay_center_price));
		// The three pay buttons: bank, Alipay and WeChat Pay.
		int[] ways = { R.id.tv_pay_center_bank, R.id.tv_pay_center_alipay, R.id.tv_pay_center_wxpay };
		for (int way : ways) {
			pay(pay, way);
			waitForToast("支付失败");
			// Clearing the toast makes the next waitForToast see a new one, not this one.
			ShadowToast.reset();
		}
		// After the three failed tries the store holds one payment record, and no success screen
		// was started.
		assertEquals(1, ContentServer.store().payments.size());
		assertNull(next(pay));
		PayService.setPaidForTest(true);
		for (int way : ways) {
			pay(pay, way);
			// Once paid, each way must open PaySuccessUI; the wait polls next() until that intent
			// appears.
			waitFor(() -> {
				Intent i = next(pay);
				return i != null && i.getComponent().getClassName().equals(PaySuccessUI.class.getName());
			});
		}
		PaySuccessUI done = start(PaySuccessUI.class);
		click(done, R.id.tv_pay_success_back);
		// The back button on the success screen only finishes it.
		assertTrue(done.isFinishing());
	}

	/** Taps a way to pay; the bank plugin's screen answers through PayCenterUI's onActivityResult. */
	private static void pay(PayCenterUI pay, int way) {
		click(pay, way);
		// Only the bank way starts a plugin screen the test must answer; the other two return
		// here.
		if (way != R.id.tv_pay_center_bank)
			return;
		Intent plugin = next(pay);
		BankPayActivity bank = start(BankPayActivity.class, plugin);
		// The plugin screen runs by itself, and its result code and data go back to PayCenterUI by
		// hand.
		shadowOf(pay).receiveResult(plugin, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
	}

	static ListView addresses(AddressUI ui, int rows) {
		ListView list = ui.findViewById(R.id.lv_address);
		// The list fills from a server reply, so the wait ends when the adapter holds exactly rows
		// entries.
		waitFor(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void addressIsDeletedAfterConfirming() {
		login();
		AddressUI ui = start(AddressUI.class);
		View row = row(addresses(ui, 1), 0);
		assertEquals("张三", ((TextView) row.findViewById(R.id.tv_address_item_name)).getText());
		// Delete first opens a confirm popup; only the popup's delete button removes the address,
		// after which the list and the store are both empty.
		row.findViewById(R.id.ll_address_item_delete).performClick();
		PopupWindow confirm = shadowOf(app()).getLatestPopupWindow();
		assertTrue(confirm.isShowing());
		confirm.getContentView().findViewById(R.id.tv_address_pop_item_delete).performClick();
		addresses(ui, 0);
		assertEquals(0, ContentServer.store().addresses.size());
	}

	static void pick(EditAddressUI ui, int field, int row) {
		click(ui, field);
		// The picker popup shows after the click's work runs, so the wait needs the latest popup
		// to be showing, not just present.
		waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
		((ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_province_pop))
				.performItemClick(null, row, row);
	}

	static void submit(EditAddressUI ui, String message) {
		click(ui, R.id.tv_edit_address_submit);
		waitForToast(message);
	}

	@Test
	public void newAddressIsCheckedFieldByField() {
		login();
		AddressUI list = start(AddressUI.class);
		click(list, R.id.tv_address_add);
		EditAddressUI ui = start(EditAddressUI.class, next(list));
		// City and district pickers refuse to open until the level above them is chosen.
		click(ui, R.id.tv_edit_address_city);
		waitForToast("请先选择省份");
		click(ui, R.id.tv_edit_address_qu);
		waitForToast("请先选择市");
		// Each submit stops at the first empty field, in this order: name, phone, street, email,
		// province, city, district; filling each field moves the check on to the next.
		submit(ui, "请填写收货人");
		((EditText) ui.findViewById(R.id.et_edit_address_name)).setText("李四");
		submit(ui, "请填写手机号码");
		EditText phone = ui.findViewById(R.id.et_edit_address_phone), email = ui.findViewById(R.id.et_edit_address_email);
		phone.setText("1380000");
		submit(ui, "请填写街道");
		((EditText) ui.findViewById(R.id.et_edit_address_address)).setText("淮海路2号");
		submit(ui, "请填写邮箱");
		email.setText("lisi@");
		submit(ui, "请选择省");
		pick(ui, R.id.tv_edit_address_provice, 1);
		submit(ui, "请选择市");
		pick(ui, R.id.tv_edit_address_city, 0);
		submit(ui, "请选择区");
		pick(ui, R.id.tv_edit_address_qu, 1);
		assertEquals("上海市 上海市 徐汇区", text(ui, R.id.tv_edit_address_provice) + " "
				+ text(ui, R.id.tv_edit_address_city) + " " + text(ui, R.id.tv_edit_address_qu));
		// Formats are checked only once every field is filled: the 7-digit phone is refused, then
		// the email with no domain; the 11-digit phone and full email pass.
		submit(ui, "请输入正确的手机号码");
		phone.setText("13912345678");
		submit(ui, "请输入正确的邮箱号码");
		email.setText("li.si@my-mail.info");
		submit(ui, "提交成功");
		assertTrue(ui.isFinishing());
		// The new address is appended after the user's existing one, at index 1.
		JSONObject a = ContentServer.store().addresses.getJSONObject(1);
		assertEquals("李四 13912345678 徐汇区 淮海路2号", a.getString("adName") + " " + a.getString("adPhone") + " "
				+ a.getString("adQu") + " " + a.getString("adDetail"));
	}

	@Test
	public void addressIsEdited() {
		login();
		AddressUI list = start(AddressUI.class);
		row(addresses(list, 1), 0).findViewById(R.id.ll_address_item_edit).performClick();
		EditAddressUI ui = start(EditAddressUI.class, next(list));
		// The edit form opens filled from the stored address, district included.
		assertEquals("东城区", text(ui, R.id.tv_edit_address_qu));
		((EditText) ui.findViewById(R.id.et_edit_address_name)).setText("张三丰");
		submit(ui, "提交成功");
		// Saving an edit changes the existing entry instead of adding one: still one address, now
		// with the new name.
		assertEquals(1, ContentServer.store().addresses.size());
		assertEquals("张三丰", ContentServer.store().addresses.getJSONObject(0).getString("adName"));
	}
}
