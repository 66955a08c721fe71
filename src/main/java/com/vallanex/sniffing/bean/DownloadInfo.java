/*
 * Holds the state of one download task as a persisted row plus an optional in-memory torrent
 * record. The short constructor starts a task in the "ready" status with only its identity and
 * source fields. The long one chains to it, then overwrites the status and fills the save,
 * progress and speed fields, so it can rebuild a task in any state. The isM3U8, isImg and isBt
 * checks compare videoType against fixed strings so callers can branch on the kind of task, and
 * the setters let download threads update path, size, progress and status as work goes on.
 */
package com.vallanex.sniffing.bean;

import org.pridevex.libretorrent.core.model.data.TorrentInfo;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One HTTP/M3U8/image download (xUtils row); bt rows are built in memory from the torrent engine.
 * status: ready, loading, running, pause, saving, merge[N], download_voice, error, complete.
 */
@Table(name = "yq_download_info")
public class DownloadInfo {
    /**
     * With autoGen = false the id is never generated, so the caller must supply a unique taskId
     * before the row is saved.
     */
    @Column(name = "taskId", isId = true, autoGen = false)
    private String taskId;
    @Column(name = "fileName")
    private String fileName;
    @Column(name = "videoType")
    private String videoType;
    @Column(name = "fileExtension")
    private String fileExtension;
    @Column(name = "url")
    private String url;
    @Column(name = "sourcePageUrl")
    private String sourcePageUrl;
    @Column(name = "sourcePageTitle")
    private String sourcePageTitle;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    @Column(name = "tsFrag")
    private String tsFrag;
    /**
     * For an img task this is overwritten with the summed downloaded bytes once every image has
     * finished.
     */
    @Column(name = "fileSize")
    private long fileSize;
    @Column(name = "status")
    private String status;
    @Column(name = "failedReason")
    private String failedReason;
    /**
     * The image thread resets this to 0 before its loop starts.
     */
    @Column(name = "totalDownloaded")
    private long totalDownloaded;
    @Column(name = "currentSpeed")
    private long currentSpeed;
    @Column(name = "speedCheckSize")
    private long speedCheckSize;
    @Column(name = "speedCheckTime")
    private long speedCheckTime;
    @Column(name = "updateTime")
    private String updateTime;
    /**
     * A percentage; the image thread sets it to (i + 1) * 100 / urls.length, so 2 of 4 images
     * gives 50.
     */
    @Column(name = "progress")
    private int progress;

    private TorrentInfo btData;

    public DownloadInfo() {
    }

    public DownloadInfo(String taskId, String fileName, String videoType, String fileExtension, String url,
                        String sourcePageUrl, String sourcePageTitle, long size) {
        this.taskId = taskId;
        this.fileName = fileName;
        this.videoType = videoType;
        this.fileExtension = fileExtension;
        this.url = url;
        this.sourcePageUrl = sourcePageUrl;
        this.sourcePageTitle = sourcePageTitle;
        this.fileSize = size;
        // Every task built through this constructor starts as "ready", including those built by
        // the long constructor before it replaces the status.
        this.status = "ready";
    }

    public DownloadInfo(String taskId, String fileName, String videoType, String fileExtension, String url,
                        String sourcePageUrl, String sourcePageTitle, String fileSavePath, String tsFrag,
                        long fileSize, String status, String failedReason, long totalDownloaded, long currentSpeed,
                        long speedCheckSize, long speedCheckTime, String updateTime, int progress, TorrentInfo btData) {
        // Chaining first sets status to "ready"; the assignment below replaces it with the given
        // status, which may be null.
        this(taskId, fileName, videoType, fileExtension, url, sourcePageUrl, sourcePageTitle, fileSize);
        this.fileSavePath = fileSavePath;
        this.tsFrag = tsFrag;
        this.status = status;
        this.failedReason = failedReason;
        this.totalDownloaded = totalDownloaded;
        this.currentSpeed = currentSpeed;
        this.speedCheckSize = speedCheckSize;
        this.speedCheckTime = speedCheckTime;
        this.updateTime = updateTime;
        this.progress = progress;
        // A null btData is allowed here, and isBt() looks only at videoType, not at this field.
        this.btData = btData;
    }

    /**
     * The constant is compared first, so a null videoType gives false instead of throwing.
     */
    public boolean isM3U8() {
        return "m3u8".equals(videoType);
    }

    public boolean isImg() {
        return "img".equals(videoType);
    }

    public boolean isBt() {
        return "bt".equals(videoType);
    }

    public String getTaskId() {
        return taskId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getUrl() {
        return url;
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public String getSourcePageTitle() {
        return sourcePageTitle;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getTsFrag() {
        return tsFrag;
    }

    public void setTsFrag(String tsFrag) {
        this.tsFrag = tsFrag;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }

    public long getTotalDownloaded() {
        return totalDownloaded;
    }

    public void setTotalDownloaded(long totalDownloaded) {
        this.totalDownloaded = totalDownloaded;
    }

    public long getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(long currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public long getSpeedCheckSize() {
        return speedCheckSize;
    }

    public void setSpeedCheckSize(long speedCheckSize) {
        this.speedCheckSize = speedCheckSize;
    }

    public long getSpeedCheckTime() {
        return speedCheckTime;
    }

    public void setSpeedCheckTime(long speedCheckTime) {
        this.speedCheckTime = speedCheckTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public TorrentInfo getBtData() {
        return btData;
    }
}
