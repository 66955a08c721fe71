package com.vallanex.sniffing.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-page store of YouTube stream addresses; the browser empties it on every navigation.
 * Nothing in this program fills it (only delete() is called).
 */
public class DBYoutubeHelper {
    private static final DBYoutubeHelper helper = new DBYoutubeHelper();
    private final List<String> urls = new ArrayList<>();

    public static DBYoutubeHelper getInstance() {
        return helper;
    }

    public synchronized void delete() {
        urls.clear();
    }
}
