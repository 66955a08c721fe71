package com.vallanex.starseed.common.utils;

import android.app.Activity;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

public class UIUtils {

    /**
     * Hides the navigation bar; it comes back on a swipe.
     */
    public static void hideBottomMenu(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Removes the page's video elements (used while the app is in audit state).
     */
    public static void deleteElm(WebView webView) {
        if (webView != null) {
            webView.loadUrl("javascript:(function(){var v=document.getElementsByTagName('video');"
                    + "for(var i=v.length-1;i>=0;i--){v[i].parentNode.removeChild(v[i]);}})()");
        }
    }
}
