package com.vallanex.sniffing.utils;

import com.vallanex.starseed.common.utils.LogcatHelper;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

    /**
     * Bytes as "B", "KB", "MB", "GB" with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String getFormatedFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024) + "MB";
        }
        return df.format(size / 1024.0 / 1024 / 1024) + "GB";
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * On a worker thread deletes the .ts segments left in a finished M3U8 download's folder (name is the task's title,
     * for the log), then runs done.
     */
    public static void deleteTsFile(String savePath, String name, Runnable done) {
        new Thread(() -> {
            File[] files = new File(savePath).listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile() && f.getName().endsWith(".ts")) {
                        f.delete();
                    }
                }
            }
            LogcatHelper.getInstance().log("deleteTsFile " + name + " " + savePath);
            if (done != null) {
                done.run();
            }
        }).start();
    }
}
