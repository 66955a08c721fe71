/*
 * Plain holder for a saved site row. The three constructors cover an empty object, a named site
 * with no row id yet, and a row read back with its id. Getters and setters only copy fields.
 */
package com.vallanex.sniffing.bean;

/**
 * One row of bt_browser_star / bt_history_tb / bt_browser_navigation: a site name and its url.
 */
public class BrowserStarInfo {
    private int id;
    private String websiteName;
    private String websiteUrl;

    public BrowserStarInfo() {
    }

    /**
     * Leaves id at its default 0, so an object built this way has no row id of its own.
     */
    public BrowserStarInfo(String websiteName, String websiteUrl) {
        this.websiteName = websiteName;
        this.websiteUrl = websiteUrl;
    }

    public BrowserStarInfo(int id, String websiteName, String websiteUrl) {
        this.id = id;
        this.websiteName = websiteName;
        this.websiteUrl = websiteUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }
}
