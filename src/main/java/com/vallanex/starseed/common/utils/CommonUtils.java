package com.vallanex.starseed.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.vallanex.starseed.ui.dialog.PriDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Removes all whitespace; null gives "".
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        Matcher m = Pattern.compile("\\s*|\t|\r|\n").matcher(str);
        return m.replaceAll("");
    }

    public static boolean isContainChinese(String str) {
        return str != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    /**
     * True once the privacy policy has been accepted ("one_opne_app" is "1").
     */
    public static boolean isPri() {
        return SPUtils.getData("one_opne_app", "0").equals("1");
    }

    /**
     * Runs the runnable at once when the privacy policy is accepted, otherwise after the user accepts it in PriDialog.
     */
    public static void showPriDialog(Activity activity, Runnable runnable) {
        if (isPri()) {
            runnable.run();
            return;
        }
        PriDialog[] dialog = new PriDialog[1];
        dialog[0] = new PriDialog(activity, () -> {
            runnable.run();
            dialog[0].dismiss();
        });
        dialog[0].setCancelable(false);
        dialog[0].show();
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isHttpUrl(String url) {
        return url != null && url.trim().matches("(?i)^https?://\\S+$");
    }

    /**
     * True for web addresses the WebView loads itself; other schemes (app links) are not.
     */
    public static boolean isURL(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Opens a non-web link (an app's scheme) in the app that handles it, if any.
     */
    public static void openUrlApp(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPkgInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Text that looks like a web address is loaded (with "http://" added when missing); anything else is searched
     * with the chosen engine.
     */
    public static String convertKeywordLoadOrSearch(String keyword) {
        String str = keyword.trim();
        if (isURL(str)) {
            return str;
        }
        if (!str.contains(" ") && !isContainChinese(str) && str.matches("^[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?$")) {
            return "http://" + str;
        }
        return com.vallanex.sniffing.utils.SPUtils.getSearchEngineUrl(str);
    }
}
