package com.vallanex.starseed.common.utils;

import android.content.Context;

import com.baidu.mobstat.StatService;

public class BaiduMTJUtils {

    /**
     * Counts one event with its label in the stats service.
     */
    public static void add(Context context, String eventId, String label) {
        StatService.onEvent(context, eventId, label, 1);
    }
}
