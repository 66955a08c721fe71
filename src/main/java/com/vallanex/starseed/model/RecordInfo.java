/*
 * Plain record with getters and setters. The add screen fills it with the torrent name, the source
 * link or path, a type code and local time text before inserting it.
 */
package com.vallanex.starseed.model;

/**
 * Row of bt_download_record: a link the user added, with its name, type and time.
 */
public class RecordInfo {
    private int id;
    private String fileName;
    private String fileUrl;
    /**
     * Set from the DownloadUtils constants: MAGNET_TYPE for a magnet link, TORRENT_TYPE for a
     * .torrent file.
     */
    private int dataType;
    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
