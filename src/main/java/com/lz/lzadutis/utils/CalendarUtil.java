/*
 * Returns local midnight of the current day in epoch milliseconds by zeroing the time fields of a
 * Calendar in the default time zone.
 */
package com.lz.lzadutis.utils;

import java.util.Calendar;

public class CalendarUtil {

    /**
     * 今天0点的时间戳(毫秒)
     */
    public static long getTodayFirstTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
