/*
 * Turns the current time and parsed timestamps into display strings: a day offset from now, the
 * Sunday of the current week, the current time in a given pattern, and Chinese "time ago" phrases.
 * The relative-time methods parse "yyyy-MM-dd HH:mm:ss" and pass the Date to format, which picks a
 * unit by thresholds and divides the millisecond gap down through the to* helpers. Each call
 * builds its own SimpleDateFormat, and a parse failure is printed and becomes "" or 0 rather than
 * an exception.
 */
package com.dormerex.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UtilDate {

	private static final long ONE_MINUTE = 60000L;
	private static final long ONE_HOUR = 3600000L;
	private static final long ONE_DAY = 86400000L;
	private static final String ONE_SECOND_AGO = "秒前";
	private static final String ONE_MINUTE_AGO = "分钟前";
	private static final String ONE_HOUR_AGO = "小时前";
	private static final String ONE_DAY_AGO = "天前";
	private static final String ONE_WEEK_AGO = "周前";
	private static final String ONE_MONTH_AGO = "月前";
	private static final String ONE_YEAR_AGO = "年前";
	private static final long ONE_WEEK = 1000 * 60 * 60 * 24 * 7;
	
	/**
	 * 根据传入的参数天数或者前几天返回对应的日期字符串
	 *     注：建议这个方法传递的参数绝对值不能大于30
	 * @param format 传进来的字符串的格式
	 * @param number 比如 -1表示当前日期的前一天
	 * @return 按指定格式的日期字符串
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNextOrPreDayDate(String format, int number) {
		// The offset is computed in long arithmetic (24L), so number * 86,400,000 cannot overflow
		// int; number -1 subtracts 86,400,000 ms from now before formatting with the caller's
		// pattern.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String preDate = sdf.format(new Date(
				date.getTime() + (number * 24L * 60 * 60 * 1000)));
		return preDate;
	}

	/**
	 * 获取当前的周日
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentWeekEndDayDate() {
		Calendar c = Calendar.getInstance();
		int mondayOffset = 0;
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 for
		// Sunday and 1 for Monday; Wednesday gives 3, offset 1 - 3 = -2, and -2 + 6 moves 4 days
		// ahead to Sunday.
		int i_day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (i_day_of_week != 1) {
			// Steps back to this week's Monday; Sunday (0) ends the week, so its Monday is 6 days back
			// and the result is today.
			mondayOffset = i_day_of_week == 0 ? -6 : 1 - i_day_of_week;
		}
		GregorianCalendar gc = new GregorianCalendar();
		gc.add(GregorianCalendar.DATE, mondayOffset + 6); // 周一加6天为周日
		Date d = gc.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String sunday = sdf.format(d);
		return sunday;
	}
	/**
	 * 获得当前的日期和时间
	 * @return 2013-03-26 15:48:25
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDateAndTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateAndTime = sdf.format(new Date());
		return dateAndTime;
	}
	
	/**
	 * 按指定格式获得当前的日期和时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDateAndTime(String fomrater) {
		SimpleDateFormat sdf = new SimpleDateFormat(fomrater);
		String dateAndTime = sdf.format(new Date());
		return dateAndTime;
	}
	@SuppressLint("SimpleDateFormat")
	public static String getComputeDateAndTime(String str) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = df.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// A string that does not parse gives "", as toFormatDate does.
		return date == null ? "" : format(date);
		
	}
	public static String format(Date date) {
		// delta is now minus date in milliseconds; the first threshold it falls under picks the
		// unit, and each count is truncated then raised to at least 1, so a future date gives a
		// negative delta and shows as 1秒前. Example: 90 minutes is 5,400,000 ms, under 24 hours,
		// and toHours gives 1, so the result is 1小时前.
		long delta = new Date().getTime() - date.getTime();
		if (delta < 1L * ONE_MINUTE) {
			long seconds = toSeconds(delta);
			return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
		}
		if (delta < 60L * ONE_MINUTE) {
			long minutes = toMinutes(delta);
			return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
		}
		if (delta < 24L * ONE_HOUR) {
			long hours = toHours(delta);
			return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
		}
		// Anything from 24 to 48 hours old reads 昨天, counted by elapsed time rather than calendar
		// day.
		if (delta < 48L * ONE_HOUR) {
			return "昨天";
		}

		if (delta < 7L * ONE_DAY) {
			long days = toDays(delta);
			return (days <= 0 ? 1 : days) + ONE_DAY_AGO;
		}
		if (delta < 28L * ONE_DAY) {
			long weeks = toWeeks(delta);
			return (weeks <= 0 ? 1 : weeks) + ONE_WEEK_AGO;
		}
		// Months are days / 30, so 29 days gives 0 and shows as 1月前; years are months / 12, so 336
		// days gives 11 months, 0 years, and shows as 1年前.
		if (delta < 336L * ONE_DAY) {
			long months = toMonths(delta);
			return (months <= 0 ? 1 : months) + ONE_MONTH_AGO;
		} else {
			long years = toYears(delta);
			return (years <= 0 ? 1 : years) + ONE_YEAR_AGO;
		}
	}

	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	private static long toDays(long date) {
		return toHours(date) / 24L;
	}

	private static long toWeeks(long date) {
		return toDays(date) / 7L;
	}

	private static long toMonths(long date) {
		return toDays(date) / 30L;
	}

	private static long toYears(long date) {
		return toMonths(date) / 12L;
	}
	
	/**
	 * 将指定格式的字符串转换为指定格式
	 * @param dateStr
	 * @param formatStr
	 * @return
	 */
	public static String toFormatDate(String dateStr, String formatStr) {
        // Parsing and formatting with the same pattern rewrites the input in that pattern's
        // canonical form; when parsing fails the empty string set here is returned.
        String newStr = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);
        Date theDate;
        try {
            theDate = dateFormat.parse(dateStr);
            newStr = dateFormat.format(theDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newStr;
    }
	/**
	 * 将yyyy-MM-dd HH:mm:ss格式的字符串转换为距今的时间描述
	 * @param dateStr
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formateToDate(String dateStr) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
			try {
				date = df.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		return date == null ? "" : format(date);
    }
	@SuppressLint("SimpleDateFormat")
	public static Long getTwoDateSecond(String dateStr) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		Date date = null;
		long l_date=0;
			try {
				date = df.parse(dateStr);
				// The result is in milliseconds: the parsed time minus now, positive when dateStr
				// lies in the future, and 0 when dateStr does not match the pattern.
				l_date = date.getTime()-new Date().getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}

		return l_date;
	}
}
