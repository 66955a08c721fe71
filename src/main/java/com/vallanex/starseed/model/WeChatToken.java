package com.vallanex.starseed.model;

/**
 * WeChat sns/oauth2/access_token reply; errcode is 0 when the reply has none.
 */
public class WeChatToken {
    private String access_token;
    private String openid;
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
