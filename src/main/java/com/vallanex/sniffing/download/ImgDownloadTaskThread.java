/*
 * Runs an image task on its own thread. It creates the task folder, saves the task as "loading",
 * then fetches each url in turn through NormalFileDownloadTaskThread.download and updates progress
 * after every image. When all succeed, the file size becomes the summed byte count and
 * taskFinished fires; any exception goes to NormalFileDownloadTaskThread.failed.
 */
package com.vallanex.sniffing.download;

import com.vallanex.sniffing.bean.DownloadInfo;
import com.vallanex.sniffing.utils.SPUtils;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * Downloads the images of an "img" task (urls joined by "%%%") into the folder "img_<taskId>".
 */
public class ImgDownloadTaskThread extends Thread {
    private final DownloadInfo downloadInfo;
    private final DownloadManager.IDownloadCall iDownloadCall;

    public ImgDownloadTaskThread(DownloadInfo downloadInfo, DownloadManager.IDownloadCall iDownloadCall) {
        this.downloadInfo = downloadInfo;
        this.iDownloadCall = iDownloadCall;
    }

    @Override
    public void run() {
        try {
            File dir = new File(SPUtils.getSavePath(), "img_" + downloadInfo.getTaskId());
            dir.mkdirs();
            downloadInfo.setFileSavePath(dir.getAbsolutePath());
            downloadInfo.setStatus("loading");
            NormalFileDownloadTaskThread.save(downloadInfo);
            String[] urls = downloadInfo.getUrl().split("%%%");
            downloadInfo.setTotalDownloaded(0);
            for (int i = 0; i < urls.length; i++) {
                if (StringUtils.isBlank(urls[i])) continue;
                String name = urls[i].split("\\?")[0];
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
                if (ext.contains("/")) ext = ".jpg";
                // Files are named by index, so a skipped blank url leaves a gap in the numbering;
                // a false result ends the thread without calling taskFinished.
                if (!NormalFileDownloadTaskThread.download(downloadInfo, urls[i], new File(dir, i + ext), false)) return;
                // With 4 urls, progress after the second image is 2 * 100 / 4 = 50; blank entries
                // still count in the divisor.
                downloadInfo.setProgress((i + 1) * 100 / urls.length);
            }
            downloadInfo.setFileSize(downloadInfo.getTotalDownloaded());
            iDownloadCall.taskFinished();
        } catch (Exception e) {
            NormalFileDownloadTaskThread.failed(this, downloadInfo, iDownloadCall, e);
        }
    }
}
