/*
 * Measures screen heights in pixels to find the space taken by on-screen navigation keys: the full
 * display height, read reflectively, minus the usable height from getMetrics.
 */
package com.vallanex.starseed.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class VirtualkeyboardHeight {
    /**
     * The full physical display height, read through reflection. It returns 0 if the call fails.
     */
    public static int getRealScreenHeight(Context context) {
        int height = 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Class<?> c;
        try {
            // getRealMetrics is looked up and invoked by reflection; a failed lookup or call
            // leaves height at 0.
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            height = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }


    public static int getBottomStatusHeight(Context context) {
        int totalHeight = getRealScreenHeight(context);
        int contentHeight = getScreenHeight(context);
        // Full height minus usable height, for example 2340 - 2208 = 132 px. This is negative if
        // getRealScreenHeight returned 0.
        return totalHeight - contentHeight;
    }

    /**
     * getMetrics reports the area available to apps, which leaves out system areas such as the
     * navigation bar, so it can be smaller than the real height.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}
