package com.vallanex.starseed.model;

/**
 * Ad entry parsed from JSON: type "0" is a Taobao link.
 */
public class BtBigSword {
    private String type;
    private String linkUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
