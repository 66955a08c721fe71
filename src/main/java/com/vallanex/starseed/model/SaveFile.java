package com.vallanex.starseed.model;

/**
 * A file shared through the server's saveFile/get: its name and bytes.
 */
public class SaveFile {
    private String file_name;
    private byte[] file_content;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public byte[] getFile_content() {
        return file_content;
    }

    public void setFile_content(byte[] file_content) {
        this.file_content = file_content;
    }
}
