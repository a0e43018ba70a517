/*
 * Formats a Date as a short Chinese chat-style label relative to now, comparing calendar year and
 * day-of-year from Calendar.getInstance(). The same day gives just the time, and the previous day
 * of the same year adds a "yesterday" prefix. Earlier days of this year give month and day, and
 * anything else also adds the year.
 */
package com.milavan.android.impaas.util;

import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
	private static final long minute = 60 * 1000;// 1分钟
	private static final long hour = 60 * minute;// 1小时
	private static final long day = 24 * hour;// 1天
	private static final long month = 31 * day;// 月
	private static final long year = 12 * month;// 年

	/**
	 * 根据时间，返回格式化时间字符串.<br/>
	 * <ul>
	 * <li>同一天：显示 17:44
	 * <li>今年昨天：显示 昨天 17:44
	 * <li>今年更早：显示 2月13日
	 * <li>其他：显示 2009年2月13日
	 * </ul>
	 *
	 * @param date 时间
	 * @return 格式化后的字符串，date为null时返回null
	 */
	public static String getTimeFormatText(Date date) {
		if (date == null) {
			return null;
		}

		// 当前时间
		Calendar currentCal = Calendar.getInstance();
		int currentDay = currentCal.get(Calendar.DAY_OF_YEAR);
		int currentYear = currentCal.get(Calendar.YEAR);

		Calendar dateCal = Calendar.getInstance();
		dateCal.setTime(date);
		int dateYear = dateCal.get(Calendar.YEAR);
		int dateDay = dateCal.get(Calendar.DAY_OF_YEAR);
		int dateMinute = dateCal.get(Calendar.MINUTE);// 获得分钟
		int dateHour = dateCal.get(Calendar.HOUR_OF_DAY);// 获得小时
		// The hour is not padded but minutes are, so 7:05 comes out as "7:05" and 17:44 as
		// "17:44".
		String dateString = dateHour + ":";
		if(dateMinute < 10){
			 dateString += "0" + dateMinute;
		}else{
			 dateString += dateMinute;
		}
		int weekDay = dateCal.get(Calendar.DAY_OF_WEEK);

		if (currentDay == dateDay && currentYear == dateYear) {// 当天
			return dateString;
		} else {// 不是当天
			// Reused as the day-of-year gap, which is only trusted together with the same-year
			// checks. A date from 31 December seen on 1 January therefore takes the full-year
			// branch.
			currentDay = currentDay - dateDay;
			int mon = dateCal.get(Calendar.MONTH) + 1;// 获得月份,Calendar.JANUARY
			// =0，所以一般要给一月份的话，这里要加1

			if (currentDay == 1 && currentYear == dateYear) {
				dateString = "昨天 " + dateString;
			} else if (currentDay > 1 && currentYear == dateYear) {// 是今年
				dateString = mon + "月"
						+ dateCal.get(Calendar.DAY_OF_MONTH) + "日";
			}else{
				dateString = dateYear + "年"
				 + mon + "月"
				 + dateCal.get(Calendar.DAY_OF_MONTH) + "日";
			}
		}

		return dateString;

	}
}
