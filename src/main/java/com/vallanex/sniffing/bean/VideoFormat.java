/*
 * Names a video format together with the list of MIME types that belong to it; both are set once
 * and only read afterwards.
 */
package com.vallanex.sniffing.bean;

import java.util.List;

public class VideoFormat {
    private String name;
    private List<String> mimeList;

    public VideoFormat(String name, List<String> mimeList) {
        this.name = name;
        this.mimeList = mimeList;
    }

    public String getName() {
        return name;
    }

    public List<String> getMimeList() {
        return mimeList;
    }
}
