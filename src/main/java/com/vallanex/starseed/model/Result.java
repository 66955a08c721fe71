package com.vallanex.starseed.model;

/**
 * The app server's reply: success, code (200 when done), message, and data as a string
 * (often json text). Also posted on EventBus with only a message ("login_success", "login_out", "end_play").
 */
public class Result {
    private boolean success;
    private int code;
    private String message;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }
}
