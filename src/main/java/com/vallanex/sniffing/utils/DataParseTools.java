package com.vallanex.sniffing.utils;

import com.vallanex.sniffing.bean.DownloadInfo;

import org.apache.commons.lang3.StringUtils;

import java.io.File;

/**
 * The app's DataParseTools (gson, getStringByRegular) plus what the sniffing lists need.
 */
public class DataParseTools extends com.vallanex.starseed.common.utils.DataParseTools {

    /**
     * The saved file of a finished task when it is there, else the task's url.
     */
    public static String getUrlByTaskInfo(DownloadInfo info) {
        String path = info.getFileSavePath();
        if (StringUtils.isNotBlank(path) && new File(path).exists()) {
            return path;
        }
        return info.getUrl();
    }
}
