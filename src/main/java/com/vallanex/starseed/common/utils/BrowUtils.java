package com.vallanex.starseed.common.utils;

import com.tencent.smtt.sdk.WebView;
import com.vallanex.sniffing.db.DbReportHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * Browser helpers shared by BrowserAct and the sniffing BrowFg.
 */
public class BrowUtils {

    /**
     * A page on the report list (DbReportHelper) is not opened.
     */
    public static boolean isShield(String url) {
        return DbReportHelper.urlExists(url);
    }

    /**
     * Hides the app-download bar that weibo.c pages put over their content (class "ntop-nav").
     */
    public static void shieldEle(WebView view) {
        view.loadUrl("javascript:(function(){var e=document.getElementsByClassName('ntop-nav');" +
                "for(var i=0;i<e.length;i++){e[i].style.display='none';}})();");
    }

    /**
     * Input that names a site (scheme, or host.tld[/path]) rather than search words.
     */
    public static boolean isHttpUrl(String text) {
        if (StringUtils.isBlank(text)) return false;
        String s = text.trim().toLowerCase();
        return s.startsWith("http://") || s.startsWith("https://") || s.startsWith("file://")
                || s.matches("^(www\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)*\\.[a-z]{2,}(:\\d+)?(/\\S*)?$")
                || s.matches("^\\d{1,3}(\\.\\d{1,3}){3}(:\\d+)?(/\\S*)?$");
    }

    /**
     * Redirects a page makes to an app scheme (intent://, baiduboxapp://...) are not followed.
     */
    public static boolean isInterceptUrl(String url) {
        return !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")
                && !url.startsWith("javascript:") && !url.startsWith("about:");
    }
}
