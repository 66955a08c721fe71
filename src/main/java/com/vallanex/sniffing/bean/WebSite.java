package com.vallanex.sniffing.bean;

/**
 * A navigation site from the server's get/getnewsearch (first "%%%" part); state 0 hides it.
 */
public class WebSite {
    private int state;
    private String website_name;
    private String url;

    public int getState() {
        return state;
    }

    public String getWebsite_name() {
        return website_name;
    }

    public String getUrl() {
        return url;
    }
}
