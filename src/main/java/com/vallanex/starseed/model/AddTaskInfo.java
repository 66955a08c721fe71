/*
 * Plain task record with getters and setters. Its only logic turns the comma-separated deselected
 * indexes back into ints. The object is Serializable, so a whole task can be put into an Intent or
 * Bundle extra.
 */
package com.vallanex.starseed.model;

import java.io.Serializable;

/**
 * Row of bt_download_info: one torrent task. deselectIndexs is stored as "i,j," and read back as an int array.
 */
public class AddTaskInfo implements Serializable {
    private int id;
    private long taskId;
    private String fileSavePath;
    private String torrentHash;
    private String torrentPath;
    private int engineType;
    private String selectFileSize;
    private long lastTime;
    /**
     * Defaults to an empty string, so a task with nothing deselected reads back as an empty array
     * rather than failing.
     */
    private String deselectIndexs = "";
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getTorrentHash() {
        return torrentHash;
    }

    public void setTorrentHash(String torrentHash) {
        this.torrentHash = torrentHash;
    }

    public String getTorrentPath() {
        return torrentPath;
    }

    public void setTorrentPath(String torrentPath) {
        this.torrentPath = torrentPath;
    }

    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public boolean isEngineTypeOne() {
        return engineType != 1;
    }

    public String getSelectFileSize() {
        return selectFileSize;
    }

    public void setSelectFileSize(String selectFileSize) {
        this.selectFileSize = selectFileSize;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int[] getDeselectIndexs() {
        // Null or empty text gives an empty array, so callers can loop over the result without a
        // null check.
        if (deselectIndexs == null || deselectIndexs.isEmpty()) {
            return new int[0];
        }
        // String.split drops trailing empty strings, so the stored form "2,5," splits into
        // ["2","5"] and returns {2, 5}.
        String[] split = deselectIndexs.split(",");
        int[] indexs = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            // trim lets spaces around a number pass, so " 3" parses to 3. Any non-numeric piece
            // makes parseInt throw NumberFormatException.
            indexs[i] = Integer.parseInt(split[i].trim());
        }
        return indexs;
    }

    /**
     * Takes the raw comma text, not an int array; callers must build the "i,j," form themselves.
     */
    public void setDeselectIndexs(String deselectIndexs) {
        this.deselectIndexs = deselectIndexs;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
