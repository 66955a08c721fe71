package com.vallanex.sniffing.bean;

/**
 * A search engine from the server's get/getnewsearch (third "%%%" part); url holds xs123.
 */
public class NewWebSite {
    private String website_name;
    private String url;

    public String getWebsite_name() {
        return website_name;
    }

    public String getUrl() {
        return url;
    }
}
