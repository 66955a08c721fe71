/*
 * Plain list-row holder with getters and setters. taskId and torrentPath can be set but have no
 * getters here, so only name, size, filePath and addinfoId are read back through it.
 */
package com.vallanex.starseed.model;

/**
 * One file of a task's save folder in the detail list (or the ad row named jf_ad_data).
 */
public class DlDetailInfo {
    private String name;
    private String size;
    /**
     * A boxed Long, so it stays null on rows whose task id is never set.
     */
    private Long taskId;
    private String filePath;
    private String torrentPath;
    private int addinfoId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTorrentPath(String torrentPath) {
        this.torrentPath = torrentPath;
    }

    public int getAddinfoId() {
        return addinfoId;
    }

    public void setAddinfoId(int addinfoId) {
        this.addinfoId = addinfoId;
    }
}
