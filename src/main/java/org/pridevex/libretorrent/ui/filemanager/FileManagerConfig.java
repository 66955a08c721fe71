package org.pridevex.libretorrent.ui.filemanager;

import java.io.Serializable;
import java.util.List;

/**
 * What FileManagerAct shows: start folder (null = storage root), title, and whether a file or a folder is chosen.
 */
public class FileManagerConfig implements Serializable {
    public static final int FILE_CHOOSER_MODE = 0;
    public static final int DIR_CHOOSER_MODE = 1;

    public String path;
    public String title;
    public int mode;
    /** Extensions (without the dot) of files shown in the accent colour. */
    public List<String> highlightFileTypes;

    public FileManagerConfig(String path, String title, int mode) {
        this.path = path;
        this.title = title;
        this.mode = mode;
    }
}
