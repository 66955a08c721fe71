package com.vallanex.starseed.common.global;

import android.os.Environment;

import com.vallanex.starseed.common.utils.SPUtils;

/**
 * App folders on shared storage. Every public field is a folder that ReqPermissionDialog.createFolder creates.
 */
public class FileCommon {
    public static String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String APP_FOLDER = ROOT_PATH + "/StarSeed/";
    public static String TORRENT_FOLDER = APP_FOLDER + "torrent/";
    public static String APK_DOWNLOAD_FOLDER = APP_FOLDER + "apk/";
    public static String SCAN_PATH = ROOT_PATH;
    public static String DEFAULT_SAVE_PATH = ROOT_PATH + "/Download/";

    /**
     * The download folder chosen in ChangeDownloadPathAct ("data_save_path", ends with "/"), else the default.
     */
    public static String getSavePath() {
        return SPUtils.getData("data_save_path", DEFAULT_SAVE_PATH);
    }
}
