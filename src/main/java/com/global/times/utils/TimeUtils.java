package com.global.times.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Relative time text for a past moment.
 */
public class TimeUtils {

	/**
	 * 刚刚 under a minute, then n分钟前, n小时前, n天前 up to a month; older times as yyyy-MM-dd.
	 */
	public static String timeDifference(long time) {
		// A future time gives a negative diff and reads 刚刚.
		long diff = System.currentTimeMillis() - time;
		long minute = 60 * 1000L;
		long hour = 60 * minute;
		long day = 24 * hour;
		if (diff < minute) {
			return "刚刚";
		} else if (diff < hour) {
			// Counts truncate: 90 minutes reads 1小时前, 29 days 23 hours reads 29天前.
			return diff / minute + "分钟前";
		} else if (diff < day) {
			return diff / hour + "小时前";
		} else if (diff < 30 * day) {
			return diff / day + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
