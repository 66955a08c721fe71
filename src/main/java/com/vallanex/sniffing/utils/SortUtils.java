package com.vallanex.sniffing.utils;

import com.vallanex.sniffing.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortUtils {

    /**
     * Oldest first by update time ("yyyy年MM月dd日 HH:mm" sorts as text); callers reverse it for newest first.
     */
    public static List<DownloadInfo> sortingData(List<DownloadInfo> list) {
        List<DownloadInfo> sorted = new ArrayList<>(list);
        Collections.sort(sorted, (a, b) -> String.valueOf(a.getUpdateTime()).compareTo(String.valueOf(b.getUpdateTime())));
        return sorted;
    }
}
