package com.tallevia.mr.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期工具类。
 */
public final class DateUtils2 {

	/** 日期时间格式 */
	public static final SimpleDateFormat DATE_TIME_FORMAT;
	/** 日期格式 */
	public static final SimpleDateFormat DATE_FORMAT;
	/** 时间格式 */
	public static final SimpleDateFormat TIME_FORMAT;

	static {
		// These shared instances use the default locale and time zone. Methods taking a pattern
		// clone DATE_TIME_FORMAT instead of changing it.
		DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
		TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
	}

	/**
	 * 格式化日期为指定格式。
	 * 
	 * @param date
	 *            需要格式化的日期。
	 * @param pattern
	 *            目标日期的格式。
	 * @return 格式化后的日期。指定的格式字符串，参考： {@link java.text.SimpleDateFormat}.
	 */
	public static String format(final Date date, final String pattern) {
		// Cloned so that applyPattern leaves the shared DATE_TIME_FORMAT unchanged.
		final SimpleDateFormat format = (SimpleDateFormat) DATE_TIME_FORMAT.clone();
		format.applyPattern(pattern);
		return format.format(date);
	}

	/**
	 * 以 YYYY-MM-dd 格式返回本地日期。
	 * 
	 * @return 本地日期的字符串表示。
	 */
	public static String today() {
		return DATE_FORMAT.format(new Date());
	}

	/**
	 * 格式化日期。
	 * 
	 * @param date
	 */
	public static String format(final Date date) {
		return DATE_FORMAT.format(date);
	}

	/**
	 * 获取当前时间
	 */
	public static Date now() {
		return new Date();
	}

	/**
	 * 返回每周的第一天是星期一的普通公历。
	 */
	public static Calendar getCalendar() {
		final Calendar calendar = GregorianCalendar.getInstance(Locale.CHINESE);
		// Monday-first affects only the week fields. DAY_OF_WEEK still uses Calendar's numbering
		// with Sunday as 1.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		return calendar;
	}

	/**
	 * 字符串转换日期。以 YYYY-MM-dd 格式。
	 * 
	 * @param date
	 *            需要解析的日期字符串。
	 * 
	 * @return 当前解析的日期对象。
	 * 
	 * @exception NullPointerException
	 *                If any of the parameters are <code>null</code>.
	 * @exception ParseException
	 */
	public static Date parseDate(final String date) throws ParseException {
		// Parsing starts at the beginning of the string, and text after a valid date is ignored.
		return DATE_FORMAT.parse(date);
	}

	/**
	 * 将字符串日期转换为日期对象。
	 * 
	 * @param date
	 *            需要解析的日期字符串。
	 * @param pattern
	 *            解析目标字符串的格式。指定的格式字符串，参考：
	 *            {@link java.text.SimpleDateFormat}.
	 * 
	 * @return 当前解析的日期对象。
	 * @throws java.text.ParseException
	 *             If the date cannot be parsed.
	 * @exception NullPointerException
	 *                If any of the parameters are <code>null</code>.
	 * @see java.text.SimpleDateFormat
	 */
	public static Date parseDate(final String date, final String pattern) throws ParseException {
		// Cloned for the same reason as in format, so the shared pattern stays unchanged.
		final SimpleDateFormat format = (SimpleDateFormat) DATE_TIME_FORMAT.clone();
		format.applyPattern(pattern);
		return format.parse(date);
	}

	/**
	 * 获取日期是星期几。 1表示星期一，类推！
	 * 
	 * @param date
	 *            准备获取星期的日期。
	 * @return 返回星期对应的整数。1表示星期一，2表示星期二，类推，7表示星期天！
	 */
	public static int getDayOfWeek(final Date date) {
		final Calendar calendar = getCalendar();
		calendar.setTime(date);
		// Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7. Monday 2 gives 7%7+1=1,
		// Sunday 1 gives 6+1=7, and Saturday 7 gives 12%7+1=6.
		return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	/**
	 * 获取指定日期是星期几。 1表示星期一，类推！
	 * 
	 * @param date
	 *            准备获取星期的日期。
	 * @param pattern
	 *            目标日期的格式。指定的格式字符串，参考：
	 *            {@link java.text.SimpleDateFormat}.
	 * @return 返回星期对应的整数。1表示星期一，2表示星期二 ，类推！
	 * @throws ParseException
	 */
	public static int getDayOfWeek(final String date, final String pattern) throws ParseException {
		return getDayOfWeek(parseDate(date, pattern));
	}

	/**
	 * 获取两个日期之间相隔的天数。
	 * 
	 * @param date1
	 *            需要比较的第1个时间。
	 * @param date2
	 *            需要比较的第2个时间。
	 * @param pattern
	 *            目标日期的格式，指定的格式字符串。参数参考：
	 *            {@link java.text.SimpleDateFormat}.
	 * @return 返回两个日期之间相隔的天数。
	 * @throws ParseException
	 */
	public static long daysBetween(final String date1, final String date2, final String pattern) throws ParseException {
		final Date time1 = parseDate(date1, pattern);
		final Date time2 = parseDate(date2, pattern);
		final Calendar differentDate = getCalendar();
		final Calendar standardDate = getCalendar();
		differentDate.setTime(time1);
		// Both dates are moved to midnight so the time of day does not count.
		differentDate.set(Calendar.HOUR_OF_DAY, 0);
		differentDate.set(Calendar.MINUTE, 0);
		differentDate.set(Calendar.SECOND, 0);
		differentDate.set(Calendar.MILLISECOND, 0);

		standardDate.setTime(time2);
		standardDate.set(Calendar.HOUR_OF_DAY, 0);
		standardDate.set(Calendar.MINUTE, 0);
		standardDate.set(Calendar.SECOND, 0);
		standardDate.set(Calendar.MILLISECOND, 0);

		// The result is positive when date2 is later and negative when it is earlier. A date2 two
		// days after date1 gives 2.
		return Math.round((standardDate.getTime().getTime() - differentDate.getTime().getTime()) / (86400.0 * 1000.0));
	}

	/**
	 * 间隔几天的日期
	 * 
	 * @param date
	 * @param intervalDays
	 */
	public static Date addDays(final Date date, final int intervalDays) {
		final Calendar calendar = getCalendar();
		calendar.setTime(date);
		// The calendar is lenient, so a day of year past the end rolls into the next year. Day 365
		// plus 3 in a 365-day year gives day 3 of the next year, and negative intervals go back.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + intervalDays);
		return calendar.getTime();
	}

	/**
	 * 间隔几天的日期
	 * 
	 * @param date
	 *            准备计算的日期。
	 * @param intervalDays
	 *            间隔的天数。
	 * @param pattern
	 *            目标日期的格式，指定的格式字符串。参数参考： {@link java.text.SimpleDateFormat}.
	 * @throws ParseException
	 */
	public static Date addDays(final String date, final int intervalDays, final String pattern) throws ParseException {
		return addDays(parseDate(date, pattern), intervalDays);
	}

}
