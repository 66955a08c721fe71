/*
 * Posts a "download complete" notification that opens MainAct when tapped, unless notifications
 * are switched off in settings; each call posts its own notification.
 */
package com.vallanex.starseed.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.vallanex.starseed.R;
import com.vallanex.starseed.ui.act.MainAct;

public class NotificationUtils {
    private static final String CHANNEL_ID = "com.appname.notification.complete";
    /**
     * Next notification id, raised on every post so notifications stack instead of replacing each
     * other (1000, then 1001, ...); it starts again at 1000 after a process restart.
     */
    private static int id = 1000;

    /**
     * "Download complete" notification, opening the app; none while notifications are switched off in settings
     * ("notification_on_off" not empty).
     */
    public static void notificationMessage(Context context) {
        if (!SPUtils.getData("notification_on_off", "").equals("")) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 every notification needs a channel; creating a channel with an existing
        // id again does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载完成", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Android 12 and later require a mutability flag on the PendingIntent; a tap simply
        // relaunches MainAct.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id++, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle("下载完成")
                .setContentText("您的任务已下载完成，点击查看")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
