package com.global.times.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores and reads single values in the app's preferences file, typed by the value's class.
 */
public class SPUtils {

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			// Anything not Boolean is stored as text, so numbers read back as strings and null as
			// "null".
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	/**
	 * The stored value of key, read as the class of defaultValue; defaultValue when there is none.
	 */
	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = getSp(context);
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		}
		// Any default other than a Boolean must be a String or null, or the cast throws.
		return sp.getString(key, (String) defaultValue);
	}
}
