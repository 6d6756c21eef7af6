package com.global.times.utils;

import android.view.View;

import com.global.times.MyApplication;

/**
 * Inflating layouts and posting work to the main thread, through the application.
 */
public class UIUtils {

	public static View inflate(int layoutId) {
		// Uses the application context and no parent, so the view gets no activity theme and its
		// root layout params are dropped.
		return View.inflate(MyApplication.getApplication(), layoutId, null);
	}

	/**
	 * Runs at once when called on the main thread, else posts to it.
	 */
	public static void runInMainThread(Runnable runnable) {
		// Compared with the main thread's ID saved by MyApplication.
		if (android.os.Process.myTid() == MyApplication.getMainThreadId()) {
			runnable.run();
		} else {
			MyApplication.getMainHandler().post(runnable);
		}
	}
}
