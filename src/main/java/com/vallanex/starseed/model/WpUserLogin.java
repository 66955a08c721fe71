package com.vallanex.starseed.model;

/**
 * The user the server returns in data after a WeChat/QQ login; remark1 is the nickname.
 */
public class WpUserLogin {
    private String username;
    private String password;
    private String remark1;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getRemark1() {
        return remark1;
    }
}
