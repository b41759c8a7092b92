package com.eb.baselibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Epoch milliseconds as text, and the weekday of a "yyyy-MM-dd" date.
 */
public class TimeUtil {

    public static String timeToData(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(millis);
    }

    private static int weekDay(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return -1;
        }
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** "星期一" … "星期日"; "" for a date that can't be read. */
    public static String getWeekDay2(String date) {
        int day = weekDay(date);
        return day < 0 ? "" : new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[day];
    }

    /** "周一" … "周日", the short form for the date grid; "" for a date that can't be read. */
    public static String getWeekDay3(String date) {
        int day = weekDay(date);
        return day < 0 ? "" : new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[day];
    }
}
