package com.global.times.utils;

/**
 * File locations. path is the app's folder on the storage, set when the application starts; the
 * others are relative to it.
 */
public class Constants {
	/**
	 * Null until set at start; the constants below are appended to it, e.g. path + NEW_APK.
	 */
	public static String path;

	/**
	 * Folder of the bank payment plugin.
	 */
	public static final String APK_DIR = "/apk";

	/**
	 * The bank payment plugin, copied from the assets at start.
	 */
	public static final String APK = "/apk/UPPayPluginExPro.apk";

	/**
	 * The downloaded update.
	 */
	public static final String NEW_APK = "/apk/update.apk";
}
