package com.vallanex.starseed.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One Toast is reused, so a new message replaces the visible one instead of queuing. Its duration
 * is that of the first call that created it; it holds the application context, not the caller's.
 */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String content) {
        try {
            if(toast==null){
                toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
            }else {
                toast.setText(content);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void longToast(Context context, String content) {
        try {
            if(toast==null){
                toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_LONG);
            }else {
                toast.setText(content);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
