/*
 * Formats a given date, or the current time, with a pattern.
 */
package com.zalvonix.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeTools {

	/** 按格式取当前时间 */
	public static String getToday(String pattern) {
		return formatDate(new Date(), pattern);
	}

	public static String formatDate(Date date, String pattern) {
		// Builds a new SimpleDateFormat per call, using the default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}
}
