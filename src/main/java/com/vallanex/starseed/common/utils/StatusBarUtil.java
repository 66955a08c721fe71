/*
 * Sets the activity's status bar background colour and switches its icons between dark and light.
 * setStateTitle chains both steps, first applying the app_def colour and then choosing light
 * icons. The colour step clears the translucent flag and makes the window draw the bar background,
 * because the window only paints the colour it is given when it draws that background itself.
 */
package com.vallanex.starseed.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.vallanex.starseed.R;

public class StatusBarUtil {

    /**
     * Status bar in the title colour, with light icons.
     */
    public static void setStateTitle(Activity activity) {
        setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.app_def));
        setStatusBarDarkTheme(activity, false);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status bar ignores setStatusBarColor, so the translucent flag is cleared
        // before the colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * dark: dark status bar icons and text (for light backgrounds); false gives light ones.
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        // Returns false and changes nothing for a null activity or below API 23, where the
        // light-status-bar flag does not exist.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is toggled; every other visibility bit already set on the
        // decor view is kept.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }
}
