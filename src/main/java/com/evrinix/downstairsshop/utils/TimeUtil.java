/*
 * Parses, formats and subtracts date strings with SimpleDateFormat in the default time zone, and
 * spells a remaining duration as days, hours, minutes and seconds.
 */
package com.evrinix.downstairsshop.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * "yyyy/MM/dd HH:mm:ss" 格式的时间转为毫秒，格式不对时返回 0
     */
    public static long formatToDate(String date) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String longTime2Formatter(long time, String format) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    /**
     * 两个时间之差（end - start）。type 为 "all"：返回毫秒数。
     */
    public static long dateDiff(String startTime, String endTime, String format, String type) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(endTime).getTime() - sdf.parse(startTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure also returns 0, the same as two equal times. A start after the end
            // gives a negative result.
            return 0;
        }
    }

    /**
     * 剩余毫秒数显示为 "x天x小时x分x秒"
     */
    public static String getLastTime(long time) {
        long seconds = Math.max(time, 0) / 1000;
        long day = seconds / (24 * 3600);
        long hour = seconds % (24 * 3600) / 3600;
        long minute = seconds % 3600 / 60;
        // Example: 90061000 ms is 90061 s, giving "1天1小时1分1秒"; negative input is shown as all
        // zeros.
        long second = seconds % 60;
        return day + "天" + hour + "小时" + minute + "分" + second + "秒";
    }
}
