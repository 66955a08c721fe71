/*
 * Immutable crash-report value: every field is set once in the constructor and exposed only
 * through getters, with no setters.
 */
package com.vallanex.starseed.model;

/**
 * A crash report for the server's insert/errorMessage.
 */
public class ErrorMessage {
    private String error_detail;
    private String error_model;
    private String error_system;
    private String channel_version;
    private String app_version;
    private String error_remark;

    /**
     * Every argument is a String taken by position, so swapping two still compiles. The order is
     * detail, model, system, channel version, app version, remark.
     */
    public ErrorMessage(String error_detail, String error_model, String error_system, String channel_version,
                        String app_version, String error_remark) {
        this.error_detail = error_detail;
        this.error_model = error_model;
        this.error_system = error_system;
        this.channel_version = channel_version;
        this.app_version = app_version;
        this.error_remark = error_remark;
    }

    public String getError_detail() {
        return error_detail;
    }

    public String getError_model() {
        return error_model;
    }

    public String getError_system() {
        return error_system;
    }

    public String getChannel_version() {
        return channel_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getError_remark() {
        return error_remark;
    }
}
