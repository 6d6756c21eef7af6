/*
 * Stand-in for the bank card plugin's pay screen (part of the payment stand-in, see PayService):
 * it answers at once, through the caller's onActivityResult, with the extra "pay_result" =
 * "success" or "fail", and closes. It is not the real plugin.
 */
package stub.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BankPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", PayService.isPaid() ? "success" : "fail"));
		finish();
	}
}
