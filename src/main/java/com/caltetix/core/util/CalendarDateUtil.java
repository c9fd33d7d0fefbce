/*
 * Builds, shifts, formats and parses java.util.Calendar values. getToday strips the time of day
 * and from starts from it, so dates built there sit at midnight in the default time zone. Every
 * add method clones its input, leaving the caller's Calendar untouched. Formatting uses fixed
 * patterns in the China locale, while parsing reads only year-month-day.
 */
package com.caltetix.core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarDateUtil {
	
	public static Calendar getNow() {
		return Calendar.getInstance();
	}
	
	public static Calendar getToday() {
		Calendar cal = Calendar.getInstance();
		
		// Clearing AM_PM, HOUR and HOUR_OF_DAY together, along with minutes down to milliseconds,
		// resolves the time to midnight of the current day.
		cal.clear(Calendar.AM_PM);
		cal.clear(Calendar.HOUR);
		cal.clear(Calendar.HOUR_OF_DAY);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		
		return cal;
	}
	
	public static Calendar from(int year, int month, int date) {
		Calendar cal = getToday();
		
		cal.set(Calendar.YEAR, year);
		// Month is zero-based as in Calendar, so 0 is January; the calendar is lenient, so day 30
		// in month 1 rolls over into March.
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, date);
		
		return cal;
	}
	
	public static String format(Calendar date, String format) {
		return format(date.getTime(), format);
	}
	
	public static String format(Date date, String format) {
		// A fresh SimpleDateFormat per call avoids sharing one, since SimpleDateFormat is not
		// thread-safe.
		DateFormat df = new SimpleDateFormat(format,Locale.CHINA);
		String s = df.format(date);
		
		return s;
	}
	
	public static String formatDateTime(Calendar date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static String formatDateTime(Date date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static String formatDate(Calendar date) {
		return format(date, "yyyy-MM-dd");
	}
	
	public static String formatDate(Date date) {
		return format(date, "yyyy-MM-dd");
	}
	
	public static Calendar fromString(String str) {  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
        Calendar instance = null;  
        
        try {  
            // Any parse failure, including a null input, is swallowed and the method returns null.
            Date date = sdf.parse(str);  
            
            instance = Calendar.getInstance();
            instance.setTime(date);
        } catch (Exception e) {  
        }
        
        return instance;  
    }  

	/**
	 * Unlike the other add methods, this one returns a Date rather than a Calendar.
	 */
	public static Date addSeconds(Calendar date, int seconds) {
		Calendar calendar = (Calendar) date.clone();
		
		calendar.add(Calendar.SECOND, seconds);
		
		return calendar.getTime();
	}
	
	public static Calendar addMinutes(Calendar date, int minutes) {
		Calendar calendar = (Calendar) date.clone();
		
		calendar.add(Calendar.MINUTE, minutes);
		
		return calendar;
	}
	
	public static Calendar addHours(Calendar date, int hours) {
		Calendar calendar = (Calendar) date.clone();
		
		calendar.add(Calendar.HOUR_OF_DAY, hours);
		
		return calendar;
	}
	
	public static Calendar addDays(Calendar date, int days) {
		Calendar calendar = (Calendar) date.clone();
		
		calendar.add(Calendar.DAY_OF_MONTH, days);
		
		return calendar;
	}
	
	public static Calendar addMonths(Calendar date, int months) {
		Calendar calendar = (Calendar) date.clone();
		
		// Calendar.add clamps an overflowing day, so day 31 plus one month lands on the last day
		// of a 30-day month.
		calendar.add(Calendar.MONTH, months);
		
		return calendar;
	}
	
	public static Calendar addYears(Calendar date, int years) {
		Calendar calendar = (Calendar)date.clone();
		
		calendar.add(Calendar.YEAR, years);
		
		return calendar;
	}
	
	/**
	 * 获取两天之间相差的月份数。
	 * 以 "年*12+月" 来表示，日期部分会直接忽略。
	 * 
	 * 最终相差月份数 = "2" 的含意是 dt2 比 dt1 多“两整月”
	 * 最终相差月份数 = "-2" 的含意是 dt2 比 dt1 少“两整月”
	 * 
	 * ！！！ 该函数会忽略时间部分，请自行判断时间部分！！！
	 * @param dt1
	 * @param dt2
	 * @return
	 */
	public static int getMonthOffset(Calendar dt1, Calendar dt2) {
		// Example: dt1 in month 11 of one year and dt2 in month 0 of the next gives 12 + 0 - 11 =
		// 1.
		return (dt2.get(Calendar.YEAR) - dt1.get(Calendar.YEAR)) * 12 +  dt2.get(Calendar.MONTH) - dt1.get(Calendar.MONTH);
	}
}
