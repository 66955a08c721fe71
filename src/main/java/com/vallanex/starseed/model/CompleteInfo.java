/*
 * Plain finished-task record with getters and setters. Sizes and times are kept as display text,
 * not numbers, so no arithmetic or ordering by value happens here.
 */
package com.vallanex.starseed.model;

/**
 * Row of bt_download_complete: a finished task's name, size, end time and task id; select marks it in edit mode.
 */
public class CompleteInfo {
    private int id;
    private String fileName;
    private String fileSize;
    private String endTime;
    private int addTaskId;
    /**
     * Defaults to false, so a freshly built row starts unselected in edit mode.
     */
    private boolean select;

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

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getAddTaskId() {
        return addTaskId;
    }

    public void setAddTaskId(int addTaskId) {
        this.addTaskId = addTaskId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
