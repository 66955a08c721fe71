package com.vallanex.starseed.model;

/**
 * A .torrent file found by the local scan: name, folder and modified time.
 */
public class ScanResult {
    private String fileName;
    private String filePath;
    private String createTime;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
