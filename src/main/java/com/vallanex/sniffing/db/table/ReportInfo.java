package com.vallanex.sniffing.db.table;

/**
 * A reported resource: id is the server's (0 for one reported here), url a link or host,
 * state 1 = blocked.
 */
public class ReportInfo {
    private int id;
    private String message;
    private int state;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
