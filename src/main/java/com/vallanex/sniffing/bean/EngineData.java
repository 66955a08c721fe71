package com.vallanex.sniffing.bean;

/**
 * A search engine: its name and url template, in which xs123 stands for the search words.
 */
public class EngineData {
    private String name;
    private String url;

    public EngineData(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
