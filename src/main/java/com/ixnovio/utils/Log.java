package com.ixnovio.utils;

/**
 * Error log lines under one fixed tag.
 */
public class Log {

	private static final String TAG = "Log";

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}
}
