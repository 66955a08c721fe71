package com.vallanex.starseed.model;

/**
 * Version info from the server's version/update (stored as a JSON list under "data"): message uses "/n" for line
 * breaks, update_version is a number as text, is_update 1 forces the update.
 */
public class VersionUpdate {
    private String message;
    private String update_version;
    private String update_version_url;
    private int is_update;

    public String getMessage() {
        return message;
    }

    public String getUpdate_version() {
        return update_version;
    }

    public String getUpdate_version_url() {
        return update_version_url;
    }

    public int getIs_update() {
        return is_update;
    }
}
