/*
 * Immutable record of a media address found on a page, kept with the url and title of that page.
 * All three values are fixed at construction and only read back.
 */
package com.vallanex.sniffing.bean;

public class DetectedVideoInfo {
    private String url;
    private String sourcePageUrl;
    private String sourcePageTitle;

    public DetectedVideoInfo(String url, String sourcePageUrl, String sourcePageTitle) {
        this.url = url;
        this.sourcePageUrl = sourcePageUrl;
        this.sourcePageTitle = sourcePageTitle;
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
}
