/*
 * Acts only when started with the update action; any other start does nothing and returns
 * START_NOT_STICKY, so the system does not restart it. Each update re-queries the task store. With
 * no tasks it cancels the notification and stops the service; otherwise it rebuilds the
 * notification with the current count under one fixed id, so repeated updates replace the
 * notification rather than stack it.
 */
package com.vallanex.starseed.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.vallanex.starseed.R;
import com.vallanex.starseed.db.DlTaskHelper;
import com.vallanex.starseed.model.AddTaskInfo;
import com.vallanex.starseed.ui.act.MainAct;

import java.util.List;

/**
 * 下载任务数量通知：收到 UPDATE_TASK_COUNT 时按下载中的任务数更新通知，数量为0时取消
 */
public class TorrentAppService extends Service {

    /**
     * onStartCommand compares the action with this exact text, so senders must use it unchanged.
     */
    public static final String ACTION_UPDATE_TASK_COUNT = "org.pridevex.libretorrent.receivers.NotificationReceiver.UPDATE_TASK_COUNT";
    /**
     * Fixed id, so each notify replaces the previous notification and cancel removes it.
     */
    public static final int NOTIFICATION_ID = 10112;
    private static final String CHANNEL_ID = "torrent_task_count";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_UPDATE_TASK_COUNT.equals(intent.getAction())) {
            updateTaskCount();
        }
        return START_NOT_STICKY;
    }

    private void updateTaskCount() {
        // Passes 1 to getAllDownloadInfo; a null list counts as zero tasks.
        List<AddTaskInfo> list = DlTaskHelper.getInstance().getAllDownloadInfo(1);
        int count = list == null ? 0 : list.size();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (count == 0) {
            manager.cancel(NOTIFICATION_ID);
            // With nothing to show, the service stops itself rather than staying alive.
            stopSelf();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android 8.0; creating the same channel id again is harmless and
            // keeps the user's settings for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载任务", NotificationManager.IMPORTANCE_LOW));
        }
        // Tapping the notification opens MainAct. FLAG_IMMUTABLE is required for PendingIntents on
        // Android 12 and later.
        PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, MainAct.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(count + "个任务正在下载")
                .setContentIntent(pi)
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
