// Stand-in for Umeng analytics (MobclickAgent: usage statistics; all no-ops here), written from the app's callers;
// not the real library.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setSessionContinueMillis(long millis) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
