package com.vallanex.sniffing;

import android.content.Context;

import com.vallanex.sniffing.download.DownloadManager;

/**
 * Holders the sniffing module reads: the application context (set by the Application class
 * before SPUtils, DBConnect or DBDownloadHelper load) and the one download manager.
 */
public class DownloadInit {
    public static Context globalContext;
    public static DownloadManager downloadManager = new DownloadManager();
}
