package com.vallanex.starseed.model;

/**
 * EventBus event: the code WeChat sends back after sign-in (posted by wxapi.WXEntryActivity).
 */
public class WeiXin {
    private String code;

    public WeiXin(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
