package com.vallanex.starseed.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getTodayTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Now as "yyyy年MM月dd日 HH:mm" (lists split it at "日" into day heading and time).
     */
    public static String getFullTodayTime() {
        return getTimeByLong(System.currentTimeMillis());
    }

    public static String getTimeByLong(long time) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date(time));
    }
}
