/*
 * Mutable record for one open browser tab: its id, current url, title and favicon bitmap.
 * DbWindowHelper keys tabs by this id, and PopHelper shows the title, falling back to the url.
 */
package com.vallanex.sniffing.db;

import android.graphics.Bitmap;

/**
 * One browser tab (window) of BrowAct: its id is the BrowFg's dbId.
 */
public class BrowWindowInfo {
    private int id;
    private String url;
    private String title;
    /**
     * A live Bitmap held by reference, so it stays in memory as long as this record does.
     */
    private Bitmap logo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }
}
