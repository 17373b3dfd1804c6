/*
 * Parses server timestamps and formats dates, building a new SimpleDateFormat on every call;
 * strToDate throws ParseException when the text does not fit the pattern.
 */
package com.zalvonix.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期转换
 */
public class DateUtils {

	/** 服务器时间格式，如20240501000000 */
	public static Date strToDate(String str) throws ParseException {
		return strToDate(str, "yyyyMMddHHmmss");
	}

	public static Date strToDate(String str, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(str);
	}

	public static String formatDate(Date date) {
		return TimeTools.formatDate(date, "yyyy-MM-dd HH:mm:ss.SSS");
	}
}
