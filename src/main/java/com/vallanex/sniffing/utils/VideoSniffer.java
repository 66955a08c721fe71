package com.vallanex.sniffing.utils;

import com.vallanex.sniffing.bean.DetectedVideoInfo;
import com.vallanex.sniffing.bean.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Works the queue of a page's requests on a few threads: images (by extension) are collected,
 * everything else is checked with a HEAD request (WebHelper.checkUrl) and found videos are handed
 * back with the page they came from.
 */
public class VideoSniffer {
    private static final int THREADS = 4;
    private static final String[] IMG = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    private final LinkedBlockingQueue<DetectedVideoInfo> queue;
    private final IDetectedDataCallBack callBack;
    private final List<String> mImageList = new CopyOnWriteArrayList<>();
    private final List<Thread> threads = new ArrayList<>();

    public VideoSniffer(LinkedBlockingQueue<DetectedVideoInfo> queue, IDetectedDataCallBack callBack) {
        this.queue = queue;
        this.callBack = callBack;
    }

    public void startSniffer() {
        stopSniffer();
        for (int i = 0; i < THREADS; i++) {
            Thread t = new Thread(() -> {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        check(queue.take());
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "VideoSniffer-" + i);
            t.setDaemon(true);
            threads.add(t);
            t.start();
        }
    }

    public void stopSniffer() {
        for (Thread t : threads) t.interrupt();
        threads.clear();
    }

    public void clearImg() {
        mImageList.clear();
    }

    public List<String> getImageList() {
        return mImageList;
    }

    private void check(DetectedVideoInfo detected) {
        String path = detected.getUrl().split("[?#]")[0].toLowerCase(Locale.ROOT);
        for (String ext : IMG) {
            if (path.endsWith(ext)) {
                if (!mImageList.contains(detected.getUrl())) mImageList.add(detected.getUrl());
                return;
            }
        }
        WebHelper.getInstance().checkUrl(detected.getUrl(), videoInfo -> {
            videoInfo.setSourcePageUrl(detected.getSourcePageUrl());
            videoInfo.setSourcePageTitle(detected.getSourcePageTitle());
            callBack.detectedResult(videoInfo);
        });
    }

    public interface IDetectedDataCallBack {
        void detectedResult(VideoInfo videoInfo);
    }
}
