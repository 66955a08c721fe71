package com.vallanex.starseed.model;

/**
 * One file of a torrent in a checklist: name, size, its index in the torrent, and whether it is chosen.
 */
public class TorrentData {
    private String name;
    private long size;
    private int position;
    private boolean bCheck = true;

    public TorrentData(String name, long size, int position) {
        this.name = name;
        this.size = size;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getPosition() {
        return position;
    }

    public boolean isbCheck() {
        return bCheck;
    }

    public void setbCheck(boolean bCheck) {
        this.bCheck = bCheck;
    }
}
