package com.vallanex.sniffing.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The open browser tabs, in opening order. They live as long as the process (a favicon Bitmap is
 * kept with each), and BrowAct clears them when it closes.
 */
public class DbWindowHelper {
    private static final DbWindowHelper helper = new DbWindowHelper();
    private final Map<Integer, BrowWindowInfo> windows = new LinkedHashMap<>();

    public static DbWindowHelper getInstance() {
        return helper;
    }

    public synchronized List<BrowWindowInfo> getAll() {
        return new ArrayList<>(windows.values());
    }

    public synchronized BrowWindowInfo getDataById(int id) {
        return windows.get(id);
    }

    public synchronized void addDataOrUpdate(BrowWindowInfo info) {
        windows.put(info.getId(), info);
    }

    public synchronized void delete(int id) {
        windows.remove(id);
    }

    public synchronized void deleteAll() {
        windows.clear();
    }
}
