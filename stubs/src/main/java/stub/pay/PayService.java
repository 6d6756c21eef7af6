/*
 * Stand-in for the payment SDKs the app was built against (the bank card plugin, Alipay and
 * WeChat Pay), which can't be had. It takes a payment request and answers through a callback on
 * the main thread (the bank card plugin through BankPayActivity): always unpaid, unless a test has called setPaidForTest(true).
 */
package stub.pay;

import android.os.Handler;
import android.os.Looper;

public class PayService {

	/**
	 * The answer of the payment service.
	 */
	public interface Callback {
		void onResult(boolean paid);
	}

	private static boolean paidForTest = false;

	/**
	 * For tests only: makes the following payments answer paid (true) or unpaid (false).
	 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	static boolean isPaid() {
		return paidForTest;
	}

	/**
	 * Asks for the order to be paid; the answer comes later, on the main thread.
	 */
	public static void pay(String orderNO, final Callback callback) {
		final boolean paid = paidForTest;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(paid);
			}
		});
	}
}
