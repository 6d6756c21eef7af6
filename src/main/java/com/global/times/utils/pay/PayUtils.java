package com.global.times.utils.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.global.times.ui.pay.PaySuccessUI;

import stub.pay.BankPayActivity;
import stub.pay.PayService;

/**
 * Pays an order by bank card, Alipay or WeChat through the payment service. Paid: the payment
 * success screen opens; not paid: a toast says so.
 */
public class PayUtils {

	/**
	 * Request code of the bank card plugin; its answer comes back as an activity result.
	 */
	private static final int UNPAY_REQUEST = 10;

	/**
	 * Must be the activity that forwards its onActivityResult here, or bank card results are never
	 * read.
	 */
	private Activity activity;

	public static PayUtils newInstance(Activity activity) {
		PayUtils payUtils = new PayUtils();
		payUtils.activity = activity;
		return payUtils;
	}

	/**
	 * Bank card. The plugin answers through the activity's onActivityResult, with extra
	 * "pay_result" = "success", "fail" or "cancel".
	 */
	public void UNPay(String orderNO) {
		// The order number reaches the plugin as the orderNO extra.
		activity.startActivityForResult(new Intent(activity, BankPayActivity.class).putExtra("orderNO", orderNO),
				UNPAY_REQUEST);
	}

	public void alipayPay(String orderNO, String title, String price) {
		PayService.pay(orderNO, new PayService.Callback() {
			@Override
			public void onResult(boolean paid) {
				showResult(paid);
			}
		});
	}

	public void wxPay(String price, String orderNO, String title, String prepayId) {
		PayService.pay(orderNO, new PayService.Callback() {
			@Override
			public void onResult(boolean paid) {
				showResult(paid);
			}
		});
	}

	/**
	 * Reads the bank card plugin's answer; results without one are not for this class.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result carrying pay_result counts, whatever its request or result code.
		if (data == null || data.getStringExtra("pay_result") == null)
			return;
		// Case is ignored; "fail", "cancel" and any other text count as not paid.
		showResult("success".equalsIgnoreCase(data.getStringExtra("pay_result")));
	}

	/**
	 * Bank card, Alipay and WeChat results all end here.
	 */
	private void showResult(boolean paid) {
		if (paid) {
			activity.startActivity(new Intent(activity, PaySuccessUI.class));
		} else {
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
}
