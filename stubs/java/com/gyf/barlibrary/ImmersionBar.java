// Stand-in for ImmersionBar (library not served): only the dark status-bar font check.
package com.gyf.barlibrary;

import android.os.Build;

public class ImmersionBar {

    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
