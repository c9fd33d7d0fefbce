/*
 * Date helpers on java.util.Date and Calendar: formatting and parsing the shared text formats,
 * month arithmetic, and day or month distances, where startOfDay truncates to local midnight.
 */
package com.caltetix.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * java.util.Date 的日期工具(CalendarDateUtil 的 Date 版)。
 * 服务端和客户端的日期文本格式为 "yyyy-MM-dd HH:mm:ss",也接受 "yyyy-MM-dd"。
 */
public class DateUtil {
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE = "yyyy-MM-dd";

	public static Date getNow() {
		return new Date();
	}

	/** 今天零点 */
	public static Date getToday() {
		return startOfDay(new Date()).getTime();
	}

	/** 按格式输出,日期为null时返回"" */
	public static String format(Date date, String format) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	public static String formatDate(Date date, String format) {
		return format(date, format);
	}

	/** yyyy-MM-dd */
	public static String formatDate(Date date) {
		return format(date, DATE);
	}

	/**
	 * 解析 "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd",无法解析时返回null
	 */
	public static Date fromString(String str) {
		if (str == null) {
			return null;
		}
		str = str.trim();
		// Anything longer than the 10-character date pattern is parsed as date and time.
		String pattern = str.length() > DATE.length() ? DATE_TIME : DATE;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
			// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
			// over.
			sdf.setLenient(false);
			return sdf.parse(str);
		} catch (Exception e) {
			return null;
		}
	}

	public static Date addMonths(Date date, int months) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar clamps the day when the target month is shorter: the 31st plus one month lands
		// on the last day of the next month.
		cal.add(Calendar.MONTH, months);
		return cal.getTime();
	}

	/**
	 * 从date1到date2相差的天数(按日历日,忽略时间),date2较早时为负数
	 */
	public static int distanceDay(Date date1, Date date2) {
		Calendar c1 = startOfDay(date1);
		Calendar c2 = startOfDay(date2);
		// Adding zone and daylight offsets keeps a 23- or 25-hour day counting as one; day 2 at
		// 15:00 to day 5 at 09:00 gives 3.
		long ms1 = c1.getTimeInMillis() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET);
		long ms2 = c2.getTimeInMillis() + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET);
		return (int) ((ms2 - ms1) / (24L * 60 * 60 * 1000));
	}

	/**
	 * 从date1到date2相差的月数,按"年*12+月"计,忽略日
	 */
	public static int distanceMonth(Date date1, Date date2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date2);
		// Year change example: December to the following January gives 12 + 0 - 11 = 1.
		return (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12 + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
	}

	private static Calendar startOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
}
