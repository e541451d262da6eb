/*
 * Parses and formats dates with SimpleDateFormat, defaulting to yyyy-MM-dd; a new formatter is
 * built on each call, and day arithmetic uses a Calendar in the default time zone.
 */
package com.obvario.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具；默认格式 yyyy-MM-dd
 */
public class DateUtil {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd";

	public static Date parse(String date) throws ParseException {
		return parse(date, DEFAULT_PATTERN);
	}

	public static Date parse(String date, String pattern) throws ParseException {
		// Parsing starts at the beginning of the text and ignores anything after the date, so
		// "2020-01-02 10:30" parses as midnight of 2020-01-02.
		return new SimpleDateFormat(pattern).parse(date);
	}

	public static String format(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 日期（yyyy-MM-dd）加上若干天，返回同样格式的日期
	 */
	public static String addDays(String date, int days) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parse(date));
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format(calendar.getTime(), DEFAULT_PATTERN);
	}

	/**
	 * 两个时刻之间的整天数
	 */
	public static String daysBetween(Date from, Date to) {
		// Whole days come from truncating integer division of the millisecond gap, so 36 hours
		// gives "1" and minus 36 hours gives "-1".
		return String.valueOf((to.getTime() - from.getTime()) / (24L * 60 * 60 * 1000));
	}
}
