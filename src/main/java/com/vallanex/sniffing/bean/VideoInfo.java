/*
 * Mutable description of a detected video: its address, file name, format, source page url and
 * title, size, duration and tsFrag. Every field is set through a plain setter with no checks, and
 * no constructor fills any of them.
 */
package com.vallanex.sniffing.bean;

public class VideoInfo {
    private String url;
    private String fileName;
    /**
     * Null until set, so getVideoFormat() returns null on an object nobody has filled in.
     */
    private VideoFormat videoFormat;
    private String sourcePageUrl;
    private String sourcePageTitle;
    /**
     * Defaults to 0 when never set, as duration defaults to 0.0; a 0 here does not by itself mean
     * the size was measured.
     */
    private long size;
    private double duration;
    private String tsFrag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public VideoFormat getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(VideoFormat videoFormat) {
        this.videoFormat = videoFormat;
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public void setSourcePageUrl(String sourcePageUrl) {
        this.sourcePageUrl = sourcePageUrl;
    }

    public String getSourcePageTitle() {
        return sourcePageTitle;
    }

    public void setSourcePageTitle(String sourcePageTitle) {
        this.sourcePageTitle = sourcePageTitle;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getTsFrag() {
        return tsFrag;
    }

    public void setTsFrag(String tsFrag) {
        this.tsFrag = tsFrag;
    }
}
