package com.ixnovio.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Shared helpers: network check, the waiting dialog and the "get code" countdown.
 */
public class Utils {

	private static Utils utils = null;

	private Dialog dialog;

	public static Utils getUtils() {
		if (utils == null)
			utils = new Utils();
		return utils;
	}

	public boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Shows the waiting dialog with message, or "加载中..." when message is null. A dialog still
	 * showing is closed first, so there is only ever one.
	 */
	public void showProgressDialog(Context context, String message) {
		dismissDialog();
		MUtils mUtils = MUtils.getMUtils();
		dialog = new Dialog(context, mUtils.custom_dialog_style);
		dialog.setContentView(mUtils.common_waiting_dialog);
		TextView content = (TextView) dialog
				.findViewById(mUtils.tv_common_waiting_dialog_content);
		content.setText(message == null ? "加载中..." : message);
		dialog.show();
	}

	/**
	 * Closes the waiting dialog; does nothing when none is showing.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * "Get code" countdown: the button is disabled and shows countdownBgRes, countdownColor and "n秒" counting down
	 * each second from seconds; then it gets back its text, bgRes and color and is enabled again.
	 */
	public void handleCode(final TextView view, final int seconds, final int bgRes,
			int countdownBgRes, final int color, int countdownColor) {
		final CharSequence text = view.getText();
		view.setEnabled(false);
		view.setBackgroundResource(countdownBgRes);
		view.setTextColor(countdownColor);
		view.setText(seconds + "秒");
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			int left = seconds;

			@Override
			public void run() {
				left--;
				if (left > 0) {
					view.setText(left + "秒");
					handler.postDelayed(this, 1000);
				} else {
					view.setText(text);
					view.setBackgroundResource(bgRes);
					view.setTextColor(color);
					view.setEnabled(true);
				}
			}
		}, 1000);
	}
}
